/*
 * Drives the rewarded and banner wrappers directly under Robolectric, with no ad server, and
 * checks what they report. A dynamic proxy over GameRewardAdListener appends each callback's
 * method name to calls, so a test can compare the exact order of callbacks. The main looper is
 * idled between steps so that work posted to it finishes before the next call. Each wrapper gets
 * an AdStrategyData that carries only a channel id, built by entry.
 */
package com.weibo.game.ad.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.weibo.game.ad.eversdk.core.AdStrategyData;
import com.weibo.game.ad.intef.GameRewardAdListener;
import com.weibo.game.ad.utils.BannerAdUtils;
import com.weibo.game.ad.utils.BannerAdUtilsEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The ad network wrappers as the ad networks' stand-ins drive them. */
@RunWith(RobolectricTestRunner.class)
public class AdNetworkWrappersTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();
    /** Records the name of each callback. */
    private final GameRewardAdListener listener = (GameRewardAdListener) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{GameRewardAdListener.class}, (proxy, method, args) -> {
                // Every interface method lands here, so calls keeps names in arrival order,
                // duplicates included.
                calls.add(method.getName());
                return null;
            });

    @Test
    public void skippedAppLovinVideoClosesWithoutReward() {
        ApplovinReward reward = new ApplovinReward(activity, "video", entry("applovin-zone"), listener, false);
        // Playback ends with its last argument false, and the assert requires that only the close
        // callback follows, with no reward callback before it.
        reward.videoPlaybackListener.videoPlaybackEnded(null, 40, false);
        assertEquals(Arrays.asList("onRewardedClose"), calls);
    }

    @Test
    public void googleRewardLoadsAgainAfterItWasShown() {
        GoogleRewardNew reward = new GoogleRewardNew(activity, "video", entry("google-video-unit"), listener, false);
        reward.load();
        // Idling lets the load's posted work complete, so show runs on a loaded ad.
        shadowOf(Looper.getMainLooper()).idle();
        reward.show();
        shadowOf(Looper.getMainLooper()).idle();
        // A load after a show must make the wrapper ready again, so showing must not leave it
        // stuck in a shown state.
        reward.load();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reward.isReady());
    }

    @Test
    public void bannerReloadsAndLeavesTheContainerItWasPutIn() {
        BannerAdUtilsEx banners = new BannerAdUtilsEx(activity);
        FrameLayout google = new FrameLayout(activity);
        // The returned view is put into a container that the test owns, so removeBannerView below
        // must detach it from that parent.
        google.addView(banners.addGoogleBannerAdViews(activity, "google-banner-unit"));
        banners.loadGoogleBannerAdView(activity, false);
        // Two loads in a row exercise a reload of the same banner view.
        banners.loadGoogleBannerAdView(activity, false);
        FrameLayout facebook = new FrameLayout(activity);
        facebook.addView(banners.addFbBannerView(activity, "banner"));

        banners.removeBannerView(google);
        banners.removeBannerView(facebook);
        assertEquals(0, google.getChildCount());
        assertEquals(0, facebook.getChildCount());

        BannerAdUtils added = new BannerAdUtils(activity);
        // BannerAdUtils takes the container itself; nothing is asserted here, so this part passes
        // as long as the repeated load throws nothing.
        added.addGoogleBannerAdViews(activity, new FrameLayout(activity), "google-banner-unit");
        added.loadGoogleBannerAdView(activity, false);
        added.loadGoogleBannerAdView(activity, false);
    }

    private static AdStrategyData entry(String channelId) {
        AdStrategyData data = new AdStrategyData();
        data.setChannelId(channelId);
        return data;
    }
}
