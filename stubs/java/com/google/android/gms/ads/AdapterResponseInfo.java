// Stand-in for Google Mobile Ads (AdMob): one mediation network's part of an ad response.
package com.google.android.gms.ads;

/**
 * Has no members in this stub, unlike the SDK class, which reports each adapter's name and
 * latency.
 */
public class AdapterResponseInfo {
}
