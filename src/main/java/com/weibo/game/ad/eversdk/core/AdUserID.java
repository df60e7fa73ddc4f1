/*
 * Stores a user id in a static field, so every instance shares one value.
 */
package com.weibo.game.ad.eversdk.core;

/**
 * 当前广告用户id，进程内共享
 */
public class AdUserID {
    private static String uid;

    public void setUid(String uid) {
        AdUserID.uid = uid;
    }
}
