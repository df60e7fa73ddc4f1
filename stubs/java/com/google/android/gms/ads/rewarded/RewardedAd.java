// Stand-in for Google Mobile Ads (AdMob): a rewarded ad for one ad unit. Its callbacks come on the
// main thread. A load fails (code 3, no fill) for an ad unit id listed in the system property
// stub.failingAdUnits (comma-separated); a show opens, grants a reward of 1, closes, and uses the ad up.
// An instance is single-use, as in the SDK: a load after a show fails in the same way.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;

import java.util.Arrays;

public class RewardedAd {
    private final String adUnitId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean loaded;
    private boolean shown;
    private ResponseInfo responseInfo;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        // Failure is chosen by a system property in this stub; the SDK fails on no fill or network
        // errors.
        boolean fails = Arrays.asList(System.getProperty("stub.failingAdUnits", "").split(",")).contains(adUnitId);
        main.post(() -> {
            responseInfo = new ResponseInfo();
            if (fails || shown) {
                callback.onRewardedAdFailedToLoad(new LoadAdError(3, "No fill."));
            } else {
                loaded = true;
                callback.onRewardedAdLoaded();
            }
        });
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        if (!loaded) {
            main.post(() -> callback.onRewardedAdFailedToShow(new AdError(1, "The ad is not ready.")));
            return;
        }
        loaded = false;
        shown = true;
        main.post(() -> {
            callback.onRewardedAdOpened();
            // Always 1 in this stub, while the SDK grants the amount set for the ad unit.
            callback.onUserEarnedReward(() -> 1);
            callback.onRewardedAdClosed();
        });
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }
}
