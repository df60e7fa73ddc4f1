/*
 * Chooses the banner implementation from the strategy's channel. google and facebook get their own
 * classes, and every other value gets DefaultBannerAd. The adid argument is passed unchanged to
 * whichever class is built.
 */
package com.weibo.game.ad.factory;

import android.app.Activity;

import com.weibo.game.ad.eversdk.core.AdStrategyData;
import com.weibo.game.ad.impl.DefaultBannerAd;
import com.weibo.game.ad.impl.EverBannerAd;
import com.weibo.game.ad.impl.FacebookBannerAd;
import com.weibo.game.ad.impl.GoogleBannerAd;
import com.weibo.game.ad.intef.GameBannerAdListener;

public class EverBannerAdFactory {

    public static EverBannerAd buildBannerAd(Activity activity, String adid, AdStrategyData adStrategyData, GameBannerAdListener bannerAdListener, boolean isTestMode) {

        // Matching is exact and case-sensitive, and a null channel throws NullPointerException
        // from the String switch.
        switch (adStrategyData.getChannel()) {
            case "google":
                return new GoogleBannerAd(activity, adid, adStrategyData, bannerAdListener,isTestMode);
            case "facebook":

                return new FacebookBannerAd(activity, adid, adStrategyData, bannerAdListener,isTestMode);
            default:
                return new DefaultBannerAd(activity, adid, adStrategyData, bannerAdListener,isTestMode);
        }

    }
}
