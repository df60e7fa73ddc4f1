// Stand-in for Google Mobile Ads (AdMob): a banner size in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** An adaptive banner as wide as asked: 50 dp high on phones, 90 dp from 728 dp wide up. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The SDK also weighs the device's screen when it picks the height; this stub looks only
        // at the width.
        return new AdSize(width, width >= 728 ? 90 : 50);
    }
}
