// Stand-in for Facebook Audience Network: a rewarded video for one placement. Its callbacks come on
// the main thread. A load fails (error 1001, no fill) for a placement id listed in the system
// property stub.failingAdUnits (comma-separated); a show logs the impression, completes the video,
// closes, and uses the ad up.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;

public class RewardedVideoAd implements Ad {
    private final String placementId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public RewardedVideoAdLoadConfigBuilder buildLoadAdConfig() {
        return new RewardedVideoAdLoadConfigBuilder();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        listener = config.listener;
        boolean fails = Arrays.asList(System.getProperty("stub.failingAdUnits", "").split(",")).contains(placementId);
        main.post(() -> {
            if (fails) {
                listener.onError(this, new AdError(1001, "No fill"));
            } else {
                loaded = true;
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        main.post(() -> {
            listener.onLoggingImpression(this);
            listener.onRewardedVideoCompleted();
            listener.onRewardedVideoClosed();
        });
        return true;
    }

    public void destroy() {
        loaded = false;
    }

    /** The load settings: the listener that gets the result and the show events. */
    public static class RewardedVideoLoadAdConfig {
        private RewardedVideoAdListener listener;
    }

    public static class RewardedVideoAdLoadConfigBuilder {
        private final RewardedVideoLoadAdConfig config = new RewardedVideoLoadAdConfig();

        public RewardedVideoAdLoadConfigBuilder withAdListener(RewardedVideoAdListener listener) {
            config.listener = listener;
            return this;
        }

        public RewardedVideoLoadAdConfig build() {
            return config;
        }
    }
}
