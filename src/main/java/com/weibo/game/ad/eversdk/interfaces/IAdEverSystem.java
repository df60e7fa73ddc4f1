/*
 * Contract for the system object: register the init listener, initialize with an activity and app
 * key, and exit.
 */
package com.weibo.game.ad.eversdk.interfaces;

import android.app.Activity;

/**
 * 广告SDK的系统接口：初始化及其回调
 */
public interface IAdEverSystem {

    void setAdSystemListener(IAdEverSystemListener listener);

    void initAdSDK(Activity activity, String appKey);

    void exitSinaOverseasSDK(boolean exist);
}
