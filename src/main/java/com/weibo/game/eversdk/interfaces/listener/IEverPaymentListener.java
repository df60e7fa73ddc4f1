/*
 * Payment outcomes; only a failure carries a code besides its message.
 */
package com.weibo.game.eversdk.interfaces.listener;

/**
 * Description: 支付回调
 */
public interface IEverPaymentListener {

    void onPaySuccess(String message);

    void onPayFailed(String code, String message);

    void onPayCancel(String message);
}
