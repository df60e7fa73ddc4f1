// Stand-in for Facebook Audience Network: a banner view. loadAd answers on the main thread: loaded,
// or error 1001 (no fill) for a placement id listed in the system property stub.failingAdUnits
// (comma-separated); a destroyed view loads nothing.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Arrays;

public class AdView extends View implements Ad {
    private final String placementId;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public LoadConfig buildLoadAdConfig() {
        return new LoadConfig();
    }

    public void loadAd(LoadConfig config) {
        if (destroyed || config.listener == null) {
            return;
        }
        boolean fails = Arrays.asList(System.getProperty("stub.failingAdUnits", "").split(",")).contains(placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fails) {
                config.listener.onError(this, new AdError(1001, "No fill"));
            } else {
                config.listener.onAdLoaded(this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }

    /** The load settings: the listener that gets the result. */
    public static class LoadConfig {
        private AdListener listener;

        public LoadConfig withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return this;
        }
    }
}
