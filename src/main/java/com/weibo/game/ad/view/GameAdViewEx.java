/*
 * Shows a banner ad by trying ad channels in order until one loads. loadBannerAd checks the
 * network and asks the shared strategy API for a banner strategy. The callback builds or updates
 * one EverBannerAd per strategy entry and resets loadCount. loadBannerDatas then puts the view of
 * the entry at loadCount into this layout and shows it. Each load failure reported to
 * BannerAdListener moves loadCount one step forward and tries the next entry, until the entries
 * run out. Load, failure and click events are passed to the registered listener and recorded as
 * statistics.
 */
package com.weibo.game.ad.view;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.weibo.game.ad.Constants;
import com.weibo.game.ad.api.LoadAdCombineGeneralApi;
import com.weibo.game.ad.bean.GameAdSize;
import com.weibo.game.ad.eversdk.core.AdStrategy;
import com.weibo.game.ad.eversdk.core.AdStrategyData;
import com.weibo.game.ad.eversdk.interfaces.IEverBannerAdListener;
import com.weibo.game.ad.factory.EverBannerAdFactory;
import com.weibo.game.ad.impl.EverBannerAd;
import com.weibo.game.ad.intef.GameBannerAdListener;
import com.weibo.game.ad.intef.LoadBannerDatasListener;
import com.weibo.game.ad.utils.LoadDataUtils;
import com.weibo.game.ad.utils.LogUtils;
import com.weibo.game.ad.utils.NetCheckUtil;
import com.weibo.game.sinagameadsdk.R;

import java.util.ArrayList;
import java.util.List;

public class GameAdViewEx extends RelativeLayout {

    /**
     * Index into bannerAds of the channel being tried. It grows by one per failed load and is
     * reset to 0 for each fetched strategy.
     */
    private int loadCount = 0;
    private String adId;
    /**
     * One wrapper per strategy entry, kept in strategy order. It is null until the first strategy
     * arrives; later strategies update it in place.
     */
    private List<EverBannerAd> bannerAds;
    private IEverBannerAdListener bannerAdListener;
    /**
     * Holds the latest strategy passed to the callback, even a null one. reLoadData uses its entry
     * count as the upper bound for loadCount.
     */
    private AdStrategy adStrategy;
    private Context mContext;



    public GameAdViewEx(Context context) {
        super(context);
    }

    /**
     * The context kept here is used for the statistics calls, and adId is passed to every strategy
     * request and factory call.
     */
    public GameAdViewEx(Context context, String adId) {
        super(context);
        this.mContext = context;
        this.adId = adId;
    }



    /**
     * When the network check fails, the listener gets Constants.loadError and no strategy is
     * requested. Otherwise the work goes on in the strategy callback.
     */
    public void loadBannerAd(Activity activity) {
        if (NetCheckUtil.checkNet(activity)) {
            // A failed strategy request is reported to this view's listener.
            LoadAdCombineGeneralApi.getInstance().setBannerAdListener(bannerAdListener);
            LoadAdCombineGeneralApi.getInstance().loadStrategyData(activity, adId, Constants.bannerType, new LoadBannerDatasListener() {
                @Override
                public void loadBannerData(AdStrategy strategy, boolean isTestMode) {
                    adStrategy = strategy;
                    // A null strategy or null entry list ends the callback. Nothing is shown and
                    // the listener is not told.
                    if (strategy != null && strategy.getData() != null) {
                        if (bannerAds == null) {
                            bannerAds = new ArrayList<>();
                            for (int i = 0; i < strategy.getData().size(); i++) {
                                EverBannerAd everBannerAd = EverBannerAdFactory.buildBannerAd(activity, adId,
                                        strategy.getData().get(i), new BannerAdListener(), isTestMode);
                                bannerAds.add(everBannerAd);
                            }
                        } else {
                            // When the sizes match, only the positions whose channel or channel id
                            // changed are rebuilt. For example, existing [A, X, C] against
                            // strategy [A, B, C] rebuilds only index 1 and keeps the loaded
                            // wrappers for A and C.
                            if (bannerAds.size() == strategy.getData().size()) {
                                for (int i = 0; i < strategy.getData().size(); i++) {
                                    if (!bannerAds.get(i)
                                            .isContain(strategy.getData().get(i).getChannel(),
                                                    strategy.getData().get(i).getChannelId())) {
                                        EverBannerAd everBannerAd = EverBannerAdFactory.buildBannerAd(activity, adId,
                                                strategy.getData().get(i), new BannerAdListener(), isTestMode);
                                        bannerAds.remove(i);
                                        bannerAds.add(i, everBannerAd);
                                    }

                                }
                            }else{
                                // When the sizes differ, positions cannot be paired, so every
                                // wrapper is rebuilt.
                                bannerAds.clear();
                                for (int i = 0; i < strategy.getData().size(); i++) {
                                    EverBannerAd everBannerAd = EverBannerAdFactory.buildBannerAd(activity, adId,
                                            strategy.getData().get(i), new BannerAdListener(), isTestMode);
                                    bannerAds.add(everBannerAd);
                                }
                            }
                        }
                        // Each strategy is tried again from its first channel.
                        loadCount = 0;
                        loadBannerDatas();
                    }
                }
            });
        } else {
            if (bannerAdListener != null) {
                bannerAdListener.onBannerAdLoadFailed(Constants.loadError, activity.getResources().getString(R.string.ad_no_load));
            }
        }
    }


