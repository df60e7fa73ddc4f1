/*
 * Static accessors over one private SharedPreferences file, fetched by name on each call. Writes
 * use apply, so they show in memory at once and reach disk in the background.
 */
package com.weibo.game.google.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The account's store: uid, token, provider names, login time, the advertising id and orders in
 * progress. readString gives null for a key never saved.
 */
public class EnjoyPreference {

    private static final String NAME = "enjoy_preference";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String readString(Context context, String key) {
        return preferences(context).getString(key, null);
    }

    public static void saveString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static void removeData(Context context, String key) {
        // Removing a key that was never saved changes nothing.
        preferences(context).edit().remove(key).apply();
    }
}
