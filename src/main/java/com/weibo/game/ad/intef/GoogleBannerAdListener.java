/*
 * Banner event contract that reports load failures with an int code, unlike the String codes in
 * IEverBannerAdListener.
 */
package com.weibo.game.ad.intef;

/**
 * 转发 google banner 事件；加载、失败和离开应用带上 mediation adapter 名
 */
public interface GoogleBannerAdListener {

    void onAdClosed();

    void onAdFailedToLoad(int code, String message);

    void onAdLeftApplication(String message);

    void onAdLoaded(String channelName);

    void onAdOpened();

    void onAdImpression();

    void onAdClicked();
}
