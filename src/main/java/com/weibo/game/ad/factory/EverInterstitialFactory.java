/*
 * Maps a strategy's channel name to an interstitial implementation. google, facebook, unity and
 * applovin each get a dedicated class, and anything else gets DefaultInterstitial. The caller's
 * adid, strategy data, listener and test flag reach the chosen class unchanged, and the result is
 * used only as an EverInterstitialAd.
 */
package com.weibo.game.ad.factory;

import android.app.Activity;

import com.weibo.game.ad.eversdk.core.AdStrategyData;
import com.weibo.game.ad.impl.AppLovinInterstitial;
import com.weibo.game.ad.impl.DefaultInterstitial;
import com.weibo.game.ad.impl.EverInterstitialAd;
import com.weibo.game.ad.impl.FacebookInterstitial;
import com.weibo.game.ad.impl.GoogleIntersititial;
import com.weibo.game.ad.impl.UnityInterstitialAd;
import com.weibo.game.ad.intef.GameInterstitialAdListener;

public class EverInterstitialFactory {

    public static EverInterstitialAd buildInterstitialAd(Activity activity, String adid, AdStrategyData adStrategyData, GameInterstitialAdListener interstitialAdListener,boolean isTestMode) {
        // The channel is compared case-sensitively, so "Google" falls to the default branch. A
        // null channel makes the switch throw NullPointerException.
        switch (adStrategyData.getChannel()) {
            case "google":
                return new GoogleIntersititial(activity, adid, adStrategyData, interstitialAdListener,isTestMode);
            case "facebook":
                return new FacebookInterstitial(activity, adid, adStrategyData, interstitialAdListener,isTestMode);
            case "unity":
                return new UnityInterstitialAd(activity, adid, adStrategyData, interstitialAdListener,isTestMode);
            case "applovin":
                return new AppLovinInterstitial(activity, adid, adStrategyData, interstitialAdListener,isTestMode);
            default:

                return new DefaultInterstitial(activity, adid, adStrategyData, interstitialAdListener,isTestMode);
        }
    }
}
