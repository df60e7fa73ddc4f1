/*
 * Holds the shared settings of the ad code. These are the app ids, adapter names, type strings and
 * channel numbers. The strategy requests, the banner callbacks and the statistics reports in
 * LoadAdCombineGeneralApi all read them, so a change here changes what is sent to the server and
 * how callback messages are classified.
 */
package com.weibo.game.ad;

public class Constants {

    /**
     * appinfo
     */
    public static final String appKey = "YOUR_APP_KEY";

    public static final String unit_gameId = "YOUR_UNITY_GAME_ID";

    public static final String mintergalAppKey = "YOUR_MINTEGRAL_APP_KEY";

    public static final String mintergalAppID = "YOUR_MINTEGRAL_APP_ID";

    public static final String google_app_id = "YOUR_ADMOB_APP_ID";

    public static final String ttAppId = "YOUR_TT_APP_ID";

    /**
     * 安卓整合adapter对应的名字
     */
    public static final String value_adapter = "Adapter";
    /**
     * getChannel matches nine of these names as case-sensitive substrings of a callback message,
     * in a fixed order starting with value_admob, then values_vungle. The first match wins.
     */
    public static final String value_admob = "AdMobAdapter";
    public static final String value_myMintergal = "AdmobNewRewardVideoAdapter";
    public static final String value_myTTAd = "AdmobRewardVideoAdapter";
    public static final String value_myTarget = "MyTargetRewardedAdapter";
    public static final String value_appLovin = "ApplovinAdapter";
    public static final String value_facebook = "FacebookAdapter";
    public static final String value_tapjoy = "TapjoyAdapter";
    public static final String value_unity = "UnityAdapter";
    public static final String values_vungle = "VungleAdapter";
    public static final String value_ironSource = "IronSourceRewardedAdapter";
    public static final String value_colony = "AdColonyAdapter";
    public static final String value_chartboost = "ChartboostAdapter";

    /**
     * Unlike the other constants these are not final, so any code can reassign them at run time.
     */
    public static String order_google = "google";
    public static String order_facebook = "facebook";
    public static String order_unity = "unity";
    public static String order_applovin = "applovin";

    public static final String loadError = "2000";
    /**
     * loadAdStrategy compares the requested type with these strings to decide which of
     * bannerAdType, videoAdType and interstitialAdType to set. The strategy answer is then routed
     * to listeners by the same strings.
     */
    public static final String videoType = "2"; //激励视频
    public static final String bannerType = "1"; //插屏广告 ，具体是插屏还是banner,与渠道对应关系有关
    public static final String interstitialType = "3"; //插屏广告

    public static final String Banner = "banner";
    public static final String Default_reward_type = "Default";
    public static final String isFb = "isFb";
    public static final String isGoogle = "isGoogle";

    /**
     * These are the int ad types sent as the adType argument of statisticsAdData; the banner
     * callbacks always pass adType_banner.
     */
    public static final int adType_banner = 1;//广告类型 banner
    public static final int adType_video = 2;//视频
    public static final int adType_cp = 3;

    /**
     * These values fill the countType argument of statisticsAdData; the banner callbacks send the
     * error, loaded, show and click codes.
     */
    public static final int type_statisticsError = -1;//投放加载广告失败和广告相关异常
    public static final int type_statisticsLoaded = 1;//投放加载广告成功
    public static final int type_statisticsShow = 2;//投放展示广告
    public static final int type_statisticsClick = 3;//投放点击广告
    public static final int type_statisticsGetReward = 4;//投放获得广告奖励
    public static final int type_statisticsRequestAdShow = 5;  //请求显示相关的广告
    public static final int type_statisticsLoad = 10;//投放开始广告加载

    /**
     * Sent as the channelId argument of statisticsAdData. getChannel produces only some of these
     * ids.
     */
    public static final int channel_facebook = 1;//FACEBOOK
    public static final int channel_google = 2;//GOOGLE
    public static final int channel_unity = 3;//UNITY
    public static final int channel_IronSource = 4;//IRONSOURCE
    public static final int channel_AppLovin = 5;//APPLOVIN
    public static final int channel_Tapjoy = 6;//TAPJOY
    public static final int channel_Vangle = 7;//VANGLE
    public static final int channel_colony = 8;//AdColony
    public static final int channel_chartboost = 9;//Chartboost
    public static final int channel_myTarget = 10;//MyTarget
    public static final int channel_ttAd = 11;//穿山甲
    public static final int channel_mopub = 12;//mopub
    public static final int channel_mingeral = 13;//Mintegral

    /**
     * getChannel returns this when the message is empty or contains none of the adapter names it
     * tests.
     */
    public static final int channel_normal = -1;//未知渠道
}
