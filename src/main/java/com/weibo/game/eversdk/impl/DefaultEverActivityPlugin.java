/*
 * Implements every lifecycle hook as an empty method, so lifecycle calls forwarded from EverSDK
 * have no effect while this plugin is in use.
 */
package com.weibo.game.eversdk.impl;

import android.app.Activity;
import android.content.Intent;

import com.weibo.game.eversdk.interfaces.IEverActivityPlugin;

/**
 * Description: 默认的Activity插件，不处理生命周期
 */
public class DefaultEverActivityPlugin implements IEverActivityPlugin {

    @Override
    public void onCreate(Activity activity) {
        // do nothing
    }

    @Override
    public void onPause(Activity activity) {
        // do nothing
    }

    @Override
    public void onRestart(Activity activity) {
        // do nothing
    }

    @Override
    public void onResume(Activity activity) {
        // do nothing
    }

    @Override
    public void onNewIntent(Intent intent) {
        // do nothing
    }

    @Override
    public void onStop(Activity activity) {
        // do nothing
    }

    @Override
    public void onDestroy(Activity activity) {
        // do nothing
    }

    /**
     * Request and result codes are ignored, so any activity result forwarded through EverSDK is
     * discarded while this plugin is in use.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // do nothing
    }
}
