/*
 * Same single-callback shape as LoadBannerDataListener: a strategy plus the test mode flag.
 */
package com.weibo.game.ad.intef;

import com.weibo.game.ad.eversdk.core.AdStrategy;

/**
 * banner 策略数据回调
 */
public interface LoadBannerDatasListener {

    void loadBannerData(AdStrategy strategy, boolean isTestMode);
}
