/*
 * Runs AppLovin rewarded videos for the game's reward listener. load() creates or reuses one
 * AppLovinIncentivizedInterstitial and preloads it, and adLoadListener relays the load result.
 * show() plays the video with rewardListener and videoPlaybackListener attached, and readiness is
 * always read from the SDK object instead of being stored here. Events are reported with
 * Constants.order_applovin and _placeid, which the base class takes from the strategy's channel
 * id.
 */
package com.weibo.game.ad.impl;

import android.app.Activity;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.weibo.game.ad.Constants;
import com.weibo.game.ad.eversdk.core.AdStrategyData;
import com.weibo.game.ad.intef.GameRewardAdListener;
import com.weibo.game.ad.utils.LogUtils;
import com.weibo.game.sinagameadsdk.R;

import java.util.Map;

public class ApplovinReward extends EverADRewardVideo {
    private AppLovinIncentivizedInterstitial incentivizedInterstitial;

    /**
     * Answers a preload started in load(). The game first gets onRewardLoad from load(), and later
     * gets either onRewardAdLoaded or onRewardAdFailed from here.
     */
    private AppLovinAdLoadListener adLoadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            LogUtils.getInstance().e("adReceived---->" + appLovinAd.getZoneId() + "type-->" + appLovinAd.getType());
            if (_rewardAdListener != null) {
                _rewardAdListener.onRewardAdLoaded(Constants.order_applovin, _placeid);
            }
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            LogUtils.getInstance().e("failedToReceiveAd--->" + errorCode);
            if (_rewardAdListener != null) {
                // The numeric code is turned into a string, so a code of 5 becomes "5". The
                // channel is sent as the literal "applovin" rather than _channel.
                _rewardAdListener.onRewardAdFailed(errorCode + "", "applovin", Constants.order_applovin, _placeid);
            }
        }
    };
    /**
     * Reward validation results are only logged. The game's completion signal comes from
     * videoPlaybackEnded instead.
     */
    private AppLovinAdRewardListener rewardListener = new AppLovinAdRewardListener() {
        @Override
        public void userRewardVerified(AppLovinAd appLovinAd, Map<String, String> map) {
            LogUtils.getInstance().e("userRewardVerified--->" + appLovinAd.getType() + "amount--->" + appLovinAd.getSize() + "value-->");
        }

        @Override
        public void userOverQuota(AppLovinAd appLovinAd, Map<String, String> map) {
            LogUtils.getInstance().e("userOverQuota--->" + appLovinAd.getType());
        }

        @Override
        public void userRewardRejected(AppLovinAd appLovinAd, Map<String, String> map) {
            LogUtils.getInstance().e("userRewardRejected--->" + appLovinAd.getType());
        }

        @Override
        public void validationRequestFailed(AppLovinAd appLovinAd, int i) {
            LogUtils.getInstance().e("validationRequestFailed--->" + appLovinAd.getType());

        }

        @Override
        public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
            LogUtils.getInstance().e("userDeclinedToViewAd--->" + appLovinAd.getType());
        }
    };

    AppLovinAdVideoPlaybackListener videoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
        @Override
        public void videoPlaybackBegan(AppLovinAd appLovinAd) {
            LogUtils.getInstance().e("videoPlaybackBegan-->" + appLovinAd.getType());
            // Start is reported when the video begins playing, which is after onRewardShow was
            // already sent from show().
            if (_rewardAdListener != null) {
                _rewardAdListener.onRewardAdStart(Constants.order_applovin, _placeid);
            }
        }

        // Close is reported on every playback end, complete only when the video was
        // fullyWatched, whatever percentViewed is.
        @Override
        public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
            LogUtils.getInstance().e("videoPlaybackEnded---->" + percentViewed + "-->b-->" + fullyWatched);
            if (_rewardAdListener != null) {
                LogUtils.getInstance().e("_rewardAdListener---->" + percentViewed + "-->b-->" + fullyWatched);
                if (fullyWatched) {
                    _rewardAdListener.onRewardedComplete(Constants.order_applovin, _placeid);
                }
                _rewardAdListener.onRewardedClose(Constants.order_applovin, _placeid);
            }
        }
    };

    AppLovinAdClickListener adClickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd appLovinAd) {
        }
    };

    public ApplovinReward(Activity activity, String adid, AdStrategyData strategyData, GameRewardAdListener rewardAdListener, boolean isTestMode) {
        super(activity, adid, strategyData, rewardAdListener, isTestMode);

    }

    /**
     * There are three cases. An existing ready instance is reported as loaded at once,
     * synchronously, with no new request. An existing instance that is not ready is replaced by a
     * fresh one and preloaded. With no instance yet, one is created and preloaded. In the last two
     * cases onRewardLoad only says that a request has started.
     */
    @Override
    public void load() {
        if (incentivizedInterstitial != null) {
            if (incentivizedInterstitial.isAdReadyToDisplay()) {
                if (_rewardAdListener != null) {
                    _rewardAdListener.onRewardAdLoaded(Constants.order_applovin, _placeid);
                }
            } else {
                // Replacing the field means isReady() and show() consult only the new instance
                // from here on.
                incentivizedInterstitial = AppLovinIncentivizedInterstitial.create(_activity);

                incentivizedInterstitial.preload(adLoadListener);
                if (_rewardAdListener != null) {
                    _rewardAdListener.onRewardLoad(Constants.order_applovin, _placeid);
                }
            }
        } else {
            incentivizedInterstitial = AppLovinIncentivizedInterstitial.create(_activity);
            incentivizedInterstitial.preload(adLoadListener);
            if (_rewardAdListener != null) {
                _rewardAdListener.onRewardLoad(Constants.order_applovin, _placeid);
            }
        }

    }


    @Override
    public void show() {
        // The show-failed code "2000" is sent when load() has never run or its ad is not ready.
        if (incentivizedInterstitial != null) {
            if (incentivizedInterstitial.isAdReadyToDisplay()) {
                // onRewardShow is sent right after playback is requested, not when the SDK
                // confirms the ad is on screen.
                incentivizedInterstitial.show(_activity, rewardListener, videoPlaybackListener);
                if(_rewardAdListener!=null){
                    _rewardAdListener.onRewardShow();
                }
            } else if(_rewardAdListener!=null&&_activity!=null) {
                _rewardAdListener.onRewardShowFailed(Constants.loadError, _activity.getResources().getString(R.string.ad_no_load),_placeid);
            }
        } else {
            if(_rewardAdListener!=null&&_activity!=null) {
                _rewardAdListener.onRewardShowFailed(Constants.loadError, _activity.getResources().getString(R.string.ad_no_load),_placeid);
            }
        }
    }


    @Override
    public boolean isReady() {
        // Asks the SDK on every call, so the answer follows the SDK's own state with no cached
        // flag.
        if (incentivizedInterstitial != null) {
            LogUtils.getInstance().e(incentivizedInterstitial.isAdReadyToDisplay() + "--->display--->");
            return incentivizedInterstitial.isAdReadyToDisplay();
        }
        return false;
    }


    /**
     * Lifecycle calls do nothing for this channel, and the SDK instance is kept across them.
     */
    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }
}
