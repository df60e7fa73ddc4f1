/*
 * Picks the reward-video implementation for one ad strategy entry by matching its channel string
 * exactly against google, facebook, unity and applovin, and falls back to DefaultReward for any
 * other value. Every implementation receives the same activity, strategy data, listener and test
 * flag, so callers use the result only through the EverADRewardVideo base.
 */
package com.weibo.game.ad.factory;

import android.app.Activity;

import com.weibo.game.ad.eversdk.core.AdStrategyData;
import com.weibo.game.ad.impl.ApplovinReward;
import com.weibo.game.ad.impl.DefaultReward;
import com.weibo.game.ad.impl.EverADRewardVideo;
import com.weibo.game.ad.impl.FacebookReward;
import com.weibo.game.ad.impl.GoogleRewardNew;
import com.weibo.game.ad.impl.UnityReward;
import com.weibo.game.ad.intef.GameRewardAdListener;
import com.weibo.game.ad.utils.LogUtils;

public class EverADFactory {

    public static EverADRewardVideo buildRevardVideoAD(Activity activity, String adid, AdStrategyData adStrategyData, GameRewardAdListener rewardAdListener, boolean isTestMode) {
        LogUtils.getInstance().e("channel--->"+adStrategyData.getChannel());
        // A String switch calls hashCode() on the channel, so a null channel throws
        // NullPointerException here instead of reaching the default branch. The log line above
        // only concatenates it and does not fail.
        switch (adStrategyData.getChannel()) {
            case "google":
                return new GoogleRewardNew(activity,adStrategyData.getChannel(), adStrategyData, rewardAdListener,isTestMode);
            case "facebook":
                return new FacebookReward(activity,adStrategyData.getChannel(), adStrategyData, rewardAdListener,isTestMode);
            case "unity":
                LogUtils.getInstance().e("unity-->"+isTestMode);

                return new UnityReward(activity,adStrategyData.getChannelId(), adStrategyData, rewardAdListener,isTestMode);
            case "applovin":
                return new ApplovinReward(activity,adStrategyData.getChannelId(), adStrategyData, rewardAdListener,isTestMode);
            default:
                return new DefaultReward(activity,adStrategyData.getChannelId(), adStrategyData, rewardAdListener,isTestMode);
        }
    }
}
