/*
 * Looks up resource ids by name and type within the app's own package, and reads a string resource
 * by name.
 */
package com.weibo.game.eversdk.utils;

import android.content.Context;

/**
 * Description: 按名字查找应用的资源
 */
public class ResUtil {

    private static int getIdentifier(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStringID(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static String getString(Context context, String name) {
        // A missing name gives id 0, which getString rejects with Resources.NotFoundException.
        return context.getString(getStringID(context, name));
    }
}
