/*
 * Writes log lines under one fixed tag through a lazily created shared instance.
 */
package com.weibo.game.ad.utils;

import android.util.Log;

/**
 * 广告SDK日志
 */
public class LogUtils {

    private static final String TAG = "AdSDK";
    private static LogUtils instance;

    public static LogUtils getInstance() {
        if (instance == null) {
            instance = new LogUtils();
        }
        return instance;
    }

    /**
     * Every message goes out at error level, including routine ones such as load events.
     */
    public void e(String msg) {
        Log.e(TAG, msg);
    }
}
