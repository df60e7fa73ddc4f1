/*
 * Loads, shows and tracks a rewarded video ad for one ad id by fetching a strategy (a list of
 * channel entries) from LoadAdCombineGeneralApi, building one EverADRewardVideo per entry, and
 * loading one entry at a time. loadRewardVideoAd checks the network and calls loadStrategyData.
 * The strategy callback builds or patches listAD and starts loading at index loadCount. From then
 * on the inner listener drives the flow: a failure advances loadCount, and reLoadData tries the
 * next entry or, once every entry has failed, schedules a delayed strategy refetch, at most
 * repeatNum times. A close requests a new load and empties listAD. showRewardVideoAd plays the
 * first ready entry, and each load, show, click and reward event is also sent to LoadDataUtils
 * statistics.
 */
package com.weibo.game.ad.view;

import android.app.Activity;
import android.os.Handler;

import com.weibo.game.ad.Constants;
import com.weibo.game.ad.api.LoadAdCombineGeneralApi;
import com.weibo.game.ad.eversdk.core.AdStrategy;
import com.weibo.game.ad.eversdk.core.AdStrategyData;
import com.weibo.game.ad.eversdk.core.RewardAdData;
import com.weibo.game.ad.eversdk.interfaces.IEverRewardAdListener;
import com.weibo.game.ad.factory.EverADFactory;
import com.weibo.game.ad.impl.EverADRewardVideo;
import com.weibo.game.ad.intef.GameRewardAdListener;
import com.weibo.game.ad.intef.LoadRewardVideoDataListener;
import com.weibo.game.ad.utils.LoadDataUtils;
import com.weibo.game.ad.utils.LogUtils;
import com.weibo.game.ad.utils.NetCheckUtil;
import com.weibo.game.sinagameadsdk.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GameRewardVideoAd {
    private String tag = GameRewardVideoAd.class.getSimpleName();
    private Activity activity;
    /**
     * Reward type and amount set by setRewardData; it is handed unchanged to onReward when a video
     * completes.
     */
    private RewardAdData adData;
    /**
     * One entry per strategy entry, in strategy order, so index i here matches index i of
     * adStrategy's data; null until the first strategy or test entry arrives.
     */
    private List<EverADRewardVideo> listAD;
    private String adId;
    /**
     * Index into listAD of the entry being loaded. It wraps to 0 when every entry has failed, and
     * resets when an ad starts showing or a strategy arrives.
     */
    private int loadCount = 0;
    private boolean isTestMode;
    /**
     * Number of the next delayed retry and the multiplier of its delay. It grows after each retry
     * runs and goes back to 1 once an ad loads; reLoadData stops scheduling once it passes
     * repeatNum.
     */
    private int loadStrategyDataCount = 1;
    /**
     * Base retry delay in milliseconds.
     */
    private long tryLoadTime = 10 * 1000L;
    /**
     * Caller's listener; may be null, so every callback checks it first.
     */
    private IEverRewardAdListener rewardAdListener;
    /**
     * Last strategy received, possibly null; reLoadData reads its entry count and repeatNum.
     */
    private AdStrategy adStrategy;
    /**
     * Ad ids with a strategy request in flight. Only this instance's adId is ever added. While it
     * is present, loadStrategyData returns early, which stops duplicate requests. It is removed on
     * ad success, ad failure, strategy failure and a strategy with no entry.
     */
    private List<String> loadingAdIds = new ArrayList<>();

    /**
     * Nothing loads until loadRewardVideoAd is called.
     */
    public GameRewardVideoAd(Activity activity, String adId) {
        this.activity = activity;
        this.adId = adId;
        adData = new RewardAdData();
    }

    /**
     * A null activity makes this return with no callback. Without network, the id is released and
     * the failure reported only when a listener is set; otherwise nothing happens.
     */
    public void loadRewardVideoAd(Activity activity) {
        if (activity != null) {
            this.activity = activity;
            if (NetCheckUtil.checkNet(activity)) {
                // The ready check is only logged and does not change the flow.
                LogUtils.getInstance().e("isReady--->" + isReady(activity));

                loadStrategyData();
            } else {
                if (rewardAdListener != null) {
                    LogUtils.getInstance().e("no fill");
                    removeAdId();
                    rewardAdListener.onRewardVideoLoadFailed(Constants.loadError, activity.getResources().getString(R.string.net_error));
                }
            }
        }
    }

    /**
     * 使用固定的测试广告位加载视频广告
     */
    private void testBiddingAd() {
        // Appends one fixed entry in test mode to any existing entries, then loads the entry at
        // loadCount, which is the new entry only when the list was empty and loadCount is 0.
        if (listAD == null) {
            listAD = new ArrayList<>();
        }


        AdStrategyData adStrategyData = new AdStrategyData();
        adStrategyData.setChannel("google");
        adStrategyData.setChannelId("ca-app-pub-0000000000000000/0000000000");
        adStrategyData.setParameter("");

        EverADRewardVideo rewardVideo = EverADFactory.buildRevardVideoAD(activity, adId, adStrategyData, new GameRewardVideoAdListener(), true);
        listAD.add(rewardVideo);

        loadVideoData();
    }

    /**
     * 显示视频广告
     */
    public void showRewardVideoAd(final Activity activity) {

        // Scans in list order and shows only the first ready entry. If entries exist but none is
        // ready, it returns with no callback; only an empty or null list reports ad_no_load.
        if (listAD != null && listAD.size() > 0) {
            for (int i = 0; i < listAD.size(); i++) {
                if (listAD.get(i).isReady()) {
                    listAD.get(i).show();
                    return;
                }
            }

        } else {
            if (rewardAdListener != null && activity != null) {
                rewardAdListener.showAdFiled(activity.getResources().getString(R.string.ad_no_load));
            }
        }
    }

    /**
     * 返回视频广告监听
     */
    public void setRewardAdListener(IEverRewardAdListener rewardAdListener) {
        this.rewardAdListener = rewardAdListener;
    }

    /**
     * view 销毁
     */
    public void onDestroy() {
        if (listAD != null && listAD.size() > 0) {
            // Acts only on the entry at loadCount, not on every entry.
            listAD.get(loadCount).destroy();
        }
    }

    /**
     * View 暂停加载资源
     */
    public void onPause() {
        if (listAD != null && listAD.size() > 0) {
            listAD.get(loadCount).pause();
        }
    }

    /**
     * 恢复View暂停加载资源
     */
    public void onResume() {
        if (listAD != null && listAD.size() > 0) {
            listAD.get(loadCount).resume();
        }
    }

    /**
     * 判断视频广告是否加载准备好展示
     */
    public boolean isReady(Activity activity) {

        if (listAD != null && listAD.size() > 0) {
            for (int i = 0; i < listAD.size(); i++) {
                if (listAD.get(i).isReady()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 设置奖励类型的个数
     */
    public void setRewardData(int num, String type) {
        // Stored for later use: the values are delivered through onReward, not sent with the load.
        adData.setType(type);
        adData.setAmount(num);
    }

    /**
     * 加载视屏数据
     */
    private void loadVideoData() {
        LogUtils.getInstance().e("loadVideoData-->" + loadCount);
        // Starts loading only the entry at loadCount; the result comes back through
        // GameRewardVideoAdListener.
        if (listAD != null && listAD.size() > 0) {
            listAD.get(loadCount).load();
        }
    }


    /**
     * 加载策略数据
     */
    private void loadStrategyData() {
        // Does nothing beyond logging when adId is already in loadingAdIds; otherwise it registers
        // the id and asks for a strategy.
        LogUtils.getInstance().e("loadStrategyData-->" + adId);
        if (loadingAdIds != null) {
            LogUtils.getInstance().e("loadAd IS NOT NULL");
            if (loadingAdIds.size() > 0) {
                //循环
                for (String id : loadingAdIds) {
                    if (id.equals(adId)) {
                        LogUtils.getInstance().e("return--->");
                        return;
                    } else {
                        loadingAdIds.add(adId);
                    }
                }
            } else {
                loadingAdIds.add(adId);
            }
        } else {
            loadingAdIds = new ArrayList<>();
            loadingAdIds.add(adId);
        }

        // A failed strategy request is reported to this ad's listener.
        LoadAdCombineGeneralApi.getInstance().setRewardAdListener(rewardAdListener);
        LoadAdCombineGeneralApi.getInstance().loadStrategyData(activity, adId, Constants.videoType, new LoadRewardVideoDataListener() {
            @Override
            public void loadRewardData(AdStrategy strategyData, boolean isTestMode) {
                adStrategy = strategyData;
                // Three cases. With no list, every entry is built. With the same size, only
                // indexes whose channel and channelId differ are rebuilt, so already built entries
                // are kept: strategy [A,B] against list [A,C] keeps index 0 and rebuilds index 1
                // as B. With a different size, the list is rebuilt.
                if (strategyData != null && strategyData.getData() != null) {
                    if (listAD == null) {
                        listAD = new ArrayList<>();
                        for (int j = 0; j < strategyData.getData().size(); j++) {
                            EverADRewardVideo rewardVideo = EverADFactory.buildRevardVideoAD(activity, adId, strategyData.getData().get(j), new GameRewardVideoAdListener(), isTestMode);
                            listAD.add(rewardVideo);
                        }
                    } else {
                        if (listAD.size() == strategyData.getData().size()) {
                            for (int i = 0; i < strategyData.getData().size(); i++) {
                                if (listAD.get(i).isContain(strategyData.getData().get(i).getChannel(), strategyData.getData().get(i).getChannelId())) {
                                    LogUtils.getInstance().e("is continue");
                                    continue;
                                } else {
                                    EverADRewardVideo rewardVideo = EverADFactory.buildRevardVideoAD(activity, adId, strategyData.getData().get(i), new GameRewardVideoAdListener(), isTestMode);
                                    // Removing and inserting at i keeps the new entry at the same
                                    // index as its strategy entry.
                                    listAD.remove(i);
                                    listAD.add(i, rewardVideo);
                                }
                            }
                        } else {
                            listAD.clear();
                            for (int j = 0; j < strategyData.getData().size(); j++) {
                                EverADRewardVideo rewardVideo = EverADFactory.buildRevardVideoAD(activity, adId, strategyData.getData().get(j), new GameRewardVideoAdListener(), isTestMode);
                                listAD.add(rewardVideo);
                            }
                        }
                    }
                    // The new list may be shorter: load it from its first entry.
                    loadCount = 0;
                    loadVideoData();
                }
                // With no entry nothing loads: release the id and report the failure, or every
                // later load would return early.
                if (strategyData == null || strategyData.getData() == null || strategyData.getData().isEmpty()) {
                    removeAdId();
                    if (rewardAdListener != null) {
                        rewardAdListener.onRewardVideoLoadFailed(Constants.loadError, activity.getResources().getString(R.string.ad_no_load));
                    }
                }
            }

            @Override
            public void loadRewardFailed() {
                removeAdId();
            }
        });
    }


    /**
     * 延迟请求资源
     */
    public void tryLoadData(final int attempt) {
        // Delay is attempt × tryLoadTime: 1 gives 10 s, 2 gives 20 s. Handler() binds to the
        // calling thread's Looper, so the thread that runs this must have one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadStrategyData();
                // The counter is read when the retry is scheduled and grows only after the request
                // is sent, so each retry waits longer. With repeatNum 2: retry 1 waits 10 s, retry
                // 2 waits 20 s, then the counter is 3 and reLoadData schedules no more.
                loadStrategyDataCount++;
            }
        }, attempt * tryLoadTime);

    }

    /**
     * 动态加载资源
     */
    private void reLoadData() {
        // Runs after onRewardAdFailed has advanced loadCount. With three entries, failures at 0
        // and 1 load entries 1 and 2; a failure at 2 makes loadCount 3, which is not below 3, so
        // it wraps to 0 and a delayed strategy refetch is scheduled. A null strategy or an empty
        // entry list makes this do nothing.
        if (adStrategy != null) {
            List<AdStrategyData> dataList = adStrategy.getData();
            int repeatNum = adStrategy.getRepeatNum();
            if (dataList != null && dataList.size() > 0) {
                LogUtils.getInstance().e("dataList...size" + dataList.size() + "loadcont-->" + loadCount);
                if (loadCount < dataList.size()) {
                    loadVideoData();
                } else {
                    loadCount = 0;
                    // When the retry budget is spent, loading stops until the caller calls
                    // loadRewardVideoAd again.
                    if (loadStrategyDataCount <= repeatNum) {
                        tryLoadData(loadStrategyDataCount);
                    }
                }
            }
        }

    }

    /**
     * 移除正在加载的当前位置ID
     */
    private void removeAdId() {
        // Only the first matching id is removed.
        if (loadingAdIds != null && loadingAdIds.size() > 0) {

            for (String id : loadingAdIds) {
                LogUtils.getInstance().e("adId-->" + id);
                if (id.equals(adId)) {
                    LogUtils.getInstance().e("adIds-->" + id);
                    loadingAdIds.remove(id);
                    // Leaves the loop at once: going on after a remove throws
                    // ConcurrentModificationException.
                    break;
                }
            }
        }
    }


    /**
     * 广告加载返回
     */
    private class GameRewardVideoAdListener implements GameRewardAdListener {

        @Override
        public void onRewardLoad(String channel, String channelId) {
            // Maps the channel name to a numeric code through LoadDataUtils and records a
            // load-request event for this entry.
            int channelCode = LoadDataUtils.getInstance(activity).getChannel(channel);
            LogUtils.getInstance().e("channel-->" + channelCode);

            //发送发出策略请求包CHANNEL本地给的值
            LoadDataUtils.getInstance(activity).statisticsAdData("7656117754", adId, Constants.type_statisticsLoad, channelCode, Constants.adType_video, channelId);
        }

        @Override
        public void onRewardAdLoaded(String channel, String channelId) {
            // Resets the retry counter so a later run of failures starts again at the shortest
            // delay.
            loadStrategyDataCount = 1;
            //移除正在加载的ID
            removeAdId();
            LogUtils.getInstance().e("placementId-->" + channelId);
            int channelCode = LoadDataUtils.getInstance(activity).getChannel(channel);
            LoadDataUtils.getInstance(activity).statisticsAdData("7656117754", adId, Constants.type_statisticsLoaded, channelCode, Constants.adType_video, channelId);
            if (rewardAdListener != null) {
                rewardAdListener.onRewardVideoLoaded(channel);
            }
        }

        @Override
        public void onRewardAdFailed(String errorCode, String errorMsg, String channel, String channelId) {
            // Advanced before reLoadData so that it loads the next entry rather than the one that
            // failed.
            loadCount++;
            int channelCode = LoadDataUtils.getInstance(activity).getChannel(channel);
            LogUtils.getInstance().e("errorMsg--->" + errorMsg);
            LoadDataUtils.getInstance(activity).statisticsAdData("7656117754", adId, Constants.type_statisticsError, channelCode, Constants.adType_video, channelId, errorCode + "-" + errorMsg);
            reLoadData();
            removeAdId();
            // The caller hears each entry's failure, even when reLoadData has just started loading
            // another entry.
            if (rewardAdListener != null) {
                rewardAdListener.onRewardVideoLoadFailed(errorCode, errorMsg);
            }
            LogUtils.getInstance().e("placementId-->" + channelId);
        }

        @Override
        public void onRewardAdStart(String channel, String channelId) {
            // Resets so the next load after a show begins with the first entry.
            if (loadCount != 0) {
                loadCount = 0;
            }
            if (rewardAdListener != null) {
                rewardAdListener.showAdSuccess();
            }
            int channelCode = LoadDataUtils.getInstance(activity).getChannel(channel);
            LoadDataUtils.getInstance(activity).statisticsAdData("7656117754", adId, Constants.type_statisticsShow, channelCode, Constants.adType_video, channelId);
        }

        @Override
        public void onRewardAdClicked(String channel, String channelId) {

            int channelCode = LoadDataUtils.getInstance(activity).getChannel(channel);
            LoadDataUtils.getInstance(activity).statisticsAdData("7656117754", adId, Constants.type_statisticsClick, channelCode, Constants.adType_video, channelId);
        }

        @Override
        public void onRewardedComplete(String channel, String channelId) {
            // The reward is delivered only when a listener is set; the statistics event below is
            // sent either way.
            if (rewardAdListener != null) {
                LogUtils.getInstance().e("onRewardedComplete===>");
                rewardAdListener.onReward(adData);
            }
            int channelCode = LoadDataUtils.getInstance(activity).getChannel(channel);
            LoadDataUtils.getInstance(activity).statisticsAdData("7656117754", adId, Constants.type_statisticsGetReward, channelCode, Constants.adType_video, channelId);
        }

        @Override
        public void onRewardedClose(String channel, String channelId) {
            // A new strategy load is requested before the list is emptied, so the next show
            // depends on entries that strategy builds.
            loadRewardVideoAd(activity);
            if (listAD != null && listAD.size() > 0) {
                listAD.clear();
            }
            LogUtils.getInstance().e("onRewardedClose--->");
            if (rewardAdListener != null) {
                rewardAdListener.onRewardVideoClose();
            }
        }

        @Override
        public void onRewardShowFailed(String errorCode, String errorMsg, String channelId) {
            // Only forwards the message; loadCount and listAD are left as they are, so the caller
            // can try showRewardVideoAd again.
            if (rewardAdListener != null) {
                rewardAdListener.showAdFiled(errorMsg);
            }
        }

        @Override
        public void onRewardShow() {
            LogUtils.getInstance().e("onRewardShow-->");

            // Looks up the class by name and calls putAFEventPoint(Activity, String, Map) with the
            // event name "ads_show" and a null map. If the class or method is absent, the
            // exception is caught and logged, so the show goes on unaffected.
            try {
                // 1.加载类对象
                Class clazz  = Class.forName("com.weibo.game.google.api.GoogleCombineUserApi");

                Method method=clazz.getMethod("putAFEventPoint", Activity.class,String.class, Map.class);

                // 2.取共享的实例，不新建：新建的对象会替换 getInstance() 返回的实例
                Object object = clazz.getMethod("getInstance").invoke(null);

                Object returnObject=method.invoke(object,activity,"ads_show",null);

                LogUtils.getInstance().e("onRewardShow 反射--》"+returnObject);

            } catch (Exception e) {
                LogUtils.getInstance().e("onRewardShow exception-->" + e.toString());
                e.printStackTrace();
            }
        }
    }
}
