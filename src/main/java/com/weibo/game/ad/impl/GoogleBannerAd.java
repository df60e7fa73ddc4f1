/*
 * Shows an adaptive Google Mobile Ads banner inside the game's banner view. addBannerView() must
 * be called first: it creates the AdView for _placeId and puts it into _gameAdView. show() then
 * sizes the view to the screen width and loads an ad into it, or reports a load failure if no view
 * exists yet. Events from the AdView are relayed to the game listener, labeled with the mediation
 * adapter class name of the served ad.
 */
package com.weibo.game.ad.impl;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.ResponseInfo;
import com.weibo.game.ad.Constants;
import com.weibo.game.ad.eversdk.core.AdStrategyData;
import com.weibo.game.ad.intef.GameBannerAdListener;
import com.weibo.game.ad.utils.CommonUtils;
import com.weibo.game.ad.utils.LogUtils;
import com.weibo.game.ad.view.GameAdViewNew;

public class GoogleBannerAd extends EverBannerAd {
    private AdView adView;
    private AdRequest adRequest;

    public GoogleBannerAd(Activity activity, String adid, AdStrategyData adStrategyData, GameBannerAdListener bannerAdListener, boolean isTestMode) {
        super(activity, adid, adStrategyData, bannerAdListener, isTestMode);


    }

    /**
     * Each callback passes getChannelName(), which is an empty string until a response has
     * arrived, so events before that carry no name.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();

            if (_bannerAdListener != null) {
                _bannerAdListener.onAdClosed(getChannelName(), _ex);
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            LogUtils.getInstance().e("onAdFailedToLoad---> " + errorCode);
            if (_bannerAdListener != null) {
                _bannerAdListener.onAdFailedToLoad(errorCode, getChannelName(), _ex);
            }
        }

        // Leaving the app and impressions are not forwarded to the game listener.
        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();


        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            if (_bannerAdListener != null) {
                _bannerAdListener.onAdOpened(getChannelName(), _ex);
            }
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            LogUtils.getInstance().e("onAdLoaded---> ");
            if (_bannerAdListener != null) {
                _bannerAdListener.onAdLoaded(getChannelName(), _ex);
            }
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            if (_bannerAdListener != null) {
                _bannerAdListener.onAdClicked(getChannelName(), _ex);
            }

        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();


        }
    };

    @Override
    public GameAdViewNew addBannerView() {
        //用来接收谷歌返回的广告
        LogUtils.getInstance().e("addBannerView--->");
        // Each call builds a new AdView and adds it to _gameAdView, and adView then refers only to
        // the newest one.
        adView = new AdView(_activity);
        adView.setAdUnitId(_placeId);
        adView.setAdListener(adListener);
        _gameAdView.addView(adView);


        //将view返回给用户

        return _gameAdView;
    }

    @Override
    public void show() {
        // Every call issues a fresh request, so calling show() again loads a new ad into the same
        // view.
        if (adView != null) {
            if (_isTestMode) {
                // Test mode uses the request built by CommonUtils. Otherwise a plain request with
                // no extras is sent.
                adRequest = CommonUtils.getInstance(_activity).getAdRequest();
            } else {
                adRequest = new AdRequest.Builder().build();
            }
            // The size is set before loadAd so the request uses it, and only once per view.
            AdSize adSize = getAdSize(_activity);
            // A width computed for a later orientation is ignored after the first show(), even if
            // the screen has rotated since.
            if (adView.getAdSize() == null) {
                adView.setAdSize(adSize);
            }

            adView.loadAd(adRequest);
        } else {
            if (_bannerAdListener != null) {
                // Constants.loadError is a string and is parsed to an int for this callback.
                _bannerAdListener.onAdFailedToLoad(Integer.parseInt(Constants.loadError), getChannelName(),_ex);
            }
        }
    }

    private AdSize getAdSize(Activity activity) {
        // Step 2 - Determine the screen width (less decorations) to use for the ad width.
        // 第 2 步 - 确定屏幕宽度（去除装饰）以用作广告宽度。
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to a density-independent width and truncates it, so 1080 px at density
        // 2.625 gives 411.43, which is sent as 411 dp.
        int adWidth = (int) (widthPixels / density);

        // Step 3 - Get adaptive ad size and return for setting on the ad view.
        // 第 3 步 - 获取自适应广告大小并返回以用于在广告视图上设置。
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Reads the adapter class name from the last response. With no view or no response yet, it
     * returns an empty string.
     */
    private String getChannelName() {

        String result = "";
        if (adView != null) {
            ResponseInfo responseInfo = adView.getResponseInfo();
            if (responseInfo != null) {
                result = responseInfo.getMediationAdapterClassName();
            }
        }
        return result;
    }

}
