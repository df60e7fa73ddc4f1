/*
 * Both signatures hash the same input, the URL followed by the app key, and differ only in
 * algorithm. MD5 gives 32 hex characters and SHA-1 gives 40.
 */
package com.weibo.game.ad.eversdk.utils;

import java.security.MessageDigest;

/**
 * 请求签名：对完整 url 加 appKey 取摘要，小写十六进制
 */
public class SignUtil {

    /**
     * sign 参数：MD5
     */
    public static String getSign(String appKey, String url) {
        return digest("MD5", url + appKey);
    }

    /**
     * signature 参数：SHA-1
     */
    public static String getSignature(String appKey, String url) {
        return digest("SHA-1", url + appKey);
    }

    private static String digest(String algorithm, String text) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            StringBuilder hex = new StringBuilder();
            for (byte b : md.digest(text.getBytes("UTF-8"))) {
                // Masking with 0xFF turns a negative byte such as -1 into 255, printed as ff; %02x
                // pads 10 to 0a so every byte takes two characters.
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure, such as an unknown algorithm name, returns an empty string instead of
            // throwing.
            return "";
        }
    }
}
