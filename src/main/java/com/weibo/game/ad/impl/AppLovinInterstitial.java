/*
 * Shows AppLovin interstitials for the game's interstitial listener. load() asks the AppLovin ad
 * service for the next interstitial, the load listener stores the received ad in lovinAd, and
 * show() renders that stored ad through a dialog created once per instance. Display, hide and
 * click events from the dialog are relayed to the game listener, tagged with
 * Constants.order_applovin and _ex. isReady() and show() both depend on lovinAd, which links a
 * successful load to exactly one show.
 */
package com.weibo.game.ad.impl;

import android.app.Activity;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.weibo.game.ad.Constants;
import com.weibo.game.ad.eversdk.core.AdStrategyData;
import com.weibo.game.ad.intef.GameInterstitialAdListener;
import com.weibo.game.ad.utils.LogUtils;
import com.weibo.game.sinagameadsdk.R;

public class AppLovinInterstitial extends EverInterstitialAd {

    private AppLovinAd lovinAd;

    /**
     * Keeps the last received ad until it is shown. show() renders only this stored ad, so nothing
     * is shown before a load succeeds.
     */
    private AppLovinAdLoadListener lovinAdLoadListener = new AppLovinAdLoadListener() {
        // Overwrites any earlier ad that was never shown, so two loads before a show leave only
        // the newest ad.
        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            LogUtils.getInstance().e("adReceived--->");
            lovinAd = appLovinAd;
            if (_adListener != null) {
                _adListener.onAdLoaded(Constants.order_applovin, _ex);
            }
        }

        // lovinAd is left as it was, so an ad from an earlier successful load can still be shown
        // after a later failure. The message passed on is empty, and only the numeric code
        // describes the error.
        @Override
        public void failedToReceiveAd(int errorCode) {
            LogUtils.getInstance().e("failedToReceiveAd--->" + errorCode);
            if (_adListener != null) {
                _adListener.onAdFailedToLoad(errorCode, "", Constants.order_applovin, _ex);
            }
        }
    };

    /**
     * adDisplayed maps to onAdOpened and adHidden maps to onAdClosed, so the game sees an open and
     * a close around each showing of the dialog.
     */
    private AppLovinAdDisplayListener displayListener=new  AppLovinAdDisplayListener(){
        @Override
        public void adDisplayed(AppLovinAd appLovinAd) {
            LogUtils.getInstance().e("adDisplayed--->");

            if (_adListener != null) {
                _adListener.onAdOpened(Constants.order_applovin, _ex);
            }

        }

        @Override
        public void adHidden(AppLovinAd appLovinAd) {
            LogUtils.getInstance().e("adHidden--->");

            if (_adListener != null) {
                _adListener.onAdClosed(Constants.order_applovin, _ex);
            }
        }
    };

    private AppLovinAdClickListener clickListener=new  AppLovinAdClickListener(){
        @Override
        public void adClicked(AppLovinAd appLovinAd) {
            if (_adListener != null) {
                _adListener.onAdClicked(Constants.order_applovin, _ex);
            }
        }
    };

    /**
     * Playback events are only logged, and nothing reaches the game listener from here.
     */
    private AppLovinAdVideoPlaybackListener videoPlaybackListener=new AppLovinAdVideoPlaybackListener(){
        @Override
        public void videoPlaybackBegan(AppLovinAd appLovinAd) {
            LogUtils.getInstance().e("videoPlaybackBegan--->");

        }

        @Override
        public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
            LogUtils.getInstance().e("videoPlaybackEnded--->");
        }
    };

    /**
     * Field initializers, including interstitialAd, run after super() returns, so _activity is
     * already set when the dialog is created. The listeners are attached here once and serve every
     * later show.
     */
    public AppLovinInterstitial(Activity activity, String adID, AdStrategyData adStrategyData, GameInterstitialAdListener adListener, boolean isTestMode) {
        super(activity, adID, adStrategyData, adListener,isTestMode);
        interstitialAd.setAdClickListener(clickListener);
        interstitialAd.setAdDisplayListener(displayListener);
        interstitialAd.setAdVideoPlaybackListener(videoPlaybackListener);

    }


    AppLovinInterstitialAdDialog interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(_activity), _activity);

    @Override
    public void load() {
        // The result arrives asynchronously in lovinAdLoadListener, and this call itself reports
        // nothing to the game listener.
        AppLovinSdk.getInstance(_activity).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, lovinAdLoadListener);
    }

    @Override
    public void show() {
        // show() and isReady() check the stored ad, which is used up once shown.
        if (lovinAd != null) {
            interstitialAd.showAndRender(lovinAd);
            lovinAd = null;
        } else {
            if(_adListener!=null){
                _adListener.onAdShowFailed(_activity.getResources().getString(R.string.ad_no_load),_channel,_ex);
            }
        }
    }


    @Override
    public boolean isReady() {
        if (interstitialAd!=null) {
            return lovinAd != null;
        }else{
            return false;
        }
    }
}
