/*
 * Lazy singleton holding the goods list; init creates it once, and getInstance returns null before
 * init runs.
 */
package com.weibo.game.google.api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's Google goods table. This game ships none: its purchases name the Google Play product
 * id themselves, so the table stays empty.
 */
public class GoogleMobileConfig {

    private static GoogleMobileConfig instance;

    private final List<GoogleGoods> goods = new ArrayList<>();

    /**
     * The activity is not used; repeat calls keep the first instance.
     */
    public static synchronized void init(Activity activity) {
        if (instance == null) {
            instance = new GoogleMobileConfig();
        }
    }

    public static GoogleMobileConfig getInstance() {
        return instance;
    }

    public List<GoogleGoods> getGoods() {
        // Returns the live list, not a copy, so changes by callers show here.
        return goods;
    }
}
