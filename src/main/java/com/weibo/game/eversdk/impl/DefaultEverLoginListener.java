/*
 * Each callback writes one debug line through Log and ignores callbackData, so the game is told
 * nothing unless it installs its own listener.
 */
package com.weibo.game.eversdk.impl;

import com.weibo.game.eversdk.core.EverUser;
import com.weibo.game.eversdk.general.Log;
import com.weibo.game.eversdk.interfaces.listener.IEverLoginListener;

/**
 * Description: 默认的登录回调，只打日志
 */
public class DefaultEverLoginListener implements IEverLoginListener {

    @Override
    public void onLoginSuccess(EverUser everUser, Object callbackData) {
        // Reads getUID, so a null user passed here throws a NullPointerException.
        Log.d("onLoginSuccess:" + everUser.getUID());
    }

    @Override
    public void onLoginFailed(String error, Object callbackData) {
        Log.d("onLoginFailed:" + error);
    }

    @Override
    public void onLoginCancel(Object callbackData) {
        Log.d("onLoginCancel");
    }

    @Override
    public void onLogout(Object callbackData) {
        Log.d("onLogout");
    }
}
