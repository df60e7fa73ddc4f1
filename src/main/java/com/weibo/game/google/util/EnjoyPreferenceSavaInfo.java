/*
 * The same accessors as EnjoyPreference but over a separate file, so its removeData never touches
 * these keys. Writes use apply and reach disk in the background.
 */
package com.weibo.game.google.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A store of its own for the markers ("isfirst", "isPay") that clearing an account's data keeps.
 * readString gives null for a key never saved.
 */
public class EnjoyPreferenceSavaInfo {

    private static final String NAME = "enjoy_preference_info";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String readString(Context context, String key) {
        return preferences(context).getString(key, null);
    }

    public static void saveString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }
}
