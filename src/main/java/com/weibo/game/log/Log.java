/*
 * Writes debug messages to the platform log under one fixed tag.
 */
package com.weibo.game.log;

/**
 * Description: SDK日志，固定tag
 */
public class Log {

    private static final String TAG = "SinaGame";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }
}
