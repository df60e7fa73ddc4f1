/*
 * Lazily creates one shared SystemDevice under the class lock. Its public fields hold the OS
 * release string and a "manufacturer model" string, both read from Build when the instance is
 * made.
 */
package com.weibo.game.utils;

import android.os.Build;

/**
 * Description: 设备信息，作为请求头发送
 */
public class SystemDevice {

    private static SystemDevice instance;

    public String SDK_VERSION = Build.VERSION.RELEASE;
    public String UA = Build.MANUFACTURER + " " + Build.MODEL;

    public static synchronized SystemDevice getInstance() {
        if (instance == null) {
            instance = new SystemDevice();
        }
        return instance;
    }
}
