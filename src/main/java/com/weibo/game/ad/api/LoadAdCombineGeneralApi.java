/*
 * Requests an ad strategy from the server for a banner, reward video or interstitial slot, parses
 * the JSON answer into an AdStrategy and hands it to the data listener registered for that type.
 * Server or network failures go to the ad listener of the same type. The load calls, the strategy
 * answer and the banner callbacks share the activity, appKey, adId, adType and adStrategy fields,
 * and each load overwrites them, so routing follows the most recent request and answer. Banner
 * callbacks from BannerAdUtilsEx report statistics and retry once by dispatching the stored
 * strategy again. A uid reaches the server only if setUid stored one before loading.
 */
package com.weibo.game.ad.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.RewardedVideoAd;
import com.weibo.game.ad.Constants;
import com.weibo.game.ad.eversdk.core.AdStrategy;
import com.weibo.game.ad.eversdk.core.AdStrategyData;
import com.weibo.game.ad.eversdk.core.AdUserID;
import com.weibo.game.ad.eversdk.core.RewardAdData;
import com.weibo.game.ad.eversdk.core.StatisticsCountData;
import com.weibo.game.ad.eversdk.http.LoadAdStrategyRequest;
import com.weibo.game.ad.eversdk.http.StatisticsAdDataRequest;
import com.weibo.game.ad.eversdk.impl.DefaultAdEverImpl;
import com.weibo.game.ad.eversdk.interfaces.IEverAd;
import com.weibo.game.ad.eversdk.interfaces.IEverAdListener;
import com.weibo.game.ad.eversdk.interfaces.IEverBannerAdListener;
import com.weibo.game.ad.eversdk.interfaces.IEverInterstitialAdListener;
import com.weibo.game.ad.eversdk.interfaces.IEverRewardAdListener;
import com.weibo.game.ad.eversdk.interfaces.OnResponseListener;
import com.weibo.game.ad.intef.FbBannerAdListener;
import com.weibo.game.ad.intef.GoogleBannerAdListener;
import com.weibo.game.ad.intef.LoadBannerDataListener;
import com.weibo.game.ad.intef.LoadBannerDatasListener;
import com.weibo.game.ad.intef.LoadInterstitialDataListener;
import com.weibo.game.ad.intef.LoadRewardVideoDataListener;
import com.weibo.game.ad.utils.BannerAdUtilsEx;
import com.weibo.game.ad.utils.LogUtils;
import com.weibo.game.ad.utils.NetCheckUtil;
import com.weibo.game.ad.utils.SpUtils;
import com.weibo.game.sinagameadsdk.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the ad strategy from the server and passes it to the data listeners of the ad type it
 * was requested for. Load failures go to the ad listener of that type, set through its setter.
 */
public class LoadAdCombineGeneralApi extends DefaultAdEverImpl implements IEverAd {

    private static String TAG = "LoadAdCombineGeneralApi";

    /**
     * This holds the most recently constructed object, because the constructor stores itself here.
     */
    private static LoadAdCombineGeneralApi instance;

    private Context mContext;

    private Activity activity;

    private IEverAdListener adListener;

    private RewardedVideoAd fbRewardedVideoAd;

    private com.google.android.gms.ads.reward.RewardedVideoAd rewardedVideoAd;

    /**
     * bannerLoadCount records whether the single banner retry has been spent: it is 0 after
     * loadBannerData and 1 once a failure has triggered the retry.
     */
    private int loadCount = 0, bannerLoadCount = 0, interstitialLoadCount = 0;
    private String adId;

    private boolean isTestMode = false;

    private String appKey;
    private String cpAdId;
    private InterstitialAd interstitialAd;

    private List<String> adIdList = new ArrayList<>();

    private AdView adView;


    private AdStrategy adStrategy;
    private String bannerAdType, interstitialAdType, videoAdType;

    private LinearLayout fbAddView;


    /**
     * This holds the type of the latest strategy answer, set by AdStrategyListener. loadAdMsg and
     * setFailedListener route by it, and so does the banner retry in the listeners below.
     */
    private String adType;

    private boolean isFb, isGoogle;

    private LinkedHashMap<String, com.google.android.gms.ads.reward.RewardedVideoAd> googleRewardVideoList = new LinkedHashMap<>();
    private LinkedHashMap<String, RewardedVideoAd> fbRewardVideoList = new LinkedHashMap<>();
    private IEverRewardAdListener rewardAdListener;

