/*
 * Banner events: load failure with code and message, loaded with a channel name, click, and close.
 */
package com.weibo.game.ad.eversdk.interfaces;

/**
 * banner 广告回调
 */
public interface IEverBannerAdListener {

    void onBannerAdLoadFailed(String code, String msg);

    void onBannerAdClose();

    void onBannerAdLoaded(String channelName);

    void onClickBannerAd();
}
