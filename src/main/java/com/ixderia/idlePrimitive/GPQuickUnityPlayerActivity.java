/*
 * Unity activity that bridges the QuickGame SDK (login, user center, product queries, payments)
 * and IronSource rewarded video ads to Unity scripts. Unity calls the static methods, and each one
 * posts its SDK call to the UI thread. Results come back through SDK callbacks, which forward them
 * with UnitySendMessage to one Unity object as comma-joined strings. The state shared between
 * calls is static: sdkInstance, set in onCreate, the login flag and role record, set by the login
 * callback and used by pay, and the ad-ready flag kept by the ad listener. onCreate must run
 * before any static entry point, since those all use sdkInstance.
 */
package com.ixderia.idlePrimitive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.ProductDetails;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;
import com.quickgame.android.sdk.QuickGameManager;
import com.quickgame.android.sdk.bean.QGOrderInfo;
import com.quickgame.android.sdk.bean.QGRoleInfo;
import com.quickgame.android.sdk.bean.QGUserBindInfo;
import com.quickgame.android.sdk.bean.QGUserData;
import com.quickgame.android.sdk.listener.QueryGoogleSkuV5Listener;
import com.quickgame.android.sdk.model.QGUserHolder;
import com.unity3d.player.UnityPlayer;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GPQuickUnityPlayerActivity extends MyUnityPlayerActivity {

    //SDK Tag
    private static final String s_SDKTag = "GPQuickSDK";
    //UnityTag
    private static Activity s_Activity;
    /**
     * Unity GameObject that receives every message; the constants below are the method names
     * called on it.
     */
    private static final String s_UnityTargetObject = "SingletonManagers";
    private static final String s_UnityLoginSuccess = "OnGPQuickLoginSuccess";
    private static final String s_UnityLoginCancel = "OnGPQuickLoginCancel";
    private static final String s_UnityLoginError = "OnGPQuickLoginError";
    private static final String s_UnityPaymentSuccess = "OnGPQuickPaymentSuccess";
    private static final String s_UnityPaymentError = "OnGPQuickPaymentError";
    private static final String s_UnityPaymentCancel = "OnGPQuickPaymentCancel";
    private static final String s_UnityPurchaseItemListCallback = "OnGPQuickPurchaseItemListCallback";
    private static final String s_UnityRewardADCallback = "OnGPQuickADCallback";
    /**
     * Field separator inside message payloads; the Unity side must split on it.
     */
    private static final String s_UnitySplit = ",";

    //SDK
    private static QuickGameManager sdkInstance;

    //IronSource
    private final String s_IronSourceAppKey = "YOUR_IRONSOURCE_APP_KEY";
    private final String s_IronSourceAdId = "";

    private final String s_QuickProductCode = "YOUR_QUICKGAME_PRODUCT_CODE";

    //登录
    private static boolean b_IsLogin = false;
    /**
     * Role record built on successful login and passed to every pay call; it is null until a login
     * succeeds.
     */
    private static QGRoleInfo m_gameUser;

    //广告
    private static boolean b_IsAdReady = false;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        s_Activity = this;
        sdkInstance = QuickGameManager.getInstance();
        // The SDK reports initialization and login results through quickLoginCallback.
        sdkInstance.init(this, s_QuickProductCode, quickLoginCallback);
        sdkInstance.onCreate(this);
        sdkInstance.setUserBindCallback(new QuickGameManager.QGUserBindCallback(){
            @Override
            public void onBindInfoChanged(String platformName, boolean isBindGoogle, QGUserBindInfo userBindInfo) {
                // Facebook and Google binding states are logged only when the callback's
                // isBindGoogle flag is true; nothing is sent to Unity.
                if (isBindGoogle) {
                    if (userBindInfo.isBindFacebook()) {
                        Log.d(s_SDKTag, "绑定facebook");
                    }else {
                        Log.d(s_SDKTag, "解绑facebook");
                    }
                    if (userBindInfo.isBindGoogle()){
                        Log.d(s_SDKTag, "绑定google");
                    }else {
                        Log.d(s_SDKTag, "解绑google");
                    }
                }
            }
        });
        //IronSource
        String uid = IronSource.getAdvertiserId(this);
        IronSource.setLevelPlayRewardedVideoManualListener(adListener);
        IronSource.setUserId(uid);
        // The empty completion handler means nothing happens on init; ads load only when Unity
        // calls LoadRewardVideoAd.
        IronSource.init(this, s_IronSourceAppKey, new InitializationListener() {
            @Override
            public void onInitializationComplete() {
            }
        });
    }

    @Override
    protected void onStart(){
        super.onStart();
        sdkInstance.onStart(this);
    }

    @Override
    protected void onResume(){
        super.onResume();
        sdkInstance.onResume(this);
        //IronSource
        IronSource.onResume(this);
    }

    @Override
    protected void onPause(){
        super.onPause();
        sdkInstance.onPause(this);
        //IronSource
        IronSource.onPause(this);
    }

    @Override
    protected void onStop(){
        super.onStop();
        sdkInstance.onStop(this);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        sdkInstance.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // super also passes image-picker results to ImagePicker, so both the picker and the SDK
        // receive every activity result.
        sdkInstance.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdkInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Instance copy of the static IsLogin.
     */
    public boolean GetLogin() { return b_IsLogin; }

    public static void Login(){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                // The outcome arrives later in quickLoginCallback.onLoginFinished, not as a return
                // value.
                sdkInstance.login(UnityPlayer.currentActivity);
            }
        });
    }

    public static void UserCenter(){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdkInstance.enterUserCenter(UnityPlayer.currentActivity);
            }
        });
    }

    /**
     * Only logs; no review flow is started.
     */
    public static void UserReview(){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(s_SDKTag, "user review");
            }
        });
    }

    public static boolean IsLogin() {
        return b_IsLogin;
    }

    /**
     * detailIds is a comma list of product ids, e.g. "gem_1,gem_2". Unity receives id_price
     * entries joined by '|', e.g. "gem_1_$0.99|gem_2_$4.99", or an empty string when no products
     * come back.
     */
    public static void FetchPurchaseItemDetailList(final String detailIds){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String[] ids = detailIds.split(",");
                ArrayList<String> skuList = new ArrayList<String>(Arrays.asList(ids));
                sdkInstance.queryGoogleSkuV5(skuList, new QueryGoogleSkuV5Listener() {
                    @Override
                    public void onResult(List<ProductDetails> list) {
                        // These bytes, decoded as UTF-8, give a character sequence that each
                        // formatted price has replaced by a plain space.
                        byte[] spaceBytes = new byte[] {(byte)0xc2, (byte)0xa0};
                        String spaceChars = null;
                        try {
                            spaceChars = new String(spaceBytes, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        Log.i(s_SDKTag, "sku detail size ===>" + list.size());
                        String result = "";
                        if (list != null && list.size() > 0) {
                            int index = 0;
                            for (ProductDetails productDetails : list) {
                                String price = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                                String id = productDetails.getProductId();
                                String currencyCode = productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                                // '|' follows every entry except the last, so the result has no
                                // trailing separator.
                                String splitStr = index == list.size() - 1 ? "" : "|";
                                String displayPrice = price.replaceAll(spaceChars, " ");
                                result += id + "_" + displayPrice + splitStr;

                                Log.i(s_SDKTag, "title-->" + displayPrice + "---id---" + id + "---currency code ---" + currencyCode);
                                index++;
                            }
                        }
                        // Sent even when the list is empty, with an empty payload, so Unity always
                        // gets an answer.
                        UnityPlayer.UnitySendMessage(s_UnityTargetObject, s_UnityPurchaseItemListCallback, result);
                    }
                });
            }
        });

    }

    /**
     * param is a flat comma list that alternates keys and values, e.g.
     * "ProductId,gem_1,Amount,499,OrderId,o1". Any key that is absent keeps its default below.
     */
    public static void PurchaseItem(final String param){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> paramMap = new HashMap<String, Object>();
                paramMap = GetParamMap(param);
                // GetParamMap returns null only for a null or empty param; in that case the user
                // gets a toast and no payment starts.
                if (paramMap == null) {
                    Toast.makeText(UnityPlayer.currentActivity, "Purchase param failed", Toast.LENGTH_LONG).show();
                    return;
                }
                String productId = "";
                String pdtName = "";
                String pdtDesc = "";
                String orderId = "";
                float amount = 1f;
                String extrasParam = "";
                String callbackUrl = "";
                if (paramMap.containsKey("ProductId")) {
                    productId = (String) paramMap.get("ProductId");
                }
                if (paramMap.containsKey("ProductName")) {
                    pdtName = (String) paramMap.get("ProductName");
                }
                if (paramMap.containsKey("ProductDesc")) {
                    pdtDesc = (String) paramMap.get("ProductDesc");
                }
                if (paramMap.containsKey("OrderId")) {
                    orderId = (String) paramMap.get("OrderId");
                }
                if (paramMap.containsKey("Amount")) {
                    String amountStr = (String) paramMap.get("Amount");
                    // Amount is given in cents: "499" becomes 4.99. The default is 1.0 when the
                    // key is absent.
                    amount = Integer.parseInt(amountStr) / 100f;
                }
                if (paramMap.containsKey("Param")) {
                    extrasParam = (String) paramMap.get("Param");
                }
                if (paramMap.containsKey("CallbackUrl")) {
                    callbackUrl = (String) paramMap.get("CallbackUrl");
                }

                QGOrderInfo orderInfo = new QGOrderInfo();
                orderInfo.setOrderSubject(pdtName);
                orderInfo.setProductOrderId(orderId);
                orderInfo.setAmount(amount);
                // The currency is always USD, whatever the product.
                orderInfo.setSuggestCurrency("USD");
                orderInfo.setGoodsId(productId);
                orderInfo.setExtrasParams(extrasParam);
                orderInfo.setCallbackURL(callbackUrl);

                // Uses the role from the last successful login; the outcome arrives in
                // quickPaymentCallback.
                sdkInstance.pay(UnityPlayer.currentActivity, orderInfo, m_gameUser, quickPaymentCallback);
            }
        });
    }

    /**
     * Even indexes are keys and the following odd indexes are their values: "a,1,b,2" gives {a=1,
     * b=2}. A final key with no value is dropped, a repeated key keeps its last value, and a value
     * containing a comma is split apart.
     */
    private static Map<String, Object> GetParamMap(String param) {
        if (param == null || param.isEmpty()){
            return null;
        }
        Map<String, Object> paramMap = new HashMap<String, Object>();
        String[] paramArray = param.split(",");
        String key = "";
        for (int i = 0; i < paramArray.length; ++i) {
            if (i % 2 == 0) {
                key = paramArray[i];
            } else {
                paramMap.put(key, paramArray[i]);
            }
        }
        return paramMap;
    }

    /**
     * Empty entry point; calls have no effect.
     */
    public static void PutAFEventPoint(String eventName, String eventValue){
    }

    /**
     * Each payment outcome is forwarded to Unity, keyed by the game's own order id.
     */
    private static QuickGameManager.QGPaymentCallback quickPaymentCallback = new QuickGameManager.QGPaymentCallback() {
        @Override
        public void onPaySuccess(String productOrderId, String googleOrderId, String method, String result) {
            Log.i(s_SDKTag, "payment success " + productOrderId);
            // A success with no order id is only logged; Unity is not told.
            if (productOrderId == null) {
                return;
            }
            UnityPlayer.UnitySendMessage(s_UnityTargetObject, s_UnityPaymentSuccess, productOrderId);
        }

        @Override
        public void onPayFailed(String productOrderId, String googleOrderId, String errorMessage) {
            Toast.makeText(UnityPlayer.currentActivity, "payment fail:" + errorMessage, Toast.LENGTH_LONG).show();
            Log.i(s_SDKTag, "payment fail:" + errorMessage);
            // The payload is "orderId,errorMessage".
            UnityPlayer.UnitySendMessage(s_UnityTargetObject, s_UnityPaymentError, productOrderId + s_UnitySplit + errorMessage);
        }

        @Override
        public void onPayCancel(String productOrderId, String googleOrderId, String errorMessage) {
            Toast.makeText(UnityPlayer.currentActivity, "pay cancel", Toast.LENGTH_LONG).show();
            UnityPlayer.UnitySendMessage(s_UnityTargetObject, s_UnityPaymentCancel, productOrderId);
        }
    };
    /**
     * Instance field so that it can use this activity for toasts; it is passed to init in
     * onCreate.
     */
    private QuickGameManager.SDKCallback quickLoginCallback = new QuickGameManager.SDKCallback() {
        @Override
        public void onInitFinished(boolean isSuccess) {
            if (!isSuccess) {
                Toast.makeText(GPQuickUnityPlayerActivity.this, "init failed", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onLoginFinished(QGUserData qgUserData, QGUserHolder qgUserHolder) {
            // 1 = success, 2 = cancel, 3 = error
            if (qgUserHolder.getStateCode() == 1) {
                b_IsLogin = true;
                // The payload is "uid,openType,token,isGuest", e.g. "123,1,abc,false".
                UnityPlayer.UnitySendMessage(s_UnityTargetObject, s_UnityLoginSuccess, qgUserData.getUid() + s_UnitySplit + qgUserData.getOpenType() + s_UnitySplit + qgUserData.getToken() + s_UnitySplit + qgUserData.isGuest());
                //上报游戏角色信息（此处写一个临时实例）
                QGRoleInfo gameUser = new QGRoleInfo();
                gameUser.setRoleId(qgUserData.getUid());
                gameUser.setRoleLevel("1");
                gameUser.setRoleName(qgUserData.getUserName());
                gameUser.setServerName("0");
                gameUser.setVipLevel("0");
                gameUser.setServerId("0");
                // The role gets fixed level, server and VIP values; it is reported to the SDK and
                // kept for later pay calls.
                sdkInstance.submitRoleInfo(qgUserData.getUid(), gameUser);
                m_gameUser = gameUser;
            } else if (qgUserHolder.getStateCode() == 2) {
                b_IsLogin = false;
                Toast.makeText(GPQuickUnityPlayerActivity.this, "Login cancel", Toast.LENGTH_LONG).show();
                Log.i(s_SDKTag, "Cancel Login!");
                UnityPlayer.UnitySendMessage(s_UnityTargetObject, s_UnityLoginCancel, "");
            } else if (qgUserHolder.getStateCode() == 3) {
                b_IsLogin = false;
                Toast.makeText(GPQuickUnityPlayerActivity.this, "Login failed", Toast.LENGTH_LONG).show();
                Log.i(s_SDKTag, "Login error");
                UnityPlayer.UnitySendMessage(s_UnityTargetObject, s_UnityLoginError, "login error");
            } else {
                // Any other state code clears the login flag and shows a toast, but sends nothing
                // to Unity.
                b_IsLogin = false;
                Toast.makeText(GPQuickUnityPlayerActivity.this, "login fail", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onGooglePlaySub(String goodsId, String orderId, boolean isAutoRenewing, boolean isAcknowledged) {

        }

        @Override
        public void onLogout() {
            b_IsLogin = false;
            // Logout reuses the login-success message with three empty fields and "logout" in the
            // fourth, so Unity must check that field to tell it from a login.
            UnityPlayer.UnitySendMessage(s_UnityTargetObject, s_UnityLoginSuccess, ",,,logout");
        }
    };

    /**
     * Every event except a click updates b_IsAdReady and sends a status string to the single ad
     * callback on the Unity object.
     */
    private LevelPlayRewardedVideoManualListener adListener = new LevelPlayRewardedVideoManualListener() {
        @Override
        public void onAdReady(AdInfo adInfo) {
            b_IsAdReady = true;
            UnityPlayer.UnitySendMessage(s_UnityTargetObject, s_UnityRewardADCallback, "load_success");
        }

        @Override
        public void onAdLoadFailed(IronSourceError ironSourceError) {
            // After a failure, open, reward or close, readiness is read again from IronSource
            // availability instead of being set to a fixed value.
            b_IsAdReady = IronSource.isRewardedVideoAvailable();
            Log.e(s_SDKTag,"errorCode--"+ironSourceError.getErrorCode()+"errorMsg"+ironSourceError.getErrorMessage());
            // The payload is "load_failed,errorCode,errorMessage".
            UnityPlayer.UnitySendMessage(s_UnityTargetObject, s_UnityRewardADCallback, "load_failed" + s_UnitySplit + ironSourceError.getErrorCode()+s_UnitySplit+ironSourceError.getErrorMessage());
        }

        @Override
        public void onAdOpened(AdInfo adInfo) {
            Log.d(s_SDKTag, "onRewardedVideoAdOpened");
            b_IsAdReady = IronSource.isRewardedVideoAvailable();
            UnityPlayer.UnitySendMessage(s_UnityTargetObject, s_UnityRewardADCallback, "show_success");
        }

        @Override
        public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
            Log.d(s_SDKTag, "onRewardedVideoAdShowFailed " + ironSourceError);
            b_IsAdReady = IronSource.isRewardedVideoAvailable();
            UnityPlayer.UnitySendMessage(s_UnityTargetObject, s_UnityRewardADCallback, "show_failed" + s_UnitySplit + ironSourceError);

        }

        @Override
        public void onAdClicked(Placement placement, AdInfo adInfo) {
        }

        @Override
        public void onAdRewarded(Placement placement, AdInfo adInfo) {
            Log.d(s_SDKTag, "onRewardedVideoAdRewarded " + placement);
            b_IsAdReady = IronSource.isRewardedVideoAvailable();
            // The payload "ad_reward,," carries two empty fields.
            UnityPlayer.UnitySendMessage(s_UnityTargetObject, s_UnityRewardADCallback, "ad_reward" + s_UnitySplit + s_UnitySplit);

        }

        @Override
        public void onAdClosed(AdInfo adInfo) {
            Log.d(s_SDKTag, "onRewardedVideoAdClosed");
            b_IsAdReady = IronSource.isRewardedVideoAvailable();
            UnityPlayer.UnitySendMessage(s_UnityTargetObject, s_UnityRewardADCallback, "ad_close");
        }
    };

    /**
     * With the manual listener, loads happen only on this call; the result comes through onAdReady
     * or onAdLoadFailed.
     */
    public static void LoadRewardVideoAd(){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IronSource.loadRewardedVideo();
            }
        });
    }

    /**
     * The outcome comes through onAdOpened or onAdShowFailed, and then onAdRewarded and
     * onAdClosed.
     */
    public static void ShowRewardVideoAd(){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IronSource.showRewardedVideo();
            }
        });
    }

    /**
     * Reflects the last listener event, not a live query to IronSource.
     */
    public static boolean IsRewardAdReady(){
        return b_IsAdReady;
    }
    /**
     * Empty entry points; calls have no effect.
     */
    public static void RestartGame(){

    }
    public static void InitAppsFlyer(){

    }
    public static void PressBackBtn(){

    }
}
