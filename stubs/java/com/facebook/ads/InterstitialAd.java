// Stand-in for Facebook Audience Network: the interstitial ad, named only as a type.
package com.facebook.ads;

public class InterstitialAd {
}
