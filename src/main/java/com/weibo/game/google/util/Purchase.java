/*
 * Holds a developer payload with a getter only; nothing in this class sets it.
 */
package com.weibo.game.google.util;

/**
 * A purchase of the older in-app billing helper; only verifyDeveloperPayload reads it.
 */
public class Purchase {

    private String mDeveloperPayload;

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }
}
