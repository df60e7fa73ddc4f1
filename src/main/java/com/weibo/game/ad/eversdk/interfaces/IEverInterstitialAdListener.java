/*
 * Interstitial event contract; it declares only a load failure with code and message.
 */
package com.weibo.game.ad.eversdk.interfaces;

/**
 * 插屏广告回调
 */
public interface IEverInterstitialAdListener {

    void onInterstitialLoadFailed(String code, String msg);
}
