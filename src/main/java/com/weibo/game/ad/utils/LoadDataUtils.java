/*
 * Sends ad statistics events and ad strategy requests to the backend through request classes,
 * attaching the user id stored under the "uid" key by SpUtils. It also maps a mediation message to
 * a channel constant, and parses a strategy JSON response into AdStrategy and AdStrategyData
 * objects. A single shared instance is reached through getInstance, which keeps the first context
 * it is given.
 */
package com.weibo.game.ad.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.weibo.game.ad.Constants;
import com.weibo.game.ad.eversdk.core.AdStrategy;
import com.weibo.game.ad.eversdk.core.AdStrategyData;
import com.weibo.game.ad.eversdk.core.StatisticsCountData;
import com.weibo.game.ad.eversdk.http.LoadAdStrategyRequest;
import com.weibo.game.ad.eversdk.http.StatisticsAdDataRequest;
import com.weibo.game.ad.eversdk.interfaces.OnResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取数据
 */

public class LoadDataUtils {

    private static LoadDataUtils instance;
    private Context context;
    private final static String TAG = LoadDataUtils.class.getSimpleName();

    public LoadDataUtils(Context context) {
        this.context = context;
    }

    public static LoadDataUtils getInstance(Context context) {
        if (null == instance) {
            instance = new LoadDataUtils(context);
        }
        return instance;
    }

    /**
     * @param appKey      app key
     * @param adId        广告id
     * @param countType   统计类型
     * @param channelId   渠道id
     * @param adType      广告类型
     * @param placementId 广告位id
     */
    public void statisticsAdData(String appKey, String adId, int countType, int channelId, int adType, String placementId) {
        // The user id falls back to an empty string when it is not stored. If the context is null,
        // the empty id is sent and the request is built with the null context.
        LogUtils.getInstance().e("placement--/"+placementId);
        String uid = "";
        if (context != null) {
            uid = SpUtils.getUid(context, "uid","");
        }
        new StatisticsAdDataRequest(context).
                statisticsAdDataCount(appKey, uid, adId, countType, channelId, adType, placementId, new StatisticsListener());
    }

    /**
     * Handles the statistics response. A null or empty result is ignored. A missing "msg" gives an
     * empty string and a missing "status" gives 0, and malformed JSON is caught and printed
     * instead of being thrown.
     */
    private class StatisticsListener implements OnResponseListener<String> {

        @Override
        public void onResponse(String result) {
            if (TextUtils.isEmpty(result)) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                StatisticsCountData statisticsCountData = new StatisticsCountData();
                statisticsCountData.setMsg(jsonObject.optString("msg"));
                statisticsCountData.setStatus(jsonObject.optInt("status"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Same as the overload above, with the error message also passed to the request. The message
     * is logged before sending.
     */
    public void statisticsAdData(String appKey, String adId, int countType, int channelId, int adType, String placementId, String errorMsg) {
        String uid = "";
        if (context != null) {
            uid = SpUtils.getUid(context, "uid","");
        }
        LogUtils.getInstance().e("errorMsg--->"+errorMsg +"--placementId---"+placementId);
        new StatisticsAdDataRequest(context).
                statisticsAdDataCount(appKey, uid, adId, countType, channelId, adType, placementId,errorMsg, new StatisticsListener());
    }


    private Activity activity;

    /**
     * 获取广告策略
     */
    public void loadStategryData(Activity activity, String pkgName, String versionCode, String adType) {
        // The activity serves both as the request context and as the source of the stored user id.
        this.activity = activity;
        new LoadAdStrategyRequest(activity).
                loadAdStrategy(pkgName, versionCode, adType, SpUtils.getUid(activity, "uid", ""), new AdStrategyListener());
    }


    private class AdStrategyListener implements OnResponseListener<String> {

        @Override
        public void onResponse(String result) {
            if (TextUtils.isEmpty(result)) {
                return;
            }
        }
    }

    //获取渠道
    public int getChannel(String msg) {
        // Null and empty messages are handled by TextUtils.isEmpty and give the normal channel, as
        // does any message that matches no check.
        LogUtils.getInstance().e("msg-->" + msg);

        if (TextUtils.isEmpty(msg))
            return Constants.channel_normal;
        // The checks are substring tests run in order, and the first match wins. For example, a
        // message containing both the admob value and the facebook value maps to the Google
        // channel, because admob is tested first.
        if (msg.contains(Constants.value_admob)) {
            return Constants.channel_google;
        } else if (msg.contains(Constants.values_vungle)) {
            return Constants.channel_Vangle;
        } else if (msg.contains(Constants.value_facebook) || msg.equals(Constants.order_facebook)) {
            return Constants.channel_facebook;
        } else if (msg.contains(Constants.value_unity) || msg.equals(Constants.order_unity)) {
            return Constants.channel_unity;
        } else if (msg.contains(Constants.value_tapjoy)) {
            return Constants.channel_Tapjoy;
        } else if (msg.contains(Constants.value_appLovin) || msg.equals(Constants.order_applovin)) {
            return Constants.channel_AppLovin;
        } else if (msg.contains(Constants.value_ironSource)) {
            return Constants.channel_IronSource;
        } else if (msg.contains(Constants.value_colony)) {
            return Constants.channel_colony;
        } else if (msg.contains(Constants.value_chartboost)) {
            return Constants.channel_chartboost;
        } else if (msg.contains(Constants.value_myTarget)) {
            return Constants.channel_myTarget;
        } else if (msg.contains(Constants.value_myTTAd)) {
            return Constants.channel_ttAd;
        } else if (msg.contains(Constants.value_myMintergal)) {
            return Constants.channel_mingeral;

        }

        return Constants.channel_normal;
    }

    /**
     * Fills msg, status and retry_num with defaults when they are missing (empty string, 0 and 0).
     * Any parse failure is caught, so a partly filled object is still returned.
     */
    public AdStrategy parserData(String content) {
        AdStrategy adStrategy = new AdStrategy();
        try {
            JSONObject jsonObject = new JSONObject(content);
            adStrategy.setMsg(jsonObject.optString("msg"));
            adStrategy.setStatus(jsonObject.optInt("status"));
            adStrategy.setRepeatNum(jsonObject.optInt("retry_num"));

            // getJSONArray throws if "data" is absent. In that case setData is never reached,
            // though msg, status and the retry count are already set.
            JSONArray array = jsonObject.getJSONArray("data");
            List<AdStrategyData> list = new ArrayList<>();
            if (array != null && array.length() > 0) {
                // Every element needs "channel", "channel_id" and "parameter", since getString
                // throws on a missing key. For example, with two elements where the second lacks
                // "parameter", the exception leaves setData uncalled and the first element is
                // dropped too.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    AdStrategyData adStrategyData = new AdStrategyData();
                    adStrategyData.setChannel(object.getString("channel"));
                    adStrategyData.setChannelId(object.getString("channel_id"));
                    adStrategyData.setParameter(object.getString("parameter"));
                    list.add(adStrategyData);
                }
            }
            // An empty data array gives an empty list, not a missing one.
            adStrategy.setData(list);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return adStrategy;
    }


}
