// Stand-in for the AppLovin SDK: a rewarded (incentivized) interstitial in the default zone, whose
// id is "default". Callbacks come on the main thread. A preload fails (code 204, no fill) when
// "default" is listed in the system property stub.failingAdUnits (comma-separated); a show begins
// the video, verifies a reward of 1, ends it fully watched, and uses the ad up.
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class AppLovinIncentivizedInterstitial {
    private static final String ZONE = "default";

    private final Handler main = new Handler(Looper.getMainLooper());
    private AppLovinAd ad;

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    public void preload(AppLovinAdLoadListener listener) {
        boolean fails = Arrays.asList(System.getProperty("stub.failingAdUnits", "").split(",")).contains(ZONE);
        main.post(() -> {
            if (fails) {
                listener.failedToReceiveAd(204);
                return;
            }
            ad = new AppLovinAd() {
                @Override
                public String getZoneId() {
                    return ZONE;
                }

                @Override
                public String getType() {
                    return "VIDEOA";
                }

                @Override
                public String getSize() {
                    return "INTERSTITIAL";
                }
            };
            listener.adReceived(ad);
        });
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    public void show(Activity activity, AppLovinAdRewardListener rewardListener,
                     AppLovinAdVideoPlaybackListener playbackListener) {
        AppLovinAd shown = ad;
        if (shown == null) {
            return;
        }
        ad = null;
        main.post(() -> {
            playbackListener.videoPlaybackBegan(shown);
            Map<String, String> reward = new HashMap<>();
            reward.put("amount", "1");
            rewardListener.userRewardVerified(shown, reward);
            playbackListener.videoPlaybackEnded(shown, 100, true);
        });
    }
}