    private LoadRewardVideoDataListener rewardVideoDataListener;
    private LoadInterstitialDataListener interstitialDataListener;
    private LoadBannerDatasListener bannerDatasListener;
    private LoadBannerDataListener bannerDataListener;


    private ViewGroup viewGroup;
    private RewardAdData adData;
    private IEverInterstitialAdListener interstitialAdListener;
    private IEverBannerAdListener bannerAdListener;

    /**
     * 构造时记录为当前实例
     */
    public LoadAdCombineGeneralApi() {
        instance = this;
    }

    /**
     * 获取实例对象
     */
    public static LoadAdCombineGeneralApi getInstance() {
        // The first call builds an object, whose constructor fills instance, and later calls
        // return that same object unless another one is constructed.
        return instance == null ? new LoadAdCombineGeneralApi() : instance;
    }

    @Override
    public void isTestMode(boolean testMode) {
        super.isTestMode(testMode);
        // The flag is kept here because loadAdMsg passes it with the strategy to every data
        // listener.
        isTestMode = testMode;
    }

    @Override
    public String getAppId(Activity activity) {
        return Constants.appKey;
    }

    @Override
    public String getGoogleId(Activity activity) {
        return Constants.google_app_id;
    }

    @Override
    public void setUid(Context context, String uid) {
        super.setUid(context, uid);
        // Only a non-empty uid is stored, so an empty one leaves any earlier saved uid in place;
        // loadAdStrategy and statisticsAdData read it back with an empty default.
        new AdUserID().setUid(uid);
        //保存到文件中
        if (!TextUtils.isEmpty(uid)) {
            SpUtils.putUid(context, "uid", uid);
        }
    }

    /**
     * 加载banner广告数据
     *
     * @param activity
     * @param adId
     * @param appKey
     * @param bannerDataListener
     */
    public void loadBannerData(Activity activity, String adId, String appKey,
                               LoadBannerDataListener bannerDataListener) {
        this.activity = activity;
        this.bannerDataListener = bannerDataListener;
        // Each banner load gets its own retry.
        bannerLoadCount = 0;

        // The BannerAdUtilsEx listeners are installed before the request, so banner results from
        // that helper reach the statistics and retry logic below. With no network only
        // bannerAdListener hears of it, with code "30000", and bannerDataListener gets nothing.
        if (NetCheckUtil.checkNet(activity)) {
            BannerAdUtilsEx.getInstance(activity).setFbAdListener(fbBannerAdListener);
            BannerAdUtilsEx.getInstance(activity).setGoogleAdListener(googleBannerAdListener);
            // Unlike the loadStrategyData overloads, this passes the caller's appKey instead of
            // Constants.appKey.
            loadAdStrategy(activity, appKey, adId, Constants.bannerType);
        } else {
            if (bannerAdListener != null) {
                bannerAdListener.onBannerAdLoadFailed("30000", activity.getResources().getString(R.string.net_error));
            }
        }
    }

    /**
     * 加载激励视频广告策略数据
     *
     * @param activity
     * @param adId
     * @param adType
     */
    public void loadStrategyData(Activity activity, String adId, String adType,
                                 LoadRewardVideoDataListener rewardVideoDataListener) {
        this.activity = activity;
        this.adId = adId;
        this.rewardVideoDataListener = rewardVideoDataListener;

        // With no network this returns without telling any listener.
        if (NetCheckUtil.checkNet(activity)) {
            loadAdStrategy(activity, Constants.appKey, adId, adType);
        }
    }

    /**
     * 加载插屏广告策略数据
     *
     * @param activity
     * @param adId
     * @param adType
     */
    public void loadStrategyData(Activity activity, String adId, String adType,
                                 LoadInterstitialDataListener interstitialDataListener) {
        this.activity = activity;
        this.interstitialDataListener = interstitialDataListener;

        if (NetCheckUtil.checkNet(activity)) {
            loadAdStrategy(activity, Constants.appKey, adId, adType);
        }
    }

