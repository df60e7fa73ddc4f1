/*
 * Connects the game's SDK layer to Google Play services and related libraries. initSDK stores the
 * activity, reports init success, then sets up the advertising-ID lookup, Google sign-in,
 * LoginManager and AppsFlyer tracking. setUp connects billing through BillingClientLifecycles and,
 * when setup is OK, queries owned purchases. queryOrders sends each purchase found to the server;
 * on success it reports payment to GoogleCombinePayApi's listener, consumes the purchase, records
 * analytics events and may prompt the user to bind an account. The static activity and instance
 * fields are shared by these paths, so the constructor and initSDK must run before billing
 * callbacks or queryOrders use them.
 */
package com.weibo.game.google.api;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.ixderia.idlePrimitive.R;
import com.weibo.game.eversdk.GameInfo;
import com.weibo.game.eversdk.core.EverOrder;
import com.weibo.game.eversdk.core.EverOrderStatus;
import com.weibo.game.eversdk.core.EverSDK;
import com.weibo.game.eversdk.core.GameVersion;
import com.weibo.game.eversdk.core.ProductDetail;
import com.weibo.game.eversdk.http.QueryOrderRequest;
import com.weibo.game.eversdk.http.VerifyGameVersionRequest;
import com.weibo.game.eversdk.impl.DefaultEverSystem;
import com.weibo.game.eversdk.impl.SinaGameUIHttpListener;
import com.weibo.game.eversdk.interfaces.IEverSystem;
import com.weibo.game.eversdk.interfaces.listener.IEverProductDetailListener;
import com.weibo.game.facebook.LoginManager;
import com.weibo.game.google.interf.BillingClientListener;
import com.weibo.game.google.interf.BillingConsumeResponseListener;
import com.weibo.game.google.interf.BillingQueryInventoryFinishedListener;
import com.weibo.game.google.interf.CommonAAIDListener;
import com.weibo.game.google.util.AAIDUtil;
import com.weibo.game.google.util.BASE64Encoder;
import com.weibo.game.google.util.EnjoyPreference;
import com.weibo.game.google.util.EnjoyPreferenceSavaInfo;
import com.weibo.game.google.util.GoogleCombineUserUtils;
import com.weibo.game.google.util.IabBroadcastReceiver;
import com.weibo.game.google.util.LogUtils;
import com.weibo.game.google.util.billing.BillingClientLifecycles;
import com.weibo.game.google.util.billing.BillingResults;
import com.weibo.game.google.view.VerifyGameVersionDialog;
import com.weibo.game.network.other.ErrorObject;
import com.weibo.game.network.other.HttpListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleCombineGeneralApi extends DefaultEverSystem implements IEverSystem, IabBroadcastReceiver.IabBroadcastListener {
    private BillingClient billingClient;
    /**
     * Built and connected in initGoogleLogin. exit disconnects it when it exists. It is static, so
     * a single client is shared by every instance.
     */
    public static GoogleApiClient mGoogleApiClient;
    /**
     * Set by initSDK and exit. Billing callbacks and parts of queryOrders read it, because they
     * have no activity reference of their own.
     */
    public static Activity activity;
    private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";
    private static final String Tag = "GoogleCombineGeneralApi";
    /**
     * Created lazily by getQueryOrderRequest and then reused for every order query.
     */
    private static QueryOrderRequest queryOrderRequest;
    public static GoogleCombineGeneralApi googleCombineGeneralApi;
    public BillingQueryInventoryFinishedListener queryInventoryFinishedListener;
    public GoogleSignInOptions gso;
    private IabBroadcastReceiver mBroadcastReceiver;
    private VerifyGameVersionRequest versionRequest = null;

    private List<ProductDetail> details;

    /**
     * Returns the instance registered by the most recent constructor call, or null if none has
     * been built yet.
     */
    public static GoogleCombineGeneralApi getInstance() {
        if (googleCombineGeneralApi != null) {
            return googleCombineGeneralApi;
        }
        return null;
    }

    public GoogleCombineGeneralApi() {
        googleCombineGeneralApi = this;
        // Shared handler for purchase queries. OK passes each owned purchase to queryOrders.
        // USER_CANCELED and any unlisted code go to the pay listener as cancel or failure.
        // ITEM_ALREADY_OWNED queries purchases again with this same handler, so the owned item
        // reaches queryOrders through the OK branch.
        queryInventoryFinishedListener = new BillingQueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(BillingResult result, List<Purchase> list) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (list != null && list.size() > 0) {
                        LogUtils.getInstance().e("purchaseUpdateEvent===>" + list.size());
                        for (Purchase purchase : list) {
                            LogUtils.getInstance().e("iiiii");
                            queryOrders(activity, purchase.getAccountIdentifiers().getObfuscatedAccountId(), purchase);
                        }
                    }
                } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    LogUtils.getInstance().e("cancle---->");
                    if (GoogleCombinePayApi.getInstance().listener != null) {
                        GoogleCombinePayApi.getInstance().listener.onPayCancel(result.getDebugMessage());
                    }
                } else if (result.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    LogUtils.getInstance().e("BillingClient.BillingResponseCode.ITEM_ALREADY_OWNE");
                    BillingClientLifecycles.getInstance(activity).queryPurchases(queryInventoryFinishedListener);
                } else {
                    if (GoogleCombinePayApi.getInstance().listener != null) {
                        GoogleCombinePayApi.getInstance().listener.onPayFailed("" + result.getResponseCode(), result.getDebugMessage());
                    }

                }
            }
        };
    }

    /**
     * systemListener hears of success before any service is set up. GoogleMobileConfig.init sits
     * outside the try, but an exception in any later step skips the remaining steps and is only
     * printed.
     */
    public void initSDK(Activity activity) {
        GoogleCombineGeneralApi.activity = activity;
        systemListener.onInitSuccess();
        GoogleMobileConfig.init(activity);
        try {
            initAAIDValues(activity);
            initGoogleLogin();
            initFaceBook();
            initAapFlyer();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The lookup result arrives through the listener. A non-empty id is stored under "aaid"; an
     * empty or null result leaves any earlier stored value untouched.
     */
    private void initAAIDValues(Activity activity) {
        AAIDUtil util = new AAIDUtil(activity);
        util.setListener(new CommonAAIDListener() {
            @Override
            public void loadAAID(String aaid) {
                if (!TextUtils.isEmpty(aaid)) {
                    try {
                        EnjoyPreference.saveString(activity, "aaid", aaid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        util.execute("");
    }

    /**
     * Every conversion callback has an empty body, so attribution results are received but not
     * acted on. The listener is registered through init before tracking starts on the application.
     */
    private void initAapFlyer() {
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {

            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
            }
        };
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionDataListener, activity);
        AppsFlyerLib.getInstance().startTracking(activity.getApplication());
    }

    private void initFaceBook() {
        LoginManager.initialize(activity);
    }

    /**
     * Clears the stored access token and uid to empty strings before the base exit runs.
     * queryOrders later reads an empty access_token as a guest and shows login tips.
     */
    @Override
    public void exit(Activity activity, boolean isOut) {
        GoogleCombineGeneralApi.activity = activity;
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        EnjoyPreference.saveString(activity, "access_token", "");
        EnjoyPreference.saveString(activity, "uid", "");

        super.exit(activity, isOut);
    }

    /**
     * Asks for email, id, profile and an ID token for the server client id held in resources. The
     * options stay in the public gso field, and the client connects immediately.
     */
    private void initGoogleLogin() {
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .requestIdToken(activity.getString(R.string.server_client_id))
                .requestProfile()
                .build();
        mGoogleApiClient = new GoogleApiClient.Builder(activity)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        mGoogleApiClient.connect();
    }



    /**
     * Binds the lifecycle helper to this activity before initializing it. A null result does
     * nothing. The response handling mirrors queryInventoryFinishedListener, and an OK setup leads
     * to a purchase query whose results flow into queryOrders.
     */
    public void setUp(Activity activity) {
        BillingClientLifecycles.getInstance(activity).setActivity(activity);
        BillingClientLifecycles.getInstance(activity).initialize(activity, new BillingClientListener() {

            @Override
            public void onBillingSetupFinished(BillingResults results) {
                if (results != null) {
                    LogUtils.getInstance().e("initialize--->" + results.getmResponse() + "---message---" + results.getBillingResult().getDebugMessage());
                    int responseCode = results.getmResponse();
                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                        LogUtils.getInstance().e("queryPurchases");
                        BillingClientLifecycles.getInstance(activity).queryPurchases(queryInventoryFinishedListener);
                    } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                        LogUtils.getInstance().e("cancle1--->" + GoogleCombinePayApi.getInstance().listener);
                        if (GoogleCombinePayApi.getInstance().listener != null) {
                            GoogleCombinePayApi.getInstance().listener.onPayCancel("" + results.getBillingResult().getDebugMessage());
                        }

                    } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {

                        BillingClientLifecycles.getInstance(activity).queryPurchases(queryInventoryFinishedListener);
                    } else {
                        if (GoogleCombinePayApi.getInstance().listener != null) {
                            GoogleCombinePayApi.getInstance().listener.onPayFailed("" + results.getBillingResult().getResponseCode(), results.getBillingResult().getDebugMessage());
                        }

                    }
                }
            }
        });
    }

    /**
     * Passed to handlePurchase after a verified order. It only logs the response code, so nothing
     * here reacts to a failed consume.
     */
    private static BillingConsumeResponseListener consumeResponseListener = new BillingConsumeResponseListener() {
        @Override
        public void consumeResponseListener(BillingResults results, String purchaseToken) {
            LogUtils.getInstance().e("result--->" + results.getmResponse());
        }
    };

    public static boolean verifyDeveloperPayload(com.weibo.game.google.util.Purchase p) {
        p.getDeveloperPayload();

        return true;
    }

    private static QueryOrderRequest getQueryOrderRequest() {
        if (queryOrderRequest == null) {
            queryOrderRequest = new QueryOrderRequest();
        }
        return queryOrderRequest;
    }

    /**
     * Checks a purchase with the server using the current user's token and uid. A null purchase or
     * an empty purchase token returns before any request, so the pay listener hears nothing in
     * that case. On success the steps run in this order: report success, consume, remove the saved
     * order entry, check account binding, send revenue events, mark the first payment, and prompt
     * guests to log in.
     */
    public static void queryOrders(final Activity act, final String orderId, final Purchase purchase) {
        String purchaseToken;
        if (purchase == null) {
            purchaseToken = "";
            LogUtils.getInstance().e("prush is null");
        } else {
            purchaseToken = purchase.getPurchaseToken();
        }
        LogUtils.getInstance().e("query--->orderId--->" + orderId);

        if (TextUtils.isEmpty(purchaseToken)) {
            return;
        }
        // The purchase token is sent Base64-encoded for server-side verification
        final String sign = BASE64Encoder.encode(purchaseToken.getBytes());
        // Needs a current user from GameInfo, since the request is built from that user's token
        // and uid.
        getQueryOrderRequest().queryOrder(GameInfo.getCurrentEverUser().getToken(),
                GameInfo.getCurrentEverUser().getUID(),
                orderId,
                sign, new SinaGameUIHttpListener<EverOrderStatus>(act) {

                    @Override
                    public void onFailure(ErrorObject errorObject) {
                        super.onFailure(errorObject);
                        EverSDK.getInstance().putAFEventPoint(act, "af_query_fail", null);
                        if (GoogleCombinePayApi.getInstance().listener != null) {
                            Toast.makeText(activity, "onPayFailed----", Toast.LENGTH_LONG).show();
                            Log.e(Tag, "onPayFailed-----");
                            // The failure report carries the cporderId held by
                            // GoogleCombinePayApi, not the orderId passed into this method.
                            GoogleCombinePayApi.getInstance().listener.onPayFailed(GoogleCombinePayApi.getInstance().cporderId, errorObject.getError());
                        }
                    }

                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onSuccess(EverOrderStatus everOrderStatus) {
                        super.onSuccess(everOrderStatus);
                        EverSDK.getInstance().putAFEventPoint(act, "af_query_complete", null);
                        if (GoogleCombinePayApi.getInstance().listener != null && everOrderStatus != null) {
                            LogUtils.getInstance().e("t---.getCpOrderId--->" + everOrderStatus.getCpOrderID());
                            Toast.makeText(activity, "onsuccess--", Toast.LENGTH_LONG).show();
                            Log.e(Tag, "onsuccess----");
                            LogUtils.getInstance().e("onSuccess--->");
                            GoogleCombinePayApi.getInstance().listener.onPaySuccess(everOrderStatus.getCpOrderID());
                        }
                        try {
                            // Consumption happens only after the server has confirmed the order.
                            // Exceptions are logged, so the bookkeeping below still runs.
                            BillingClientLifecycles.getInstance(act).handlePurchase(purchase, consumeResponseListener);
                            LogUtils.getInstance().e("consumeAsync--->");
                        } catch (Exception e) {
                            LogUtils.getInstance().e("exception--->" + e.toString());
                            e.printStackTrace();
                        }
                        // Drops the entry stored under this order id now that the order is
                        // verified.
                        EnjoyPreference.removeData(act, orderId);

                        try {
                            // getAuthorizeStatus is parsed as JSON. A value of "1" under "google"
                            // or "facebook" counts as bound; any other state warns the user to
                            // bind. Malformed JSON skips the warning.
                            JSONObject jsonObject = new JSONObject(GameInfo.getCurrentEverUser().getAuthorizeStatus());
                            if ((jsonObject.has("google") && jsonObject.getString("google").equals("1")) || (jsonObject.has("facebook") && jsonObject.getString("facebook").equals("1"))) {
                            } else {
                                LogUtils.getInstance().e("warinToBind");
                                GoogleCombineUserUtils.getInstance(activity).warnToBind(activity);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // When GoogleCombinePayApi holds an order, its AppsFlyer event name is
                        // logged on its own. Its amount and currency are then sent as a pay event.
                        EverOrder everOrder = GoogleCombinePayApi.getInstance().everOrder;
                        if (everOrder != null) {
                            String amout = everOrder.getAfAmount();
                            everOrder.getProduct_id();
                            String af_event = everOrder.getAfEvent();
                            EverSDK.getInstance().putAFEventPoint(activity, af_event, null);
                            String currency = everOrder.getAfCurrency();
                            EverSDK.getInstance().putAFPayEventPoint(activity, amout + "", currency);
                            LogUtils.getInstance().e("event---" + af_event + "--amount---" + amout + "--currency---" + currency);
                        }
                        // isPay stays empty until the first verified payment. At that point
                        // first_Payer is logged and isPay is written, so later payments skip this
                        // block.
                        if (TextUtils.isEmpty(EnjoyPreferenceSavaInfo.readString(activity, "isPay"))) {
                            EverSDK.getInstance().putAFEventPoint(activity, "first_Payer", null);
                            saveQueryState(activity, everOrderStatus.getCpOrderID());
                        }
                        // An empty access_token, as left by exit, marks a guest, who is shown the
                        // login tips.
                        if (TextUtils.isEmpty(EnjoyPreference.readString(act, "access_token"))) {
                            GoogleCombineUserApi.getInstance().guestLoginTips(act);
                        }
                    }
                });
    }



    @Override
    public void receivedBroadcast() {

    }

    @Override
    public void checkGameVersion(Activity activity) {
        checkVersion(activity);
    }

    /**
     * An update value of 0 or 1 shows nothing. Any other value, for example 2, opens the version
     * dialog, which touching outside does not close. The dialog is filled with the returned data
     * after it is shown. A failed request is only logged.
     */
    private void checkVersion(final Activity activity) {
        getVersionRequest().verifyVersionForGame(activity, new HttpListener<GameVersion>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(GameVersion version) {
                if (version != null) {
                    Log.e("googleApi", "success---" + version.getMsg());

                    int type = version.getUpdate();
                    switch (type) {
                        case 0:
                        case 1:
                            break;
                        default:
                            VerifyGameVersionDialog dialog = new VerifyGameVersionDialog(activity);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                            dialog.setData(activity, version);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(ErrorObject errorObject) {
                Log.e("googleApi", errorObject.toString());
            }
        });
    }

    private VerifyGameVersionRequest getVersionRequest() {
        if (versionRequest == null) {
            versionRequest = new VerifyGameVersionRequest();
        }
        return versionRequest;
    }


    /**
     * Builds a new BillingClient on each call, separate from BillingClientLifecycles and with
     * purchase updates ignored, only to look up in-app SKU details. Each result becomes a
     * ProductDetail holding currency, description, id, formatted price and title. The listener is
     * called only when setup is OK and at least one SKU comes back; otherwise it receives no
     * callback at all.
     */
    @Override
    public void getProductDetail(final Activity activity, final List<String> productList, final IEverProductDetailListener detailListener) {
        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
            }
        }).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    final List<ProductDetail> details = new ArrayList<>();
                    SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
                    builder.setSkusList(productList).setType(BillingClient.SkuType.INAPP);
                    billingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                            if (list != null && list.size() > 0) {
                                LogUtils.getInstance().e("skuList--->" + list.size());
                                for (int i = 0; i < list.size(); i++) {
                                    ProductDetail productDetail = new ProductDetail();
                                    String price = list.get(i).getPrice();
                                    String description = list.get(i).getDescription();
                                    String type = list.get(i).getType();
                                    long pricemicros = list.get(i).getPriceAmountMicros();
                                    String currencyCode = list.get(i).getPriceCurrencyCode();
                                    String title = list.get(i).getTitle();
                                    String sku = list.get(i).getSku();
                                    productDetail.setCurrencyCode(currencyCode);
                                    productDetail.setDescription(description);
                                    productDetail.setProductId(sku);
                                    productDetail.setPrice(price);
                                    productDetail.setTitle(title);
                                    details.add(productDetail);
                                }
                                if (detailListener != null) {
                                    detailListener.productDetail(details);
                                }
                            }

                        }
                    });
                } else {
                    return;
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.e(Tag, "onBillingServiceDisconnected");
            }
        });
    }

    /**
     * Also copies the key into the GameInfo singleton, which other code reads for the game's
     * settings.
     */
    @Override
    public void setAppKey(String appKey) {
        super.setAppKey(appKey);
        GameInfo.getInstance().setAppKey(appKey);
    }

    /**
     * Mirrors the name into GameInfo as the app name.
     */
    @Override
    public void setGameName(String gameName) {
        super.setGameName(gameName);
        GameInfo.getInstance().setAppName(gameName);
    }

    /**
     * Any non-empty value marks the user as a payer. For example, cp order id A1 is stored as
     * "payA1".
     */
    public static void saveQueryState(Activity act, String cpOrderId) {
        EnjoyPreferenceSavaInfo.saveString(act, "isPay", "pay" + cpOrderId);
    }

    /**
     * Requests review info first and launches the flow with it only if that succeeds. Both
     * outcomes are only logged. The Play review API does not report whether a review dialog was
     * actually shown, so a successful flow does not mean the user rated.
     */
    public void setScore(Activity activity) {
        final ReviewManager reviewManager = ReviewManagerFactory.create(activity.getApplicationContext());
        Task<ReviewInfo> task = reviewManager.requestReviewFlow();
        task.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    ReviewInfo reviewInfo = task.getResult();
                    Task<Void> flow = reviewManager.launchReviewFlow(activity, reviewInfo);
                    flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                LogUtils.getInstance().e("flower is succesful");
                            } else {
                                LogUtils.getInstance().e("else flower is failed");
                            }
                        }
                    });
                    LogUtils.getInstance().e("isSuccessful--->");

                } else {
                    LogUtils.getInstance().e("is failed");
                }
            }
        });

    }

    /**
     * Runs the base behaviour first, then starts the in-app review flow.
     */
    @Override
    public void setComments(Activity activity) {
        super.setComments(activity);
        setScore(activity);
    }
}
