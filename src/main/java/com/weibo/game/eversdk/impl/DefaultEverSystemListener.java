/*
 * Writes init and exit outcomes as debug lines through Log; a failure message follows a colon, and
 * a null message prints as "null" through string concatenation.
 */
package com.weibo.game.eversdk.impl;

import com.weibo.game.eversdk.general.Log;
import com.weibo.game.eversdk.interfaces.listener.IEverSystemListener;

/**
 * Description: 默认的系统回调，只打日志
 */
public class DefaultEverSystemListener implements IEverSystemListener {

    @Override
    public void onInitSuccess() {
        Log.d("onInitSuccess");
    }

    @Override
    public void onInitFailed(String message) {
        Log.d("onInitFailed:" + message);
    }

    @Override
    public void onExitSuccess() {
        Log.d("onExitSuccess");
    }

    @Override
    public void onExitFailed(String message) {
        Log.d("onExitFailed:" + message);
    }
}