    /**
     * The listener type picks this overload at compile time. It feeds bannerDatasListener, but
     * unlike loadBannerData it neither resets bannerLoadCount nor installs the BannerAdUtilsEx
     * listeners.
     */
    public void loadStrategyData(Activity activity, String adId, String adType,
                                 LoadBannerDatasListener bannerDatasListener) {
        this.activity = activity;
        this.bannerDatasListener = bannerDatasListener;

        if (NetCheckUtil.checkNet(activity)) {
            loadAdStrategy(activity, Constants.appKey, adId, adType);
        }
    }

    /**
     * Records which type was asked for and keeps appId and adId for later statistics calls. It
     * then sends the saved uid with the request. An adType matching none of the three constants is
     * still sent but sets no type field.
     */
    private void loadAdStrategy(Activity activity, String appId, String adId, String adType) {
        //记录广告类型并请求广告策略数据

        if (!TextUtils.isEmpty(adType)) {
            if (adType.equals(Constants.bannerType)) {
                bannerAdType = adType;
            } else if (adType.equals(Constants.videoType)) {
                videoAdType = adType;
            } else if (adType.equals(Constants.interstitialType)) {
                interstitialAdType = adType;
            }
        }

        this.appKey = appId;
        this.adId = adId;

        LoadAdStrategyRequest adStrategyRequest = new LoadAdStrategyRequest(activity);
        String uid = SpUtils.getUid(activity, "uid", "");
        // Each request gets its own AdStrategyListener holding adType, so the answer is tied to
        // the type it was asked for.
        adStrategyRequest.loadAdStrategy(appId, adId, adType, uid, new AdStrategyListener(adType));
    }

    /**
     * The listener expects JSON with msg, status, retry_num and a data array whose items carry
     * channel, channel_id and parameter as strings.
     */
    private class AdStrategyListener implements OnResponseListener<String> {

        // The answer goes to the listeners of the type this request was made for.
        private String adType;

        AdStrategyListener(String adType) {
            this.adType = adType;
        }

        @Override
        public void onResponse(String response) {
            LogUtils.getInstance().e("s--->" + response);
            // The type is copied into the shared field before any routing, because loadAdMsg and
            // setFailedListener read the field rather than this listener.
            LoadAdCombineGeneralApi.this.adType = adType;

            if (!TextUtils.isEmpty(response)) {
                AdStrategy adStrategy = new AdStrategy();

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    adStrategy.setMsg(jsonObject.optString("msg"));
                    adStrategy.setStatus(jsonObject.optInt("status"));
                    adStrategy.setRepeatNum(jsonObject.optInt("retry_num"));

                    // getJSONArray throws when data is missing, and getString throws on a missing
                    // item key. In either case setData is never reached, and msg, status and the
                    // repeat count keep whatever was already read. For example, if the second item
                    // lacks channel_id, no data list is set at all.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    List<AdStrategyData> data = new ArrayList<>();

                    if (jsonArray != null && jsonArray.length() > 0) {

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject item = jsonArray.getJSONObject(i);

                            AdStrategyData strategyData = new AdStrategyData();

                            strategyData.setChannel(item.getString("channel"));
                            strategyData.setChannelId(item.getString("channel_id"));
                            strategyData.setParameter(item.getString("parameter"));

                            data.add(strategyData);
                        }
                    }

                    adStrategy.setData(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The strategy is stored even after a parse error. A missing status key parses as
                // 0 through optInt and takes the failure branch.
                LoadAdCombineGeneralApi.this.adStrategy = adStrategy;

                LogUtils.getInstance().e("msg--->" + LoadAdCombineGeneralApi.this.adStrategy.getMsg());

                // Only status 1 dispatches the strategy. Any other status reports failure with the
                // server msg, or with the ad_no_load string when msg is empty.
                if (LoadAdCombineGeneralApi.this.adStrategy.getStatus() == 1) {
                    loadAdMsg(loadCount);
                } else {
                    // Releases the reward ad id, as an empty response does.
                    if (rewardVideoDataListener != null && Constants.videoType.equals(adType)) {
                        rewardVideoDataListener.loadRewardFailed();
                    }
                    String statusMsg = LoadAdCombineGeneralApi.this.adStrategy.getMsg();

                    if (!TextUtils.isEmpty(statusMsg)) {
                        setFailedListener("50000", statusMsg);
                    } else {
                        // activity here is the outer field set by the last load call, so without
                        // one no failure is reported.
                        if (activity != null) {
                            setFailedListener("50000", activity.getResources().getString(R.string.ad_no_load));
                        }
                    }
                }
            } else {

                // An empty response goes to the reward data listener first, then to the ad
                // listener of the requested type with "50000".
                if (rewardVideoDataListener != null && Constants.videoType.equals(adType)) {
                    rewardVideoDataListener.loadRewardFailed();
                }

                if (activity != null) {
                    setFailedListener("50000", activity.getResources().getString(R.string.ad_no_load));
                }
            }
        }
    }

