/*
 * Keeps device details in a lazily created shared instance. initDevice builds the UA from the OS
 * release, model and build id, and getDeviceId reads ANDROID_ID fresh on each call.
 */
package com.weibo.game.ad.eversdk.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.net.URLEncoder;

/**
 * 设备信息：设备id 和 UA（UA 已做 url 编码，直接拼进统计请求）
 */
public class SystemDevice {

    private static SystemDevice instance;

    /**
     * Empty until initDevice succeeds. The field is public and mutable, and request builders read
     * it directly.
     */
    public String UA = "";

    public static SystemDevice getInstance() {
        if (instance == null) {
            instance = new SystemDevice();
        }
        return instance;
    }

    public static void initDevice(Context context) {
        try {
            // Example: release 13, model X1 and build ABC1 give "Android 13; X1 Build/ABC1",
            // encoded as Android+13%3B+X1+Build%2FABC1.
            getInstance().UA = URLEncoder.encode("Android " + Build.VERSION.RELEASE + "; "
                    + Build.MODEL + " Build/" + Build.ID, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ANDROID_ID，取不到时为空字符串
     */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null result becomes an empty string, so callers can concatenate it without a null
        // check.
        return androidId == null ? "" : androidId;
    }
}
