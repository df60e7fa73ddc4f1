/*
 * Loads interstitial ads by trying ad channels in order, and fetches the strategy again with
 * growing delays when every channel fails. loadInterstitialAd checks the network and calls
 * loadStrategy. Its callback builds or updates one EverInterstitialAd per strategy entry and loads
 * the entry at loadCount. GameInterstitialListener moves loadCount forward on each failure. After
 * the last entry fails, reLoadData resets it and schedules tryLoadData, up to the strategy's
 * repeat count. A successful load resets both counters. showInterstitialAd later shows the first
 * ad in the list that is ready. Events are passed to the registered listener and recorded as
 * statistics.
 */
package com.weibo.game.ad.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.weibo.game.ad.Constants;
import com.weibo.game.ad.api.LoadAdCombineGeneralApi;
import com.weibo.game.ad.eversdk.core.AdStrategy;
import com.weibo.game.ad.eversdk.core.AdStrategyData;
import com.weibo.game.ad.eversdk.interfaces.IEverInterstitialAdListener;
import com.weibo.game.ad.factory.EverInterstitialFactory;
import com.weibo.game.ad.impl.EverInterstitialAd;
import com.weibo.game.ad.intef.GameInterstitialAdListener;
import com.weibo.game.ad.intef.LoadInterstitialDataListener;
import com.weibo.game.ad.utils.LoadDataUtils;
import com.weibo.game.ad.utils.LogUtils;
import com.weibo.game.ad.utils.NetCheckUtil;
import com.weibo.game.sinagameadsdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 插屏广告
 */
public class GameInterstitialAd {
    private String adId;
    private Activity activity;
    private IEverInterstitialAdListener interstitialAdListener;
    private AdStrategy adStrategy;
    /**
     * One wrapper per strategy entry, in strategy order. It is null until the first strategy
     * arrives.
     */
    private List<EverInterstitialAd> interstitialAdList;
    /**
     * Index of the entry being loaded. It resets to 0 after a success or after the last entry
     * fails, not when a new strategy arrives.
     */
    private int loadCount = 0;
    /**
     * Number of the next delayed refetch, starting at 1. It also multiplies the delay, and it must
     * not be above the strategy's repeatNum for a refetch to be scheduled.
     */
    private int loadStrategyDataCount = 1;
    /**
     * Base delay in milliseconds. Refetch number n waits n times this value.
     */
    private long tryLoadTime = 10000;

    public static GameInterstitialAd instance;

    private Context mContext;

    public GameInterstitialAd(Context context, String adId) {
        this.mContext = context;
        this.adId = adId;
    }


    /**
     * The activity is stored because loadStrategy and later refetches build the wrappers with it.
     */
    public void loadInterstitialAd(Activity activity) {
        this.activity = activity;
        if (NetCheckUtil.checkNet(activity)) {
            loadStrategy();


        } else {
            if (interstitialAdListener != null) {
                interstitialAdListener.onInterstitialLoadFailed(Constants.loadError, activity.getResources().getString(R.string.ad_no_load));
            }
        }

    }

    /**
     * Also used for delayed refetches, so it must not depend on anything set only by
     * loadInterstitialAd other than activity and adId.
     */
    private void loadStrategy() {
        // A failed strategy request is reported to this ad's listener.
        LoadAdCombineGeneralApi.getInstance().setInterstitialAdListener(interstitialAdListener);
        LoadAdCombineGeneralApi.getInstance().loadStrategyData(activity, adId, Constants.interstitialType, new LoadInterstitialDataListener() {

            @Override
            public void loadInterstitialData(AdStrategy strategy, boolean isTestMode) {

                adStrategy = strategy;
                // A null strategy or null entry list stops the process. No load is started and the
                // listener is not told.
                if (strategy != null && strategy.getData() != null) {
                    LogUtils.getInstance().e("msg--->" + strategy.getMsg());
                    if (interstitialAdList == null) {
                        interstitialAdList = new ArrayList<>();
                        for (int i = 0; i < strategy.getData().size(); i++) {
                            EverInterstitialAd everInterstitialAd = EverInterstitialFactory.buildInterstitialAd(activity, adId,
                                    strategy.getData().get(i), new GameInterstitialListener(), isTestMode);
                            interstitialAdList.add(everInterstitialAd);
                        }
                    } else {
                        // When the sizes match, only the positions whose channel or channel id
                        // changed are rebuilt, so wrappers that are already loaded are kept. When
                        // the sizes differ, all wrappers are rebuilt.
                        if (interstitialAdList.size() == strategy.getData().size()) {
                            for (int i = 0; i < strategy.getData().size(); i++) {
                                if (!interstitialAdList.get(i)
                                        .isContain(strategy.getData().get(i).getChannel(),
                                                strategy.getData().get(i).getChannelId())) {
                                    EverInterstitialAd everInterstitialAd = EverInterstitialFactory.buildInterstitialAd(activity, adId,
                                            strategy.getData().get(i), new GameInterstitialListener(), isTestMode);
                                    interstitialAdList.remove(i);
                                    interstitialAdList.add(i, everInterstitialAd);
                                }

                            }
                        }else{
                            interstitialAdList.clear();
                            for (int i = 0; i < strategy.getData().size(); i++) {
                                EverInterstitialAd everInterstitialAd = EverInterstitialFactory.buildInterstitialAd(activity, adId,
                                        strategy.getData().get(i), new GameInterstitialListener(), isTestMode);
                                interstitialAdList.add(everInterstitialAd);
                            }
                        }
                    }
                    // Starts with the entry at the current loadCount, which is 0 after a reset or
                    // a success.
                    loadInterstitialsData();
                }
            }
        });
    }