    /**
     * Precondition: loadCount is a valid index into bannerAds. The strategy callback sets it to 0,
     * and reLoadData calls this only when loadCount is below the entry count.
     */
    private void loadBannerDatas() {
        if (bannerAds != null && bannerAds.size() > 0) {
            GameAdViewNew adView = bannerAds.get(loadCount).addBannerView();
            int viewCount = getChildCount();
            // Clearing the old children first leaves exactly one banner in the layout. A failed
            // channel's view is replaced, not stacked.
            if (viewCount > 0) {
                LogUtils.getInstance().e("removeAllViews--->");
                removeAllViews();
                addView(adView);
            } else {
                LogUtils.getInstance().e("viewCount--->" + viewCount);
                addView(adView);
            }
            // show runs after the view is attached, so the wrapper draws into a view that is
            // already in the layout.
            bannerAds.get(loadCount).show();
        }
    }


    /**
     * set banner ad load listener
     */
    public void setBannerAdListener(IEverBannerAdListener bannerAdListener) {
        this.bannerAdListener = bannerAdListener;
    }


    /**
     * Returns the size of the first-party ad views among the direct children. When no child
     * matches, a new GameAdSize with no fields set comes back. When several match, the last one
     * wins.
     */
    public GameAdSize getGameAdSize(Activity activity) {
        int viewCount = getChildCount();
        GameAdSize gameAdSize = new GameAdSize();
        if (viewCount > 0) {
            for (int i = 0; i < viewCount; i++) {
                View view = getChildAt(i);
                if (view instanceof AdView) {
                    AdSize adSize = getAdSize(activity);
                    int height = adSize.getHeight();
                    int width = adSize.getWidth();
                    gameAdSize.setHeight(height);
                    gameAdSize.setWidth(width);
                }

                // Facebook banners are given a fixed size of 320 by 50.
                if (view instanceof com.facebook.ads.AdView) {
                    int width = 320;
                    int height = 50;
                    gameAdSize.setWidth(width);
                    gameAdSize.setHeight(height);
                }
            }
        }
        return gameAdSize;
    }



    /**
     * Created fresh for each wrapper. It forwards channel events to the public listener and drives
     * the fallback to the next channel.
     */
    private class BannerAdListener implements GameBannerAdListener {


        @Override
        public void onAdClosed(String adChannel, String adInfo) {
            if (bannerAdListener != null) {
                bannerAdListener.onBannerAdClose();
            }
        }

        /**
         * The listener hears about every single channel failure, not only the last one, and it
         * gets an empty message.
         */
        @Override
        public void onAdFailedToLoad(int errorCode, String adChannel, String adInfo) {


            if (bannerAdListener != null) {
                bannerAdListener.onBannerAdLoadFailed(errorCode + "", "");
            }
            // With three entries: a failure at index 0 tries index 1, a failure there tries index
            // 2, and a failure at index 2 makes loadCount 3, so reLoadData stops.
            loadCount++;
            reLoadData();
            int channel = LoadDataUtils.getInstance(mContext).getChannel(adChannel);
            LoadDataUtils.getInstance(mContext).statisticsAdData("YOUR_APP_ID", adId, Constants.type_statisticsError, channel, Constants.adType_banner, adInfo);
        }

        @Override
        public void onAdOpened(String adChannel, String adInfo) {

        }

        /**
         * loadCount is not reset here. A later failure goes on from the current index until the
         * next strategy callback sets it back to 0.
         */
        @Override
        public void onAdLoaded(String adChannel, String adInfo) {
            if (bannerAdListener != null) {
                bannerAdListener.onBannerAdLoaded(adChannel);
            }
            int channel = LoadDataUtils.getInstance(mContext).getChannel(adChannel);
            LogUtils.getInstance().e("channel--->" + adChannel);
            LoadDataUtils.getInstance(mContext).statisticsAdData("YOUR_APP_ID", adId, Constants.type_statisticsLoaded, channel, Constants.adType_banner, adInfo);


        }

        @Override
        public void onAdLeftApplication(String adChannel, String adInfo) {

        }

        @Override
        public void onAdClicked(String adChannel, String adInfo) {
            if (bannerAdListener != null) {
                bannerAdListener.onClickBannerAd();
            }
            int channel = LoadDataUtils.getInstance(mContext).getChannel(adChannel);
            LoadDataUtils.getInstance(mContext).statisticsAdData("YOUR_APP_ID", adId, Constants.type_statisticsClick, channel, Constants.adType_banner, adInfo);
        }

        @Override
        public void onAdImpression(String adChannel, String adInfo) {

        }
    }


    /**
     * Width in dp is the screen width in pixels divided by density, cut to an int. For example,
     * 1080 pixels at density 2.75 gives 392. The SDK then picks the anchored adaptive height for
     * that width in the current orientation.
     */
    private AdSize getAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);

    }

    /**
     * Once loadCount reaches the entry count, nothing more is tried until loadBannerAd is called
     * again. A null strategy or an empty list also stops it.
     */
    private void reLoadData() {
        if (adStrategy != null) {
            List<AdStrategyData> adStrategyDataList = adStrategy.getData();
            if (adStrategyDataList != null && adStrategyDataList.size() > 0) {
                if (loadCount < adStrategyDataList.size()) {
                    loadBannerDatas();
                }
            }
        }
    }


}
