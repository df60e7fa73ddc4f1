/*
 * Receives the reward strategy with the test flag, or a failure that carries no details.
 */
package com.weibo.game.ad.intef;

import com.weibo.game.ad.eversdk.core.AdStrategy;

/**
 * 激励视频策略数据回调
 */
public interface LoadRewardVideoDataListener {

    void loadRewardData(AdStrategy strategyData, boolean isTestMode);

    void loadRewardFailed();
}
