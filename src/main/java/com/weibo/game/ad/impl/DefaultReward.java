/*
 * Fallback reward video for a channel with no implementation. load and show report failure at once
 * using the shared loadError code and the ad_no_load text. isReady stays false, and the lifecycle
 * methods do nothing.
 */
package com.weibo.game.ad.impl;

import android.app.Activity;

import com.weibo.game.ad.Constants;
import com.weibo.game.ad.eversdk.core.AdStrategyData;
import com.weibo.game.ad.intef.GameRewardAdListener;
import com.weibo.game.ad.utils.LogUtils;
import com.weibo.game.sinagameadsdk.R;

/**
 * 没有实现的渠道：加载和展示都以 "2000" 失败，从不就绪
 */
public class DefaultReward extends EverADRewardVideo {

    public DefaultReward(Activity activity, String adid, AdStrategyData strategyData, GameRewardAdListener rewardAdListener, boolean isTestMode) {
        super(activity, adid, strategyData, rewardAdListener, isTestMode);
    }

    @Override
    public void load() {
        LogUtils.getInstance().e("no reward video for channel--->" + _channel);
        // The message text comes from the activity's resources, so with no activity no failure is
        // reported, and the caller then hears neither loaded nor failed.
        if (_rewardAdListener != null && _activity != null) {
            _rewardAdListener.onRewardAdFailed(Constants.loadError, _activity.getResources().getString(R.string.ad_no_load), _channel, _placeid);
        }
    }

    @Override
    public void show() {
        if (_rewardAdListener != null && _activity != null) {
            _rewardAdListener.onRewardShowFailed(Constants.loadError, _activity.getResources().getString(R.string.ad_no_load), _placeid);
        }
    }

    @Override
    public boolean isReady() {
        // Always false, so a caller that checks isReady before show never reaches show here.
        return false;
    }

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
