/*
 * Connects a Unity game to the EverSDK account and payment library and to AdEverSDK reward-video
 * ads. Unity calls the public static methods, and most of them post their work to the UI thread of
 * UnityPlayer.currentActivity. Results come back later through the listener fields, which forward
 * them to the Unity object "SingletonManagers" with UnitySendMessage, using comma-joined payloads.
 * onCreate must run first: it registers the listeners, initializes both SDKs and builds the static
 * reward ad used by the ad methods. State shared across calls is static: the GameUser saved on
 * login success, which PurchaseItem uses, and the ad-ready flag, which every ad callback
 * refreshes.
 */
package com.ixderia.idlePrimitive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.weibo.game.ad.eversdk.core.AdEverSDK;
import com.weibo.game.ad.eversdk.core.RewardAdData;
import com.weibo.game.ad.eversdk.interfaces.IAdEverSystemListener;
import com.weibo.game.ad.eversdk.interfaces.IEverRewardAdListener;
import com.weibo.game.ad.view.GameRewardVideoAd;
import com.weibo.game.eversdk.core.EverSDK;
import com.weibo.game.eversdk.core.EverUser;
import com.weibo.game.eversdk.core.GameProduct;
import com.weibo.game.eversdk.core.GameUser;
import com.weibo.game.eversdk.core.ProductDetail;
import com.weibo.game.eversdk.interfaces.listener.IEverLoginListener;
import com.weibo.game.eversdk.interfaces.listener.IEverPaymentListener;
import com.weibo.game.eversdk.interfaces.listener.IEverProductDetailListener;
import com.weibo.game.eversdk.interfaces.listener.IEverSystemListener;
import com.weibo.game.facebook.LoginManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GPSinaUnityPlayerActivity extends MyUnityPlayerActivity
{

    private static final String s_SDKTag = "GPSinaSDK";
    /**
     * Every UnitySendMessage in this class targets this GameObject, so it must exist in the Unity
     * scene and define the methods named by the constants below.
     */
    private static final String s_UnityTargetObject = "SingletonManagers";
    private static final String s_UnityLoginSuccess = "OnGPSinaLoginSuccess";
    /**
     * Splits parameter strings coming from Unity and joins fields in messages sent back, so a
     * value that itself contains a comma shifts every later field by one.
     */
    private static final String s_UnitySplit = ",";
    private static final String s_UnityLoginCancel = "OnGPSinaLoginCancel";
    private static final String s_UnityLoginError = "OnGPSinaLoginError";
    private static final String s_UnityPaymentSuccess = "OnGPSinaPaymentSuccess";
    private static final String s_UnityPaymentError = "OnGPSinaPaymentError";
    private static final String s_UnityPaymentCancel = "OnGPSinaPaymentCancel";
    private static final String s_UnityPurchaseItemListCallback = "OnGPSinaPurchaseItemListCallback";
    private static final String s_UnityRewardADCallback = "OnGPSinaADCallback";

    private static Activity s_Activity;
    private static boolean b_IsLogin;
    private final String s_AppKey = "YOUR_APP_KEY";
    private final String s_AdId= "YOUR_VIDEO_AD_ID";
    /**
     * Static and created in onCreate; LoadRewardVideoAd and ShowRewardVideoAd dereference it, so
     * they depend on onCreate having run.
     */
    private static GameRewardVideoAd m_videoAd;
    /**
     * Cached result of m_videoAd.isReady, refreshed only inside the reward ad callbacks; it is
     * false until the first callback arrives.
     */
    private static boolean b_IsAdReady;

    /**
     * Assigned on login success and passed to pay by PurchaseItem; it stays null until a login
     * succeeds in this process.
     */
    private static GameUser m_gameUser;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        s_Activity = this;

        // Listeners are registered before initSDK and onCreate, so they are already in place for
        // any callback those calls produce.
        EverSDK.getInstance().setSystemListener(systemListener);
        EverSDK.getInstance().setLoginListener(userListener);
        EverSDK.getInstance().setPayListener(payListener);
        EverSDK.getInstance().initSDK(this);
        EverSDK.getInstance().onCreate(this);

        //initAdSdk
        AdEverSDK.getInstance().setAdSystemListener(adSystemListener);
        // The outcome is reported to adSystemListener, which only logs it; Unity is not told
        // whether ad init succeeded.
        AdEverSDK.getInstance().initAdSDK(this, s_AppKey);
        AdEverSDK.getInstance().exitSinaOverseasSDK(true);

        // create reward video ad
        m_videoAd = new GameRewardVideoAd(this, s_AdId);
        // The listener is attached right after construction, before any load can be requested, so
        // every load and show result reaches adListener.
        m_videoAd.setRewardAdListener(adListener);
    }

    /**
     * Each lifecycle override calls the superclass first and then forwards the same event to
     * EverSDK with this activity.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        EverSDK.getInstance().onPause(this);
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        EverSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        EverSDK.getInstance().onResume(this);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        EverSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        EverSDK.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EverSDK.getInstance().onDestroy(this);
        // LoginManager also gets a destroy notice, after EverSDK has handled its own.
        LoginManager.OnDestory();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        EverSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Instance helper used by the static IsLogin, which needs an activity to pass to isLogin.
     */
    public boolean GetLogin()
    {
        return EverSDK.getInstance().isLogin(this);
    }

    /**
     * Posted to the UI thread because Unity invokes these statics from its own thread; the outcome
     * arrives later at userListener, not as a return value.
     */
    public static void Login()
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {
                // Login
                EverSDK.getInstance().login(UnityPlayer.currentActivity);
            }
        });
    }

    /**
     * Opens the SDK personal center on the UI thread; nothing is reported back to Unity.
     */
    public static void UserCenter()
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                EverSDK.getInstance().personalCenter(UnityPlayer.currentActivity);
            }
        });
    }

    /**
     * Logs, then passes the current activity to setComments on the UI thread; no result is sent to
     * Unity.
     */
    public static void UserReview()
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                Log.i(s_SDKTag, "user review");
                EverSDK.getInstance().setComments(UnityPlayer.currentActivity);
            }
        });
    }

    /**
     * With a current activity it asks EverSDK directly; without one it falls back to the static
     * b_IsLogin flag.
     */
    public static boolean IsLogin()
    {
        if (UnityPlayer.currentActivity != null)
        {
            return ((GPSinaUnityPlayerActivity) UnityPlayer.currentActivity).GetLogin();
        } else
        {
            return b_IsLogin;
        }
    }

    /**
     * Runs on the caller's thread, unlike the SDK calls, and casts currentActivity, so the current
     * activity must be this class.
     */
    public static void RestartGame()
    {
        ((GPSinaUnityPlayerActivity) UnityPlayer.currentActivity).RestartApplication();
    }

    /**
     * Empty body: a back press forwarded from Unity does nothing here.
     */
    public static void PressBackBtn()
    {
    }

    /**
     * paramString uses GetParamMap's key,value format; for example "level,5,score,100" becomes
     * {level=5, score=100}. A null or empty string yields a null map, which is passed on
     * unchanged.
     */
    public static void PutAFEventPoint(final String eventName, final String paramString)
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {


            @Override
            public void run()
            {
                Map<String, Object> params = null;
                params = GetParamMap(paramString);

                EverSDK.getInstance().putAFEventPoint(UnityPlayer.currentActivity, eventName, params);
                Log.i(s_SDKTag, "af event " + eventName);
            }
        });
    }

    /**
     * paramString is a comma-separated list of product ids, for example "gem_1,gem_2", which
     * becomes a list of two ids.
     */
    public static void FetchPurchaseItemDetailList(final String paramString)
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                // String.split drops trailing empty strings, so "gem_1,gem_2," still yields two
                // ids.
                String[] ids = paramString.split(s_UnitySplit);
                ArrayList<String> productIds = new ArrayList<>(Arrays.asList(ids));
                EverSDK.getInstance().getProductDetail(UnityPlayer.currentActivity, productIds, new IEverProductDetailListener() {
                    @Override
                    public void productDetail(List<ProductDetail> list) {
                        // The listener may receive null; the log then reports size 0.
                        Log.i(s_SDKTag,"size===>"+(list == null ? 0 : list.size()));
                        //特殊字符处理
                        byte [] spaceBytes = new byte[]{-62,-96};
                        // The two bytes are decoded as UTF-8, and every match in a price is
                        // replaced with an ordinary space further down.
                        String spaceChars = null;
                        try {
                            spaceChars = new String(spaceBytes, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        // With a null or empty list nothing is sent, so Unity receives no callback
                        // at all for this request.
                        if (list != null && list.size() > 0) {
                            // productId_price entries joined by "|"
                            String resultStr = "";

                            // For example, two details (gem_1, "$0.99") and (gem_2, "$4.99")
                            // produce "gem_1_$0.99|gem_2_$4.99"; the currency code is only logged
                            // and never sent.
                            for (int i = 0; i < list.size(); i++) {
                                String price = list.get(i).getPrice();
                                String id = list.get(i).getProductId();
                                String currencyCode = list.get(i).getCurrencyCode();

                                String separator = "|";
                                // The last entry gets an empty separator, so the result has no
                                // trailing "|".
                                if (i == (list.size() - 1)) {
                                    separator = "";
                                }

                                //处理price中的特殊字符
                                price = price.replaceAll(spaceChars, " ");
                                resultStr += id + "_" + price + separator;
                                Log.i(s_SDKTag, "title-->"+price+"---id---"+id+"---currency code ---"+currencyCode);
                            }


                            // Sent once, after the loop, with every entry joined into a single
                            // string.
                            UnityPlayer.UnitySendMessage(s_UnityTargetObject,
                                    s_UnityPurchaseItemListCallback, resultStr);

                        }
                    }
                });

            }
        });
    }

    /**
     * paramString holds key,value pairs; for example "ProductId,gem_1,Amount,2" buys gem_1 with
     * amount 2, and missing keys default to "" or, for Amount, to 1.
     */
    public static void PurchaseItem(final String paramString)
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                // The login check comes first; when it fails, only a toast is shown and Unity gets
                // no payment callback.
                boolean isLoggedIn = EverSDK.getInstance().isLogin(UnityPlayer.currentActivity);
                if (isLoggedIn)
                {


                    Map<String, Object> params = null;
                    params = GetParamMap(paramString);
                    // GetParamMap returns null only for a null or empty paramString.
                    if (params == null)
                    {
                        Toast.makeText(UnityPlayer.currentActivity, "Purchase param failed", Toast.LENGTH_LONG)
                                .show();
                    } else
                    {
                        String productId = params.containsKey("ProductId")
                                ? (String) params.get("ProductId") : "";
                        String productName = params.containsKey("ProductName")
                                ? (String) params.get("ProductName") : "";
                        String productDesc = params.containsKey("ProductDesc")
                                ? (String) params.get("ProductDesc") : "";
                        String orderId = params.containsKey("OrderId")
                                ? (String) params.get("OrderId") : "";
                        // Amount must be a decimal integer string, because Integer.parseInt throws
                        // on anything else.
                        int amount = params.containsKey("Amount")
                                ? Integer.parseInt((String) params.get("Amount")) : 1;
                        String pt = params.containsKey("Param")
                                ? (String) params.get("Param") : "";

                        GameProduct gameProduct = new GameProduct();
                        gameProduct.setOrderId(orderId);
                        gameProduct.setAmount(amount);
                        gameProduct.setProductDesc(productDesc);
                        gameProduct.setProductId(productId);
                        gameProduct.setProductName(productName);
                        gameProduct.setPt(pt);

                        // The result arrives at payListener; m_gameUser is the user saved by the
                        // most recent login success.
                        EverSDK.getInstance().pay(UnityPlayer.currentActivity, m_gameUser, gameProduct);
                    }

                } else
                {
                    Toast.makeText(UnityPlayer.currentActivity, "Please login first", Toast.LENGTH_LONG)
                            .show();
                }
            }
        });
    }

    /**
     * Reads alternating items: even indexes are keys and odd indexes are values stored under the
     * preceding key. "a,1,b" gives {a=1}, because a key with no value is dropped, and a repeated
     * key keeps its last value. Values are always Strings, which is why callers cast them.
     */
    private static Map<String, Object> GetParamMap(String paramString)
    {
        Map<String, Object> result = null;
        String key="";

        if (paramString != null && !paramString.isEmpty())
        {
            result = new HashMap<String, Object>();
            String[] params = paramString.split(s_UnitySplit);

            for (int i = 0; i < params.length; i++)
            {
                // key
                if (i % 2 == 0)
                {
                    key = params[i];
                }
                else
                {
                    result.put(key, params[i]);
                }
            }
        }
        return result;
    }

    ///////Loading Reward AD//////////
    public static void LoadRewardVideoAd()
    {
        // Starts loading on the UI thread; the result comes back through onRewardVideoLoaded or
        // onRewardVideoLoadFailed in adListener.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                m_videoAd.loadRewardVideoAd(UnityPlayer.currentActivity);
            }
        });

    }

    /**
     * The outcome is reported through showAdSuccess or showAdFiled, then onReward and
     * onRewardVideoClose, each of which messages Unity.
     */
    public static void ShowRewardVideoAd()
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                m_videoAd.showRewardVideoAd(UnityPlayer.currentActivity);
            }
        });
    }

    /**
     * Returns the cached flag without asking the SDK, so it reflects the state as of the last ad
     * callback.
     */
    public static boolean IsRewardAdReady()
    {
        return b_IsAdReady;
    }

    /////////////Listener//////////////////
    private IAdEverSystemListener adSystemListener = new IAdEverSystemListener()
    {
        @Override
        public void initAdSuccess()
        {
            Log.i(s_SDKTag, "Init ad success");
        }

        @Override
        public void initAdFailed(String msg)
        {
            Log.e(s_SDKTag, "Init ad failed");
        }
    };

    /**
     * Each callback first refreshes b_IsAdReady and then sends OnGPSinaADCallback a payload whose
     * first comma field names the event.
     */
    private IEverRewardAdListener adListener = new IEverRewardAdListener()
    {

        @Override
        public void onRewardVideoLoaded(String className) {

            b_IsAdReady = m_videoAd.isReady(UnityPlayer.currentActivity);
            Log.i(s_SDKTag, "className--" + className);
            UnityPlayer.UnitySendMessage(s_UnityTargetObject,
                    s_UnityRewardADCallback, "load_success");
        }

        /**
         * 激励广告加载失败
         * @param errorCode
         * @param errorMsg
         */
        @Override
        public void onRewardVideoLoadFailed(String errorCode, String errorMsg) {
            b_IsAdReady = m_videoAd.isReady(UnityPlayer.currentActivity);
            Log.e(s_SDKTag, "errorCode--" + errorCode + "errorMsg" + errorMsg);
            // For example, error code "3" with message "no fill" is sent as "load_failed,3,no
            // fill".
            UnityPlayer.UnitySendMessage(s_UnityTargetObject,
                    s_UnityRewardADCallback, "load_failed," + errorCode + "," + errorMsg);
        }

        /**
         * 视频广告关闭时的回调
         */
        @Override
        public void onRewardVideoClose() {
            b_IsAdReady = m_videoAd.isReady(UnityPlayer.currentActivity);
            UnityPlayer.UnitySendMessage(s_UnityTargetObject,
                    s_UnityRewardADCallback, "ad_close");
        }

        /**
         * 激励视频广告展示回调
         */
        @Override
        public void showAdSuccess() {
            b_IsAdReady = m_videoAd.isReady(UnityPlayer.currentActivity);
            UnityPlayer.UnitySendMessage(s_UnityTargetObject,
                    s_UnityRewardADCallback, "show_success");
        }

        /**
         * 激励视频广告 onReward 回调
         * @param rewardAdData 带有 amount 兑换的积分数量 type 兑换的积分名称
         */
        @Override
        public void onReward(RewardAdData rewardAdData) {
            b_IsAdReady = m_videoAd.isReady(UnityPlayer.currentActivity);
            Log.e(s_SDKTag, "amount---" + rewardAdData.getAmount() + "type" + rewardAdData.getType());
            // For example, amount 10 of type "coin" is sent as "ad_reward,10,coin".
            UnityPlayer.UnitySendMessage(s_UnityTargetObject,
                    s_UnityRewardADCallback, "ad_reward,"
                            + rewardAdData.getAmount() + ","
                            + rewardAdData.getType());
        }

        /**
         * 激励视频广告播放错误回调
         * @param errorMsg
         */
        @Override
        public void showAdFiled(String errorMsg) {
            // The error text follows "show_failed," unchanged, so a comma inside it adds extra
            // fields.
            b_IsAdReady = m_videoAd.isReady(UnityPlayer.currentActivity);
            Log.e(s_SDKTag, "show ad failed---" + errorMsg);
            UnityPlayer.UnitySendMessage(s_UnityTargetObject,
                    s_UnityRewardADCallback, "show_failed," + errorMsg);
        }
    };

    /**
     * All four callbacks are empty, so SDK init and exit outcomes are neither logged nor sent to
     * Unity.
     */
    private IEverSystemListener systemListener = new IEverSystemListener()
    {
        @Override
        public void onInitSuccess()
        {

        }

        @Override
        public void onInitFailed(String message)
        {

        }

        @Override
        public void onExitSuccess()
        {
        }

        @Override
        public void onExitFailed(String message)
        {

        }
    };
    private IEverLoginListener userListener = new IEverLoginListener()
    {
        // The payload is uid, channel, token and callback data joined by commas, for example
        // "123,gp,abc,extra".
        public void onLoginSuccess(EverUser user, Object callbackData)
        {

            // uid, channel, token, extra data
            UnityPlayer.UnitySendMessage(s_UnityTargetObject, s_UnityLoginSuccess,
                    user.getUID() + s_UnitySplit
                    + user.getChannel() + s_UnitySplit
                    + user.getToken() + s_UnitySplit
                    + callbackData.toString());


            // Level and server name are reported as empty strings, because login provides only the
            // uid and user name.
            GameUser gameUser = new GameUser();
            gameUser.setUid(user.getUID());
            gameUser.setName(user.getUserName());
            gameUser.setLevel("");
            gameUser.setServerName("");

            EverSDK.getInstance().reportGameUser(GPSinaUnityPlayerActivity.this,gameUser);
            // Saved for later PurchaseItem calls, which pass it to pay.
            m_gameUser = gameUser;

            // The ad SDK gets the same uid, using the application context.
            AdEverSDK.getInstance().setUid(getApplicationContext(), user.getUID());
        }

        @Override
        public void onLoginFailed(String message, Object callbackData)
        {
            Log.i(s_SDKTag, "Login error message: " + message);
            // The SDK's error message is forwarded as is.
            UnityPlayer.UnitySendMessage(s_UnityTargetObject, s_UnityLoginError, message);
        }

        @Override
        public void onLoginCancel(Object callbackData)
        {
            Log.i(s_SDKTag, "Cancel Login!");
            // Cancel sends an empty payload; Unity tells it apart from an error only by the method
            // name.
            UnityPlayer.UnitySendMessage(s_UnityTargetObject, s_UnityLoginCancel, "");
        }

        // Logout is ignored, so m_gameUser keeps the previous user.
        @Override
        public void onLogout(Object callbackData)
        {

        }

    };

    private IEverPaymentListener payListener = new IEverPaymentListener() {

        @Override
        public void onPaySuccess(String message) {
            Log.i(s_SDKTag, "payment success " + message);
            // A null success message is only logged, so Unity gets no success callback in that
            // case.
            if (message == null) {
                return;
            }
            UnityPlayer.UnitySendMessage(s_UnityTargetObject, s_UnityPaymentSuccess, message);
        }

        @Override
        public void onPayFailed(String code, String message) {
            Log.i(s_SDKTag, "payment error " + code + " " + message);
            // Sent as "code,message", for example "6,declined".
            UnityPlayer.UnitySendMessage(s_UnityTargetObject, s_UnityPaymentError, code + s_UnitySplit + message);
        }

        @Override
        public void onPayCancel(String message) {
            Log.i(s_SDKTag, "payment cancel " + message);
            UnityPlayer.UnitySendMessage(s_UnityTargetObject, s_UnityPaymentCancel, message);
        }
    };

}
