/*
 * Adapts a Google rewarded ad to the SDK's reward-video contract. The constructor creates the
 * RewardedAd and builds a request. load() either starts loading or reports an ad that is already
 * loaded, and show() displays a loaded ad. Load results arrive through rewardedAdLoadCallback and
 * on-screen events through adCallback; each is forwarded to _rewardAdListener when one is set.
 * rewardedAd is the shared state: isReady and show read its loaded flag, getChannelName reads its
 * response, and closing replaces it, so load() must run again after each close before the next
 * show().
 */
package com.weibo.game.ad.impl;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.weibo.game.ad.Constants;
import com.weibo.game.ad.eversdk.core.AdStrategyData;
import com.weibo.game.ad.intef.GameRewardAdListener;
import com.weibo.game.ad.utils.CommonUtils;
import com.weibo.game.ad.utils.LogUtils;
import com.weibo.game.sinagameadsdk.R;

import java.util.List;

/**
 * Wraps a RewardedAd, a new one after each close, whose unit id is fixed at construction, and
 * forwards its load, show and reward events to _rewardAdListener. Each event is tagged with the
 * mediation adapter name and the placement id.
 */
public class GoogleRewardNew extends EverADRewardVideo {
    /**
     * Never set to null in this class, only replaced, and each replacement starts unloaded, so
     * isReady returns false until the next load finishes.
     */
    private RewardedAd rewardedAd;
    /**
     * Built once in the constructor and reused by every load.
     */
    private AdRequest adRequest;

