// Stand-in for Google Mobile Ads (AdMob): the response to an ad load, which here always comes from
// the AdMob network itself.
package com.google.android.gms.ads;

import java.util.Collections;
import java.util.List;

public class ResponseInfo {
    public String getMediationAdapterClassName() {
        // Always the AdMob adapter in this stub; the SDK names whichever network filled.
        return "com.google.ads.mediation.admob.AdMobAdapter";
    }

    public List<AdapterResponseInfo> getAdapterResponses() {
        return Collections.singletonList(new AdapterResponseInfo());
    }
}