    /**
     * set interstitial ad load listener
     */
    public void setEverInterstitialListener(IEverInterstitialAdListener interstitialAdListener) {
        this.interstitialAdListener = interstitialAdListener;
    }


    /**
     * Goes through the list in strategy order and shows only the first ready ad. If none is ready,
     * nothing is shown and the listener is not called. Only a null or empty list reports a
     * failure.
     */
    public void showInterstitialAd(Activity activity) {
        if (interstitialAdList != null && interstitialAdList.size() > 0) {
            for (int i = 0; i < interstitialAdList.size(); i++) {
                if (interstitialAdList.get(i).isReady()) {
                    interstitialAdList.get(i).show();
                    break;
                }
            }

        } else {
            if (interstitialAdListener != null) {
                interstitialAdListener.onInterstitialLoadFailed(Constants.loadError, activity.getResources().getString(R.string.ad_no_load));
            }
        }
    }


    private class GameInterstitialListener implements GameInterstitialAdListener {

        @Override
        public void onAdClosed(String adChannel, String adInfo) {

            if (interstitialAdListener != null) {
                interstitialAdListener.onInterstitialAdClose();
            }
        }

        /**
         * Each channel failure is passed to the listener with its code and message before the next
         * channel is tried.
         */
        @Override
        public void onAdFailedToLoad(int errorCode, String msg, String adChannel, String adInfo) {
            if (interstitialAdListener != null) {
                interstitialAdListener.onInterstitialLoadFailed(errorCode + "", msg);
            }

            loadCount++;
            reLoadData();
            int channel = LoadDataUtils.getInstance(mContext).getChannel(adChannel);
            LoadDataUtils.getInstance(mContext).statisticsAdData("YOUR_APP_ID", adId, Constants.type_statisticsError, channel, Constants.adType_cp, adInfo, msg);
        }

        @Override
        public void onAdOpened(String adChannel, String adInfo) {
            int channel = LoadDataUtils.getInstance(mContext).getChannel(adChannel);
            LoadDataUtils.getInstance(mContext).statisticsAdData("YOUR_APP_ID", adId, Constants.type_statisticsShow, channel, Constants.adType_cp, adInfo);
        }

        /**
         * Resetting both counters means a later run of failures starts again from the first entry,
         * with the shortest refetch delay.
         */
        @Override
        public void onAdLoaded(String adChannel, String adInfo) {
            if (interstitialAdListener != null) {
                interstitialAdListener.onInterstitialAdLoaded(adChannel);
            }
            int channel = LoadDataUtils.getInstance(mContext).getChannel(adChannel);
            LoadDataUtils.getInstance(mContext).statisticsAdData("YOUR_APP_ID", adId, Constants.type_statisticsLoaded, channel, Constants.adType_cp, adInfo);


            if (loadCount != 0) {
                loadCount = 0;
            }
            loadStrategyDataCount = 1;

        }

        @Override
        public void onAdLeftApplication(String adChannel, String adInfo) {

        }

        @Override
        public void onAdClicked(String adChannel, String adInfo) {
            if (interstitialAdListener != null) {
                interstitialAdListener.onClickInterstitialAd();
            }
            int channel = LoadDataUtils.getInstance(mContext).getChannel(adChannel);
            LoadDataUtils.getInstance(mContext).statisticsAdData("YOUR_APP_ID", adId, Constants.type_statisticsClick, channel, Constants.adType_cp, adInfo);
        }

        @Override
        public void onAdShowFailed(String adChannel, String adInfo, String msg) {

        }

        @Override
        public void onAdImpression(String adChannel, String adInfo) {

        }
    }


    /**
     * This only loads the ad. Showing it is left to showInterstitialAd.
     */
    private void loadInterstitialsData() {
        if (interstitialAdList != null && interstitialAdList.size() > 0) {
            LogUtils.getInstance().e("loadCount--->" + loadCount + "get--->" + interstitialAdList.get(loadCount));
            interstitialAdList.get(loadCount).load();
        }
    }


    /**
     * With three entries and repeatNum 2: after the third failure, loadCount goes back to 0 and a
     * refetch is set for 10000 ms. If everything fails again, the next one waits 20000 ms. After
     * that the count is 3, which is above 2, so nothing more is scheduled.
     */
    private void reLoadData() {
        if (adStrategy != null) {
            List<AdStrategyData> adStrategyDataList = adStrategy.getData();
            int repeatNum = adStrategy.getRepeatNum();
            if (adStrategyDataList != null && adStrategyDataList.size() > 0) {
                if (loadCount < adStrategyDataList.size()) {
                    LogUtils.getInstance().e("reLoad--->" + loadCount);
                    loadInterstitialsData();
                } else {
                    loadCount = 0;
                    if (loadStrategyDataCount <= repeatNum) {
                        tryLoadData(loadStrategyDataCount);
                    }
                }
            }
        }
    }


    /**
     * new Handler() uses the calling thread's Looper, so this has to run on a thread that has one,
     * such as the main thread. The delay is count times tryLoadTime.
     */
    public void tryLoadData(final int count) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The counter goes up when the refetch runs, so the next exhaustion gets a longer
                // delay.
                loadStrategy();
                loadStrategyDataCount++;
            }
        }, (long) count * tryLoadTime);

    }

}
