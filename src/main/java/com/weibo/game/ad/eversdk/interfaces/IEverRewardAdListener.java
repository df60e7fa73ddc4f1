/*
 * Reward video events for load, show, reward and close. onReward carries the amount and type in a
 * RewardAdData.
 */
package com.weibo.game.ad.eversdk.interfaces;

import com.weibo.game.ad.eversdk.core.RewardAdData;

/**
 * 激励视频回调
 */
public interface IEverRewardAdListener {

    void onRewardVideoLoadFailed(String errorCode, String errorMsg);

    void showAdFiled(String errorMsg);

    void onRewardVideoLoaded(String channelName);

    void showAdSuccess();

    void onReward(RewardAdData rewardAdData);

    void onRewardVideoClose();
}
