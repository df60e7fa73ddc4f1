// Stand-in for Google Mobile Ads (AdMob): a banner view. loadAd answers on the main thread:
// loaded, or failed (code 3, no fill) for an ad unit id listed in the system property
// stub.failingAdUnits (comma-separated) or when the unit id or size is missing. As in the SDK, a
// view's ad size can be set only once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Arrays;

public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private ResponseInfo responseInfo;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        // The SDK throws when an ad unit id is set a second time; this stub lets it be replaced.
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        if (this.adSize != null) {
            throw new IllegalStateException("The ad size can only be set once on AdView.");
        }
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // The SDK throws IllegalStateException when loadAd runs with no unit id or size; this stub
        // reports a failed load with code 3 instead.
        boolean fails = adUnitId == null || adSize == null
                || Arrays.asList(System.getProperty("stub.failingAdUnits", "").split(",")).contains(adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            responseInfo = new ResponseInfo();
            if (adListener == null) {
                return;
            }
            if (fails) {
                adListener.onAdFailedToLoad(3);
            } else {
                adListener.onAdLoaded();
            }
        });
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }
}
