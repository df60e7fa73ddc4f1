/*
 * Receives a fetched interstitial strategy and whether test mode applies.
 */
package com.weibo.game.ad.intef;

import com.weibo.game.ad.eversdk.core.AdStrategy;

/**
 * 插屏策略数据回调
 */
public interface LoadInterstitialDataListener {

    void loadInterstitialData(AdStrategy strategy, boolean isTestMode);
}
