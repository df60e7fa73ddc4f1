/*
 * Lazy singleton whose e method writes to the error log under the GoogleSDK tag; it has no other
 * levels.
 */
package com.weibo.game.google.util;

import android.util.Log;

/**
 * Google SDK日志
 */
public class LogUtils {

    private static final String TAG = "GoogleSDK";
    private static LogUtils instance;

    public static synchronized LogUtils getInstance() {
        if (instance == null) {
            instance = new LogUtils();
        }
        return instance;
    }

    public void e(String msg) {
        Log.e(TAG, msg);
    }
}
