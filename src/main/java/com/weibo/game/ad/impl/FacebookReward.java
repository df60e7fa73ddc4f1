/*
 * Adapts Facebook Audience Network's RewardedVideoAd to GameRewardAdListener. The constructor
 * creates one ad object for the placement id. load either reports an ad that is already held or
 * starts a request whose outcome arrives through adListener. Every event is forwarded with the
 * facebook channel constant and the placement id. show plays the ad only when one is loaded and
 * otherwise reports a show failure at once. destroy releases the SDK ad object.
 */
package com.weibo.game.ad.impl;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.weibo.game.ad.Constants;
import com.weibo.game.ad.eversdk.core.AdStrategyData;
import com.weibo.game.ad.intef.GameRewardAdListener;
import com.weibo.game.ad.utils.LogUtils;
import com.weibo.game.sinagameadsdk.R;

/**
 * Facebook Audience Network 激励视频，广告位为策略的 channel_id。事件以渠道名 facebook 和广告位回调。
 */
public class FacebookReward extends EverADRewardVideo {
    private RewardedVideoAd rewardedVideoAd;

    /**
     * A field initializer that runs before the constructor body; the callbacks read
     * _rewardAdListener and _placeid when events fire, not when this object is created.
     */
    private RewardedVideoAdListener adListener = new RewardedVideoAdListener() {
        @Override
        public void onError(Ad ad, AdError adError) {
            LogUtils.getInstance().e("fb onError--->" + adError.getErrorCode() + "--" + adError.getErrorMessage());
            if (_rewardAdListener != null) {
                // The SDK's int error code becomes a string for the shared listener; for example,
                // code 7 becomes "7".
                _rewardAdListener.onRewardAdFailed(adError.getErrorCode() + "", adError.getErrorMessage(), Constants.order_facebook, _placeid);
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            LogUtils.getInstance().e("fb onAdLoaded--->" + ad.getPlacementId());
            if (_rewardAdListener != null) {
                _rewardAdListener.onRewardAdLoaded(Constants.order_facebook, _placeid);
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            if (_rewardAdListener != null) {
                _rewardAdListener.onRewardAdClicked(Constants.order_facebook, _placeid);
            }
        }

        // 展示开始
        @Override
        public void onLoggingImpression(Ad ad) {
            if (_rewardAdListener != null) {
                _rewardAdListener.onRewardAdStart(Constants.order_facebook, _placeid);
            }
        }

        @Override
        public void onRewardedVideoCompleted() {
            if (_rewardAdListener != null) {
                _rewardAdListener.onRewardedComplete(Constants.order_facebook, _placeid);
            }
        }

        @Override
        public void onRewardedVideoClosed() {
            if (_rewardAdListener != null) {
                _rewardAdListener.onRewardedClose(Constants.order_facebook, _placeid);
            }
        }
    };

    public FacebookReward(Activity activity, String adid, AdStrategyData strategyData, GameRewardAdListener rewardAdListener, boolean isTestMode) {
        super(activity, adid, strategyData, rewardAdListener, isTestMode);
        // Created once per instance; every later load, show and isReady uses this same ad object.
        rewardedVideoAd = new RewardedVideoAd(activity, _placeid);
    }

    /**
     * 已加载的广告直接回调已加载，否则发起加载
     */
    @Override
    public void load() {
        // An ad that is already loaded is reported again instead of being reloaded, so repeated
        // load calls keep the fetched ad.
        if (rewardedVideoAd.isAdLoaded()) {
            if (_rewardAdListener != null) {
                _rewardAdListener.onRewardAdLoaded(Constants.order_facebook, _placeid);
            }
        } else {
            // The listener is attached through the load config on every request. onRewardLoad
            // below follows the loadAd call, and the loaded or error event comes later through
            // adListener.
            rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig().withAdListener(adListener).build());
            if (_rewardAdListener != null) {
                _rewardAdListener.onRewardLoad(Constants.order_facebook, _placeid);
            }
        }
    }

    @Override
    public void show() {
        if (rewardedVideoAd.isAdLoaded()) {
            // onRewardShow is reported right after show is requested; start, completion and close
            // arrive through adListener.
            rewardedVideoAd.show();
            if (_rewardAdListener != null) {
                _rewardAdListener.onRewardShow();
            }
        } else if (_rewardAdListener != null && _activity != null) {
            // With no loaded ad the show fails at once; nothing is reported if either the listener
            // or the activity is null.
            _rewardAdListener.onRewardShowFailed(Constants.loadError, _activity.getResources().getString(R.string.ad_no_load), _placeid);
        }
    }

    @Override
    public boolean isReady() {
        // Readiness is read from the SDK object on each call rather than kept in a field.
        return rewardedVideoAd.isAdLoaded();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        // Releases the SDK ad; the other lifecycle methods do nothing for this channel.
        rewardedVideoAd.destroy();
    }
}
