/*
 * A read-only product entry; no setter or constructor fills its fields, so a new instance returns
 * null from every getter.
 */
package com.weibo.game.google.api;

/**
 * One product of the game's Google goods table: the game's (CP's) product id and its Google Play
 * product id.
 */
public class GoogleGoods {

    private String cpProductId;
    private String name;
    private String googleProduceId;

    public String getCpProductId() {
        return cpProductId;
    }

    public String getName() {
        return name;
    }

    public String getGoogleProduceId() {
        return googleProduceId;
    }
}
