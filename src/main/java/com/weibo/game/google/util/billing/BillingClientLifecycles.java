/*
 * Wraps the Play Billing client for in-app products in one shared object that connects, looks up
 * product details, launches purchase screens, lists owned purchases and consumes them. Each
 * asynchronous callback is turned into calls on listeners supplied by the game layer, plus
 * analytics event names. Callers must run initialize before any other billing call, because it
 * creates the client that every query, launch and consume uses. They should also call setActivity,
 * since event reporting and the reconnect path both need an Activity. Setup, cancel, already-owned
 * and launch results go back through BillingClientListener; product lookups end in
 * onSkuDetailsResponse and purchase lists in processPurchases.
 */
package com.weibo.game.google.util.billing;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.weibo.game.eversdk.core.EverSDK;
import com.weibo.game.eversdk.interfaces.listener.IEverProductDetailListener;
import com.weibo.game.google.interf.BillingClientListener;
import com.weibo.game.google.interf.BillingClientSkuDetailListener;
import com.weibo.game.google.interf.BillingConsumeResponseListener;
import com.weibo.game.google.interf.BillingQueryInventoryFinishedListener;
import com.weibo.game.google.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as its own listener for purchase updates, connection state, SKU detail results and
 * consume results, so each callback below runs on this instance and reads the listener fields that
 * earlier calls stored.
 */
