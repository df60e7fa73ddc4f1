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

    /**
     * This stub ignores adSize, while the SDK sizes the banner by it.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public void loadAd(AdViewLoadConfig config) {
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
    public static class AdViewLoadConfig {
        private AdListener listener;
    }

    public static class AdViewLoadConfigBuilder {
        private final AdViewLoadConfig config = new AdViewLoadConfig();

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            config.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return config;
        }
    }
}
