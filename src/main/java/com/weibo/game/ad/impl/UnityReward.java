/*
 * Adapts Unity Ads reward videos to GameRewardAdListener. The constructor initializes Unity Ads
 * with the shared game id and the test flag. load sends a request answered through loadListener,
 * show plays through showListener, and every event is forwarded with the unity channel constant
 * and the placement id. Readiness comes from the inherited _loadstatus field, which the load
 * callbacks and show update, not from any SDK query.
 */
package com.weibo.game.ad.impl;

import android.app.Activity;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.weibo.game.ad.Constants;
import com.weibo.game.ad.eversdk.core.AdStrategyData;
import com.weibo.game.ad.intef.GameRewardAdListener;
import com.weibo.game.ad.utils.LogUtils;
import com.weibo.game.sinagameadsdk.R;

/**
 * Unity Ads 激励视频，广告位为策略的 channel_id。_loadstatus 记录加载状态：0 未加载，1 加载中，2 已加载。
 */
public class UnityReward extends EverADRewardVideo {
    /**
     * Values written to the inherited _loadstatus field.
     */
    private static final int STATUS_NONE = 0;
    private static final int STATUS_LOADING = 1;
    private static final int STATUS_LOADED = 2;

    private IUnityAdsLoadListener loadListener = new IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String placementId) {
            LogUtils.getInstance().e("onUnityAdsAdLoaded--->" + placementId);
            // The status is set before notifying, so a listener that calls isReady or show inside
            // onRewardAdLoaded already sees the ad as loaded.
            _loadstatus = STATUS_LOADED;
            if (_rewardAdListener != null) {
                _rewardAdListener.onRewardAdLoaded(Constants.order_unity, _placeid);
            }
        }

        @Override
        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
            LogUtils.getInstance().e("onUnityAdsFailedToLoad--->" + error + "--" + message);
            // Resets to not loaded, so the next load sends a fresh request instead of reporting
            // success.
            _loadstatus = STATUS_NONE;
            if (_rewardAdListener != null) {
                // The error enum is turned into text by string concatenation, and message is
                // passed through as given.
                _rewardAdListener.onRewardAdFailed(error + "", message, Constants.order_unity, _placeid);
            }
        }
    };

    /**
     * 完成状态为 COMPLETED 时才给奖励；无论是否看完都会回调关闭
     */
    private IUnityAdsShowListener showListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
            if (_rewardAdListener != null) {
                // Show failures carry no channel name, which matches the signature of
                // onRewardShowFailed.
                _rewardAdListener.onRewardShowFailed(error + "", message, _placeid);
            }
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {
            if (_rewardAdListener != null) {
                _rewardAdListener.onRewardAdStart(Constants.order_unity, _placeid);
            }
        }

        @Override
        public void onUnityAdsShowClick(String placementId) {
            if (_rewardAdListener != null) {
                _rewardAdListener.onRewardAdClicked(Constants.order_unity, _placeid);
            }
        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
            if (_rewardAdListener != null) {
                if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                    _rewardAdListener.onRewardedComplete(Constants.order_unity, _placeid);
                }
                _rewardAdListener.onRewardedClose(Constants.order_unity, _placeid);
            }
        }
    };

    public UnityReward(Activity activity, String adid, AdStrategyData strategyData, GameRewardAdListener rewardAdListener, boolean isTestMode) {
        super(activity, adid, strategyData, rewardAdListener, isTestMode);
        // Runs on every construction with the test flag passed in, before any load on this
        // instance.
        UnityAds.initialize(activity, Constants.unit_gameId, isTestMode);
    }

    @Override
    public void load() {
        // If the ad is already loaded, report loaded again without a new request. Any other state
        // starts a request, including status 1, so a second load during a pending one sends
        // another UnityAds.load call.
        if (_loadstatus == STATUS_LOADED) {
            if (_rewardAdListener != null) {
                _rewardAdListener.onRewardAdLoaded(Constants.order_unity, _placeid);
            }
        } else {
            // Set before the request so that a later callback overwrites loading with loaded or
            // not loaded.
            _loadstatus = STATUS_LOADING;
            UnityAds.load(_placeid, loadListener);
            if (_rewardAdListener != null) {
                _rewardAdListener.onRewardLoad(Constants.order_unity, _placeid);
            }
        }
    }

    /**
     * 一条广告只能展示一次，展示后需重新加载
     */
    @Override
    public void show() {
        // Needs both a loaded ad and an activity. With no activity nothing is shown, and the else
        // branch also stays silent.
        if (_loadstatus == STATUS_LOADED && _activity != null) {
            // Reset before showing, so isReady turns false at once and a second show fails until
            // another load succeeds.
            _loadstatus = STATUS_NONE;
            UnityAds.show(_activity, _placeid, showListener);
            if (_rewardAdListener != null) {
                _rewardAdListener.onRewardShow();
            }
        } else if (_rewardAdListener != null && _activity != null) {
            _rewardAdListener.onRewardShowFailed(Constants.loadError, _activity.getResources().getString(R.string.ad_no_load), _placeid);
        }
    }

    @Override
    public boolean isReady() {
        // Reflects only this instance's status field, not the Unity Ads SDK's own state.
        return _loadstatus == STATUS_LOADED;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * No per-instance SDK object is kept here, so there is nothing to free.
     */
    @Override
    public void destroy() {

    }
}
