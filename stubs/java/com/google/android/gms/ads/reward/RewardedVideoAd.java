// Stand-in for Google Mobile Ads (AdMob): the older rewarded video type, named only as a type.
package com.google.android.gms.ads.reward;

/**
 * Empty in this stub; the SDK interface declares load and show methods.
 */
public interface RewardedVideoAd {
}