    /**
     * Passed to each loadAd call, so its methods report the outcome of that particular load.
     */
    RewardedAdLoadCallback rewardedAdLoadCallback =new RewardedAdLoadCallback() {
        @Override
        public void onRewardedAdLoaded() {
            super.onRewardedAdLoaded();
            String channelName = getChannelName();
            LogUtils.getInstance().e("onRewardedVideoAdLoaded--->"+channelName);
            if (_rewardAdListener != null) {
                // The channel name is read after loading, so it names the adapter that served this
                // ad.
                _rewardAdListener.onRewardAdLoaded(getChannelName(), _placeid);
            }
        }

        @Override
        public void onRewardedAdFailedToLoad(int errorCode) {
            super.onRewardedAdFailedToLoad(errorCode);
            LogUtils.getInstance().e("onRewardedAdFailedToLoad---->"+errorCode);
        }


        @Override
        public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
            super.onRewardedAdFailedToLoad(loadAdError);
            LogUtils.getInstance().e("failedToLoad===>" + loadAdError.getMessage()+"code--->"+loadAdError.getCode()+"-->channel--->"+getChannelName());
            if (_rewardAdListener != null) {
                if (loadAdError == null) return;
                // The numeric code is sent as a string, and the channel name fills both the
                // message and the channel arguments.
                _rewardAdListener.onRewardAdFailed(loadAdError.getCode() + "", getChannelName(), getChannelName(), _placeid);
            }
        }
    };

    @Override
    public void destroy() {
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void load() {
        // This branch is reached only when adRequest is null after construction, since rewardedAd
        // is always assigned. The failure is reported only when an activity exists to read the
        // message string from.
        if (rewardedAd == null || adRequest == null) {
            if (_rewardAdListener != null) {
                if (_activity != null) {
                    _rewardAdListener.onRewardAdFailed(Constants.loadError, _activity.getResources().getString(R.string.ad_no_load), getChannelName(), _placeid);
                }
            }
            return;
        }
        // An unloaded ad starts a request and reports onRewardLoad at once, with the result
        // arriving later through rewardedAdLoadCallback. An ad that is already loaded skips the
        // request and reports onRewardAdLoaded straight away.
        if (!rewardedAd.isLoaded()) {
            rewardedAd.loadAd(adRequest, rewardedAdLoadCallback);
            if (_rewardAdListener != null) {
                _rewardAdListener.onRewardLoad(getChannelName(), _placeid);
            }
        } else {
            if (_rewardAdListener != null) {
                _rewardAdListener.onRewardAdLoaded(getChannelName(), _placeid);
            }
        }
    }

    /**
     * Passed to each show call, so these events belong to the ad currently on screen.
     */
    RewardedAdCallback adCallback =new RewardedAdCallback() {
        @Override
        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
            LogUtils.getInstance().e("onUserEarnedReward---"+rewardItem.getAmount());
            if (_rewardAdListener != null) {
                // Forwarded whatever the reward amount; the amount is only logged.
                _rewardAdListener.onRewardedComplete(getChannelName(), _placeid);
            }
        }

        @Override
        public void onRewardedAdOpened() {
            super.onRewardedAdOpened();
            LogUtils.getInstance().e("onRewardedAdOpened---");
            if (_rewardAdListener != null) {
                _rewardAdListener.onRewardAdStart(getChannelName(), _placeid);
            }
        }

        @Override public void onRewardedAdClosed() {
            super.onRewardedAdClosed();
            LogUtils.getInstance().e("onRewardedAdClosed---");
            if (_rewardAdListener != null) {
                _rewardAdListener.onRewardedClose(getChannelName(), _placeid);
            }
            // A shown RewardedAd cannot load again, so the next load() uses a new one.
            rewardedAd = new RewardedAd(_activity, _placeid);
        }

        @Override
        public void onRewardedAdFailedToShow(int i) {
            super.onRewardedAdFailedToShow(i);

        }

        @Override
        public void onRewardedAdFailedToShow(AdError adError) {
            super.onRewardedAdFailedToShow(adError);
            LogUtils.getInstance().e("onRewardedAdFailedToShow---" + adError.getMessage());
            if (_rewardAdListener != null) {
                _rewardAdListener.onRewardShowFailed(adError.getCode()+"",adError.getMessage(),_placeid);
            }

        }
    };


    @Override
    public void show() {
        // Both the ad object and an activity to show it in are needed; a missing one is reported
        // as a show failure.
        if (rewardedAd == null || _activity == null ) {
            showError();
            return;
        }
        // onRewardShow fires right after the show request, before onRewardedAdOpened. A
        // not-yet-loaded ad reports a show failure instead.
        if (rewardedAd.isLoaded()) {
            rewardedAd.show(_activity, adCallback);
            if (_rewardAdListener != null) {
                _rewardAdListener.onRewardShow();
            }
        } else {
            showError();
        }
    }

    @Override
    public boolean isReady() {
        if (rewardedAd != null) {
            return rewardedAd.isLoaded();
        }
        return false;
    }

    /**
     * Uses the same loadError code as load(). The message falls back to an empty string when there
     * is no activity to read resources from.
     */
    private void showError() {
        if (_rewardAdListener != null) {
            if (_activity != null) {
                _rewardAdListener.onRewardShowFailed(Constants.loadError, _activity.getResources().getString(R.string.ad_no_load), _placeid);
            } else {
                _rewardAdListener.onRewardShowFailed(Constants.loadError, "", _placeid);
            }
        }
    }

    public GoogleRewardNew(Activity activity, String adid, AdStrategyData adStrategyData, GameRewardAdListener rewardAdListener, boolean isTest) {
        super(activity, adid, adStrategyData, rewardAdListener, isTest);
        // Uses _placeid after the super call rather than the adid parameter.
        rewardedAd = new RewardedAd(activity, _placeid);
        LogUtils.getInstance().e("placeId--->"+_placeid);
        // isTest selects the request that CommonUtils builds; otherwise a default request is used.
        if (isTest) {
            adRequest =  CommonUtils.getInstance(_activity).getAdRequest();
        } else {
            adRequest = new AdRequest.Builder().build();
        }
    }

    /**
     * Returns the mediation adapter class name from the latest response. It returns an empty
     * string before any response exists, including right after a close replaces rewardedAd.
     */
    private String getChannelName() {
        if (rewardedAd != null) {
            LogUtils.getInstance().e( "reward is not null");
            ResponseInfo responseInfo = rewardedAd.getResponseInfo();
            if (responseInfo != null) {
                LogUtils.getInstance().e( "responseId is not null");
                String mediationAdapterClassName = responseInfo.getMediationAdapterClassName();
                List<AdapterResponseInfo> adapterResponses = responseInfo.getAdapterResponses();
                LogUtils.getInstance().e( "responseInfos--->"+adapterResponses.size()+"channelname--"+mediationAdapterClassName);
                return mediationAdapterClassName;
            }
        }
        return "";
    }
}
