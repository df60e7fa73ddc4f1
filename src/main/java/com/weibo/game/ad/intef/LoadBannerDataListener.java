/*
 * Receives a fetched banner strategy together with the test mode flag.
 */
package com.weibo.game.ad.intef;

import com.weibo.game.ad.eversdk.core.AdStrategy;

/**
 * banner 数据回调
 */
public interface LoadBannerDataListener {

    void loadBannerData(AdStrategy strategy, boolean isTestMode);
}