public class BillingClientLifecycles implements
        PurchasesUpdatedListener, BillingClientStateListener,
        SkuDetailsResponseListener, ConsumeResponseListener,
        LifecycleObserver {

    /**
     * Shared instance created lazily by getInstance; the constructor stays public, so other
     * instances can still be built beside it.
     */
    private static BillingClientLifecycles mInstance;
    /**
     * Static list handed to the SKU detail query; its size is also the expected count that
     * onSkuDetailsResponse compares the returned details against.
     */
    private static final List<String> LIST_OF_SKUS = new ArrayList<>();
    /**
     * Null until initialize runs; replaced by a fresh client when onSkuDetailsResponse sees the
     * disconnected code.
     */
    private BillingClient billingClient;
    /**
     * Declare and init the LiveData to observe when the SKU details list is updated or changed.
     */
    public MutableLiveData<Map<String, SkuDetails>> skusWithSkuDetails = new MutableLiveData<>();
    /**
     * Receives setup, cancel, already-owned and other purchase error results; assigned only by
     * initialize.
     */
    private BillingClientListener clientListener;
    /**
     * Holds the last successful setup result and is written only in onBillingSetupFinished.
     */
    private BillingResults results;
    private Context mContext;
    /**
     * Stays null unless setActivity is called, in which case AFEventPoint records nothing and the
     * reconnect in onSkuDetailsResponse has no Activity to build with.
     */
    private Activity mActivity;
    /**
     * Assigned only by the first querySkuDetails call that finds it null; listeners passed in
     * later calls are ignored.
     */
    private BillingClientSkuDetailListener skuDetailListener;
    /**
     * Assigned only by the first queryPurchases(listener) call that finds it null; later listeners
     * are ignored.
     */
    private BillingQueryInventoryFinishedListener queryInventoryFinishedListener;
    private IEverProductDetailListener productDetailListener;
    /**
     * QueryPurchases
     */
    public List<Purchase> purchaseUpdateEvent = new ArrayList<>();

    /**
     * One stored listener for consumeAsync; each call overwrites it, so when consumes overlap
     * every response goes to the most recent listener.
     */
    private BillingConsumeResponseListener consumeResponseListener;
    /**
     * Taken from the extra argument of the latest querySkuDetails call and passed back with every
     * SKU detail result, so overlapping queries both report the later value.
     */
    private String orderId;

    public BillingClientLifecycles(Context context) {
        this.mContext = context;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 单例模式
     *
     * @param context
     * @return
     */
    public static BillingClientLifecycles getInstance(Context context) {
        // The context from the first call is kept; contexts passed on later calls are ignored once
        // the instance exists.
        if (mInstance == null) {
            mInstance = new BillingClientLifecycles(context);
        }
        return mInstance;
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult,
                                   @Nullable List<Purchase> list) {

        LogUtils.getInstance().e("onPurchasesUpdated--->" + billingResult.getResponseCode());

        if (billingResult == null) {
            return;
        }

        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();

        LogUtils.getInstance().e("responseCode--->" + responseCode);

        if (list != null && !list.isEmpty()) {
            LogUtils.getInstance().e("list--->" + list.get(0).getDeveloperPayload());
        }

        LogUtils.getInstance().e("responseCode--->" + responseCode);

        // Codes are Play Billing response codes: -3 service timeout, -1 disconnected, 3 billing
        // unavailable and 6 error only record an analytics event and do not notify clientListener.
        switch (responseCode) {
            case -3:
                AFEventPoint("af_paystatus_service_timeout");
                break;
            case -1:
                AFEventPoint("af_paystatus_service_disconnected");
                break;
            case BillingClient.BillingResponseCode.OK:
                AFEventPoint("af_paystatus_success");

                // Both branches hand the list, null or not, to processPurchases, which stores it
                // and notifies the inventory listener.
                if (list == null) {
                    LogUtils.getInstance().e("onPurchasesUpdated: null purchase list");
                    processPurchases(null, billingResult);
                } else {
                    LogUtils.getInstance().e("is not null");
                    processPurchases(list, billingResult);
                }
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                LogUtils.getInstance().e("userCancle--->");
                AFEventPoint("af_paystatus_cancle");

                // A cancel is reported through the setup callback with USER_CANCELED, so the
                // listener has to check the code rather than assume setup finished.
                clientListener.onBillingSetupFinished(new BillingResults(BillingClient.BillingResponseCode.USER_CANCELED, billingResult));
                break;
            case 3:
                AFEventPoint("af_paystatus_billingunaval");
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                LogUtils.getInstance().e("item_already_owned");

                clientListener.onBillingSetupFinished(new BillingResults(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, billingResult));
                break;
            case 6:
                AFEventPoint("af_paystatus_error");
                break;
            default:
                // Any code not matched above is reported as 6; for example a 4 arrives as
                // BillingResults(6, ...), and the real code is still inside the attached
                // billingResult.
                clientListener.onBillingSetupFinished(new BillingResults(6, billingResult));
        }
    }

    /**
     * 初始化建立链接进行购买
     *
     * @param activity
     */
    public void initialize(Activity activity, BillingClientListener billingClientListener) {

        // The builder registers this instance for purchase updates and enables pending purchases;
        // the new client replaces any earlier one.
        billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        this.clientListener = billingClientListener;

        // Connecting is asynchronous: the outcome arrives in onBillingSetupFinished, and queries
        // or launches made before then run against a client that is not ready.
        billingClient.startConnection(this);
    }

    /**
     * Only logs counts; for three purchases with one acknowledged it logs acknowledged=1
     * unacknowledged=2.
     */
    private void logAcknowledgementStatus(List<Purchase> purchasesList) {
        int ack_yes = 0;
        int ack_no = 0;
        for (Purchase purchase : purchasesList) {
            if (purchase.isAcknowledged()) {
                ack_yes++;
            } else {
                ack_no++;
            }
        }
        LogUtils.getInstance().e("logAcknowledgementStatus: acknowledged=" + ack_yes +
                " unacknowledged=" + ack_no);
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {

        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();

        LogUtils.getInstance().e("onBillingSetupFinished--->" + responseCode);

        // Only OK is forwarded; any other setup code is logged and dropped, so the listener hears
        // nothing when setup fails.
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:

                LogUtils.getInstance().e("initialize---->" + billingResult.getResponseCode());

                if (clientListener != null) {
                    results = new BillingResults(billingResult.getResponseCode(), billingResult);
                    clientListener.onBillingSetupFinished(results);
                }

                break;

            default:
                break;

        }
    }

    /**
     * Left empty, so a lost connection is not re-established here; the only reconnect is the -1
     * branch of onSkuDetailsResponse.
     */
    @Override
    public void onBillingServiceDisconnected() {
    }

    /**
     * @param extra
     * @param sku
     * @param skuDetailListener
     */
    public void querySkuDetails(String extra, String sku, BillingClientSkuDetailListener skuDetailListener) {

        LogUtils.getInstance().e("querySkuDetails");

        // Keeps the first listener ever given; later callers' listeners never receive results.
        if (this.skuDetailListener == null) {
            this.skuDetailListener = skuDetailListener;
        }

        LogUtils.getInstance().e("querySkuDetailsextra----" + extra + "--sku--" + sku);

        // Each call appends three entries to the static list in this order: package name, sku,
        // extra.
        LIST_OF_SKUS.add(mContext.getPackageName());
        LIST_OF_SKUS.add(sku);
        LIST_OF_SKUS.add(extra);

        orderId = extra;

        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setType(BillingClient.SkuType.INAPP)
                .setSkusList(LIST_OF_SKUS)
                .build();

        LogUtils.getInstance().e("querySkuDetailsAsync");

        // The result comes back on this instance in onSkuDetailsResponse.
        billingClient.querySkuDetailsAsync(params, this);
    }

    /**
     * Consumes one purchase with a listener bound to this call, unlike consumeAsync, which routes
     * through the shared field.
     */
    public void handlePurchase(Purchase purchase, BillingConsumeResponseListener responseListener) {

        ConsumeParams params = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String outToken) {

                LogUtils.getInstance().e("ok--->" + billingResult.getResponseCode());

                // Only a successful consume is forwarded; on any other code responseListener is
                // never called.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    LogUtils.getInstance().e("ok--->");
                    // Handle the success of the consume operation.
                    if (responseListener != null) {
                        responseListener.consumeResponseListener(new BillingResults(billingResult.getResponseCode(), billingResult), outToken);
                    }
                }
            }
        };

        billingClient.consumeAsync(params, consumeResponseListener);
    }

    /**
     * {@link SkuDetailsResponseListener} 处理结果
     *
     * @param billingResult
     * @param skuDetailsList
     */
    @Override
    public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList) {

        LogUtils.getInstance().e("onSkuDetailsResponse---->");

        if (billingResult == null) {
            LogUtils.getInstance().e("onSkuDetailsResponse: null BillingResult");
            return;
        }

        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();

        LogUtils.getInstance().e("onSkuDetailsResponse--->code-->" + responseCode + "--->debugMessage-->" + debugMessage);

        switch (responseCode) {
            // Disconnected: rebuilds the client from mActivity and reconnects. The SKU query is
            // not retried and skuDetailListener is not called, so the caller waits without an
            // answer.
            case -1:
                // Service disconnected: rebuild the client and reconnect
                billingClient = BillingClient.newBuilder(mActivity)
                        .setListener(this)
                        .enablePendingPurchases()
                        .build();
                billingClient.startConnection(this);
                break;
            case BillingClient.BillingResponseCode.OK:
                LogUtils.getInstance().e("onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                // The expected count is the static list's size, which includes every entry
                // appended by querySkuDetails.
                int expectedSkuDetailsCount = BillingClientLifecycles.LIST_OF_SKUS.size();

                if (skuDetailsList == null) {

                    // Observers of the LiveData get an empty map, while skuDetailListener below
                    // receives the null list itself.
                    skusWithSkuDetails.postValue(Collections.<String, SkuDetails>emptyMap());

                    LogUtils.getInstance().e("onSkuDetailsResponse: " +
                            "Expected " + expectedSkuDetailsCount + ", " +
                            "Found null SkuDetails. " +
                            "Check to see if the SKUs you requested are correctly published " +
                            "in the Google Play Console.");

                    if (skuDetailListener != null) {
                        LogUtils.getInstance().e("skuDetailListener--->");
                        skuDetailListener.clientSkuDetail(billingResult, skuDetailsList, orderId);
                    }

                } else {
                    // Keyed by SKU id, so duplicates collapse into one entry and the count checked
                    // below can be smaller than the returned list.
                    Map<String, SkuDetails> newSkusDetailList = new HashMap<String, SkuDetails>();
                    for (SkuDetails skuDetails : skuDetailsList) {
                        newSkusDetailList.put(skuDetails.getSku(), skuDetails);
                    }
                    skusWithSkuDetails.postValue(newSkusDetailList);

                    int skuDetailsCount = newSkusDetailList.size();
                    // A mismatch is only logged; the listener is called with the full list either
                    // way.
                    if (skuDetailsCount == expectedSkuDetailsCount) {
                        LogUtils.getInstance().e("onSkuDetailsResponse: " +
                                "Found " + skuDetailsCount + " SkuDetails");

                    } else {
                        LogUtils.getInstance().e("onSkuDetailsResponse: " +
                                "Expected " + expectedSkuDetailsCount + ", " +
                                "Found " + skuDetailsCount + " SkuDetails. " +
                                "Check to see if the SKUs you requested are correctly published " +
                                "in the Google Play Console.");
                    }

                    if (skuDetailListener != null) {
                        LogUtils.getInstance().e("skuDetailListener is not null" + skuDetailsList.size());
                        skuDetailListener.clientSkuDetail(billingResult, skuDetailsList, orderId);
                    }

                }

                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                LogUtils.getInstance().e("onSkuDetailsResponse: " + responseCode + " " + debugMessage);

                if (skuDetailListener != null) {
                    skuDetailListener.clientSkuDetail(billingResult, skuDetailsList, orderId);
                }

                break;

            case 2:
            case 3:
            case 4:
            case 5:
            case 6:

                // Codes 2 to 6 record a failure event, then pass the unchanged result and list to
                // the listener.
                AFEventPoint("af_eject_fail");

                LogUtils.getInstance().e("onSkuDetailsResponse: " + responseCode + "-->debugMessage--->" + debugMessage);

                if (skuDetailListener != null) {
                    skuDetailListener.clientSkuDetail(billingResult, skuDetailsList, orderId);
                }

                break;
            case -2:
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:

                if (skuDetailListener != null) {
                    skuDetailListener.clientSkuDetail(billingResult, skuDetailsList, orderId);
                }
                // falls through to default
            default:
                // Any other code is forwarded unchanged together with whatever list arrived,
                // possibly null.
                if (skuDetailListener != null) {
                    skuDetailListener.clientSkuDetail(billingResult, skuDetailsList, orderId);
                }

                LogUtils.getInstance().e("onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
        }
    }


    public void queryPurchases() {
        // Not being ready is only logged; the query still runs below.
        if (!billingClient.isReady()) {
            LogUtils.getInstance().e("queryPurchases: BillingClient is not ready");
        }

        LogUtils.getInstance().e("queryPurchases---->");

        // Synchronous query of the in-app purchases the account currently owns.
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (result == null) {
            LogUtils.getInstance().e("queryPurchases: null purchase result");
            processPurchases(null, result.getBillingResult());
        } else {
            LogUtils.getInstance().e("result is not null");
            if (result.getPurchasesList() == null) {
                LogUtils.getInstance().e("queryPurchases: null purchase list");
                processPurchases(null, result.getBillingResult());

            } else {

                // Logs the list object itself rather than its size.
                LogUtils.getInstance().e("result.size---->" + result.getPurchasesList());

                processPurchases(result.getPurchasesList(), result.getBillingResult());
            }

        }
    }

    /**
     * Stores the purchase list and hands it to the inventory listener.
     */
    private void processPurchases(List<Purchase> purchasesList, BillingResult billingResult) {
        if (null != purchasesList) {
            LogUtils.getInstance().e("processPurchases: " + purchasesList.size() + " purchase(s)");
        } else {
            LogUtils.getInstance().e("processPurchases: with no purchases");
        }
        // isUnchangedPurchaseList always returns false, so this never returns early; every call
        // replaces the stored list and notifies the listener.
        if (isUnchangedPurchaseList(purchasesList)) {
            LogUtils.getInstance().e("processPurchases: Purchase list has not changed");
            return;
        }

        // Replaces the public list reference, so it can become null when the query or update
        // brought no list.
        purchaseUpdateEvent = purchasesList;

        if (queryInventoryFinishedListener != null) {

            LogUtils.getInstance().e("queryInventoryFinishedListener---->");

            // The listener receives the stored list, possibly null, together with the result that
            // produced it.
            queryInventoryFinishedListener.onQueryInventoryFinished(billingResult, purchaseUpdateEvent);
        }

        if (null != purchasesList) {
            logAcknowledgementStatus(purchasesList);
        }
    }

    /**
     * Launches the billing flow and reports the response code to the given listener.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params, BillingClientListener clientListener) {

        // The success event is recorded before launching, whatever the launch returns.
        AFEventPoint("af_eject_success");
        String sku = params.getSku();
        String oldSku = params.getOldSku();
        LogUtils.getInstance().e("launchBillingFlow: sku: " + sku + ", oldSku: " + oldSku);
        if (!billingClient.isReady()) {
            LogUtils.getInstance().e("launchBillingFlow: BillingClient is not ready");
        }
        // Returns as soon as the purchase screen is launched or refused; the purchase outcome
        // arrives later in onPurchasesUpdated and goes to the listener given to initialize.
        BillingResult billingResult = billingClient.launchBillingFlow(activity, params);
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        LogUtils.getInstance().e("launchBillingFlow: BillingResponse " + responseCode + " " + debugMessage);


        // This parameter shadows the field, so only the immediate launch code comes here; for
        // example 0 when the purchase screen opened.
        if (clientListener != null) {
            clientListener.onBillingSetupFinished(new BillingResults(responseCode, billingResult));
        }

        return responseCode;
    }


    /**
     * Query purchases across various use cases and deliver the result in a formalized way through
     * a listener
     */
    public void queryPurchases(BillingQueryInventoryFinishedListener queryInventoryFinishedListener) {

        LogUtils.getInstance().e("queryPurchases--->");

        // The first listener ever given is kept; later ones are ignored while still triggering a
        // fresh query.
        if (this.queryInventoryFinishedListener == null) {
            this.queryInventoryFinishedListener = queryInventoryFinishedListener;
        }

        queryPurchases();
    }

    public void consumeAsync(String purchaseToken, BillingConsumeResponseListener responseListener) {

        // Overwrites the shared listener that onConsumeResponse reports to.
        this.consumeResponseListener = responseListener;

        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();

        billingClient.consumeAsync(consumeParams, this);
    }

    @Override
    public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {

        int responseCode = billingResult.getResponseCode();

        if (consumeResponseListener != null) {
            // Forwards every response code, failures included, unlike the per-call listener in
            // handlePurchase.
            consumeResponseListener.consumeResponseListener(new BillingResults(responseCode, billingResult), purchaseToken);
        }
    }

    public void AFEventPoint(String name) {

        // Without an Activity set, the event is dropped without logging.
        if (mActivity != null) {
            LogUtils.getInstance().e("event--->" + name);

            EverSDK.getInstance().putAFEventPoint(mActivity, name, null);
        }

    }

    /**
     * Always treats the purchase list as changed.
     */
    private boolean isUnchangedPurchaseList(List<Purchase> newPurchases) {
        // Constant false, so processPurchases treats every list as new.
        return false;
    }

}
