/*
 * Static helper around android.util.Base64; NO_WRAP leaves out the line breaks that Base64.DEFAULT
 * inserts.
 */
package com.weibo.game.google.util;

import android.util.Base64;

public class BASE64Encoder {

    /**
     * Standard Base64 on one line.
     */
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
