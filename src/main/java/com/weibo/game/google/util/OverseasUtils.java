/*
 * Lazy singleton that fingerprints the app's signing certificate; any lookup or digest failure
 * yields an empty string instead of an exception.
 */
package com.weibo.game.google.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class OverseasUtils {

    private static OverseasUtils instance;

    public static synchronized OverseasUtils getInstance() {
        if (instance == null) {
            instance = new OverseasUtils();
        }
        return instance;
    }

    /**
     * SHA-1 of the first signing certificate as colon-separated upper-case hex (AB:CD:...), or ""
     * for an unsigned package.
     */
    public String getSHA1Signature(Context context) {
        try {
            // GET_SIGNATURES lists the signers; only the first one is hashed.
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray())) {
                // No colon comes before the first pair: a digest starting 0x0A, 0xFF gives
                // "0A:FF...", and 20 bytes make 59 characters.
                hex.append(hex.length() == 0 ? "" : ":").append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
