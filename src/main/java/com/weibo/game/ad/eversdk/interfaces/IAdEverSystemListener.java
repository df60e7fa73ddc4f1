/*
 * Implemented by callers of initAdSDK; DefaultAdEverSystem calls one method per init.
 */
package com.weibo.game.ad.eversdk.interfaces;

/**
 * 广告SDK初始化回调
 */
public interface IAdEverSystemListener {

    void initAdSuccess();

    void initAdFailed(String msg);
}