    //加载数据
    private void loadAdMsg(int loadCount) {
        // Every data listener whose type equals adType receives the stored strategy, so a banner
        // answer reaches both banner listeners if both are set. The argument plays no part in the
        // choice.
        if (adStrategy != null) {
            LogUtils.getInstance().e("adStrategy is not null");

            if (rewardVideoDataListener != null && Constants.videoType.equals(adType)) {
                LogUtils.getInstance().e("rewardVideoDataListener is not null");

                rewardVideoDataListener.loadRewardData(adStrategy, isTestMode);
            }

            if (interstitialDataListener != null && Constants.interstitialType.equals(adType)) {
                interstitialDataListener.loadInterstitialData(adStrategy, isTestMode);
            }

            if (bannerDatasListener != null && Constants.bannerType.equals(adType)) {
                bannerDatasListener.loadBannerData(adStrategy, isTestMode);
            }

            if (bannerDataListener != null && Constants.bannerType.equals(adType)) {
                bannerDataListener.loadBannerData(adStrategy, isTestMode);
            }
        }
    }

    /**
     * Tells the banner, interstitial or reward listener, by the ad type of the last answer.
     */
    private void setFailedListener(String code, String msg) {
        if (bannerAdListener != null && Constants.bannerType.equals(adType)) {
            bannerAdListener.onBannerAdLoadFailed(code, msg);
        }

        if (interstitialAdListener != null && Constants.interstitialType.equals(adType)) {
            interstitialAdListener.onInterstitialLoadFailed(code, msg);
        }

        if (rewardAdListener != null && Constants.videoType.equals(adType)) {
            rewardAdListener.onRewardVideoLoadFailed(code, msg);
        }
    }

    public void setBannerAdListener(IEverBannerAdListener bannerAdListener) {
        this.bannerAdListener = bannerAdListener;
    }

    public void setInterstitialAdListener(IEverInterstitialAdListener interstitialAdListener) {
        this.interstitialAdListener = interstitialAdListener;
    }

    public void setRewardAdListener(IEverRewardAdListener rewardAdListener) {
        this.rewardAdListener = rewardAdListener;
    }

    /**
     * Turns Google banner events from BannerAdUtilsEx into callbacks and statistics, deriving the
     * channel from the adapter name in the message.
     */
    private GoogleBannerAdListener googleBannerAdListener = new GoogleBannerAdListener() {
        @Override
        public void onAdClosed() {
            if (bannerAdListener != null) {
                bannerAdListener.onBannerAdClose();
            }
        }

        @Override
        public void onAdFailedToLoad(int code, String message) {
            // One retry per banner load: the count is checked before it is raised, so on the first
            // failure nothing is reported, the count goes from 0 to 1 and the strategy is
            // dispatched again. For example, a second failure finds the count at 1 and calls
            // onBannerAdLoadFailed with the Google error code.
            if (bannerLoadCount == 1) {
                if (bannerAdListener != null) {
                    bannerAdListener.onBannerAdLoadFailed("" + code, "谷歌插屏广告加载失败");
                }
            }

            if (bannerLoadCount < 1) {
                bannerLoadCount = 1;
                loadAdMsg(bannerLoadCount);
            }

            // Each failure, first or retried, is counted, with channel_normal when the message
            // names no tested adapter.
            int channel = getChannel(message);
            statisticsAdData(appKey, adId, Constants.type_statisticsError, channel, Constants.adType_banner);
        }

        @Override
        public void onAdLeftApplication(String message) {
            int channel = getChannel(message);
            // A left-application event is counted as a click for the channel named in the message.
            statisticsAdData(appKey, adId, Constants.type_statisticsClick, channel, Constants.adType_banner);
        }

        @Override
        public void onAdLoaded(String channelName) {
            if (bannerAdListener != null) {
                bannerAdListener.onBannerAdLoaded(channelName);
            }

            int channel = getChannel(channelName);
            statisticsAdData(appKey, adId, Constants.type_statisticsLoaded, channel, Constants.adType_banner);
        }

        @Override
        public void onAdOpened() {

        }

        @Override
        public void onAdImpression() {

        }

        @Override
        public void onAdClicked() {

        }
    };


