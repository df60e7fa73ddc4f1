/*
 * Reads package data through PackageManager. It returns a package's version code and a fingerprint
 * of its signing certificate. The fingerprint is the MD5 hash of the first signature's bytes, with
 * each byte written as two lowercase hex digits.
 */
package com.weibo.game.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Description: 应用版本号和签名
 */
public class SystemApiUtil {

    /**
     * Throws NameNotFoundException when no package of that name is installed.
     */
    public static int versionCode(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(packageName, 0).versionCode;
    }

    /**
     * MD5 of the first signing certificate in hex, or "" for an unsigned package.
     */
    public static String getSign(Context context, String packageName) throws PackageManager.NameNotFoundException, NoSuchAlgorithmException {
        PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        Signature[] signatures = info.signatures;
        if (signatures == null || signatures.length == 0) {
            return "";
        }
        StringBuilder hex = new StringBuilder();
        // Only signatures[0] is hashed, and its 16-byte digest yields 32 hex characters.
        for (byte b : MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray())) {
            // %02x pads to two digits, so 0x0a prints as "0a". A negative byte such as (byte) 0xF3
            // prints as "f3", because Formatter adds 256 to negative byte values.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
