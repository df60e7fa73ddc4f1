// Stand-in for the IronSource ads SDK (ad services are not rebuilt). init completes; a manual
// rewarded video load makes one ad ready, or fails when a run sets failLoads; showing the ready ad
// opens it, rewards and closes it; showing with none ready fails. Callbacks arrive on the main
// thread.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;

public class IronSource {

    /** Set by a run to make every load fail. */
    public static boolean failLoads = false;

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static LevelPlayRewardedVideoManualListener listener;
    private static String userId;
    private static boolean ready;

    public static String getAdvertiserId(Context context) {
        // Returns ANDROID_ID in this stub; IronSource returns the device's advertising id.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void setLevelPlayRewardedVideoManualListener(LevelPlayRewardedVideoManualListener rewardedListener) {
        listener = rewardedListener;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void init(Activity activity, String appKey, InitializationListener initListener) {
        main.post(initListener::onInitializationComplete);
    }

    public static void loadRewardedVideo() {
        main.post(() -> {
            if (failLoads) {
                ready = false;
                listener.onAdLoadFailed(new IronSourceError(509, "No ads to show"));
            } else {
                ready = true;
                listener.onAdReady(new AdInfo());
            }
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return ready;
    }

    public static void showRewardedVideo() {
        main.post(() -> {
            AdInfo ad = new AdInfo();
            if (!ready) {
                listener.onAdShowFailed(new IronSourceError(520, "No ad ready for " + userId), ad);
                return;
            }
            ready = false;
            listener.onAdOpened(ad);
            listener.onAdRewarded(new Placement("DefaultRewardedVideo"), ad);
            listener.onAdClosed(ad);
        });
    }

    /**
     * Empty in this stub; IronSource uses these calls to follow the activity's lifecycle.
     */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
