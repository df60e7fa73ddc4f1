/*
 * Sends debug and error messages to android.util.Log under one fixed tag, so all SDK output can be
 * filtered together.
 */
package com.weibo.game.eversdk.general;

/**
 * Description: SDK日志，固定tag
 */
public class Log {

    private static final String TAG = "EverSDK";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }
}
