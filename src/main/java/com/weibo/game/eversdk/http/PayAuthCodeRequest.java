package com.weibo.game.eversdk.http;

/**
 * Description: 支付授权码请求，目前没有调用
 */
public class PayAuthCodeRequest {
}
