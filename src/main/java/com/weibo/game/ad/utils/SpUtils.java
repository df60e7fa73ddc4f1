/*
 * Stores and reads strings in one private SharedPreferences file; putUid and getUid accept any
 * key. apply writes asynchronously, so putUid returns before the data reaches disk.
 */
package com.weibo.game.ad.utils;

import android.content.Context;

/**
 * 广告SDK的本地存储（SharedPreferences）
 */
public class SpUtils {

    private static final String NAME = "ad_ever_sdk";

    public static void putUid(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getUid(Context context, String key, String defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
