/*
 * Checks the init arguments, fills the shared device UA and reports success or failure to the
 * listener set earlier. With no listener, the outcome is silent.
 */
package com.weibo.game.ad.eversdk.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.weibo.game.ad.eversdk.interfaces.IAdEverSystem;
import com.weibo.game.ad.eversdk.interfaces.IAdEverSystemListener;
import com.weibo.game.ad.eversdk.utils.SystemDevice;

/**
 * 默认的广告系统实现：初始化设备信息并回调结果
 */
public class DefaultAdEverSystem implements IAdEverSystem {

    /**
     * Protected so subclasses can report through the same listener. It is null until
     * setAdSystemListener runs, and every use checks for null first.
     */
    protected IAdEverSystemListener adSystemListener;

    @Override
    public void setAdSystemListener(IAdEverSystemListener listener) {
        adSystemListener = listener;
    }

    @Override
    public void initAdSDK(Activity activity, String appKey) {
        // 没有 activity 或 appKey 时初始化失败
        if (activity == null || TextUtils.isEmpty(appKey)) {
            if (adSystemListener != null) {
                adSystemListener.initAdFailed("activity or appKey is empty");
            }
            return;
        }
        // Runs only after the checks pass, so a failed init leaves SystemDevice's UA unchanged.
        SystemDevice.initDevice(activity);
        if (adSystemListener != null) {
            adSystemListener.initAdSuccess();
        }
    }

    @Override
    public void exitSinaOverseasSDK(boolean exist) {
        // do nothing
    }
}