    /**
     * The first adapter name found decides the channel, in the order tested below. A message
     * containing "FacebookAdapter" gives channel_facebook, 1, while one naming only
     * "MyTargetRewardedAdapter" gives channel_normal, -1, since that name is not tested.
     */
    public int getChannel(String message) {
        int channel = Constants.channel_normal;
        if (!TextUtils.isEmpty(message)) {
            Log.e(TAG, "msg---" + message);
            if (message.contains(Constants.value_admob)) {
                channel = Constants.channel_google;
            } else if (message.contains(Constants.values_vungle)) {
                channel = Constants.channel_Vangle;
            } else if (message.contains(Constants.value_facebook)) {
                channel = Constants.channel_facebook;
            } else if (message.contains(Constants.value_unity)) {
                channel = Constants.channel_unity;
            } else if (message.contains(Constants.value_tapjoy)) {
                channel = Constants.channel_Tapjoy;
            } else if (message.contains(Constants.value_appLovin)) {
                channel = Constants.channel_AppLovin;
            } else if (message.contains(Constants.value_ironSource)) {
                channel = Constants.channel_IronSource;
            } else if (message.contains(Constants.value_colony)) {
                channel = Constants.channel_colony;
            } else if (message.contains(Constants.value_chartboost)) {
                channel = Constants.channel_chartboost;
            }
        }

        return channel;
    }

    /**
     * This follows the same single-retry rule as the Google listener, but always reports
     * channel_facebook and sends the error statistic before the retry decision.
     */
    private FbBannerAdListener fbBannerAdListener = new FbBannerAdListener() {
        @Override
        public void onAdLoaded(Ad ad) {
            statisticsAdData(appKey, adId, Constants.type_statisticsLoaded, Constants.channel_facebook, Constants.adType_banner);
            if (bannerAdListener != null) {
                bannerAdListener.onBannerAdLoaded("");
            }
        }

        @Override
        public void onError(Ad ad, AdError error) {
            statisticsAdData(appKey, adId, Constants.type_statisticsError, Constants.channel_facebook, Constants.adType_banner);

            if (bannerLoadCount == 1) {
                if (bannerAdListener != null) {
                    // A null error still reports a failure, with code "1" and a fixed message.
                    if (error != null) {
                        bannerAdListener.onBannerAdLoadFailed("" + error.getErrorCode(), error.getErrorMessage());
                    } else {
                        bannerAdListener.onBannerAdLoadFailed("1", "facebook横屏视频加载失败");
                    }
                }
            }

            if (bannerLoadCount < 1) {
                bannerLoadCount = 1;
                loadAdMsg(bannerLoadCount);
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            statisticsAdData(appKey, adId, Constants.type_statisticsClick, Constants.channel_facebook, Constants.adType_banner);
            if (bannerAdListener != null) {
                bannerAdListener.onClickBannerAd();
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // A Facebook impression is counted as a show event.
            statisticsAdData(appKey, adId, Constants.type_statisticsShow, Constants.channel_facebook, Constants.adType_banner);
        }
    };

    private class StatisticsListener implements OnResponseListener<String> {
        @Override
        public void onResponse(String response) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    StatisticsCountData data = new StatisticsCountData();

                    data.setMsg(jsonObject.optString("msg"));
                    data.setStatus(jsonObject.optInt("status"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends one event: countType is a type_statistics code, channel a channel id and adType an
     * adType_* int. The uid is read only when activity is set and is otherwise empty. The request
     * is built with the activity field, which stays null until a load call sets it.
     */
    public void statisticsAdData(String appId, String adId, int countType, int channel, int adType) {
        StatisticsAdDataRequest dataRequest = new StatisticsAdDataRequest(activity);

        String uid = "";
        if (activity != null) {
            uid = SpUtils.getUid(activity, "uid", "");
        }

        dataRequest.statisticsAdDataCount(appId, uid, adId, countType, channel, adType, "", new StatisticsListener());
    }
}
