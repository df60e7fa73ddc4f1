/*
 * Runs a Google Play in-app payment for a game product in three asynchronous steps. First, pay
 * asks the game server for an order. The success callback then stores the order-to-product mapping
 * in preferences and queries SKU details. Finally, skuDetailListener picks the matching SKU and
 * launches the billing flow. Outcomes reach the game through the IEverPaymentListener held in
 * listener, which setPayListener replaces. The activity, client order id and server order are kept
 * in fields so the later callbacks can read them, so pay must run before those callbacks fire.
 * Smaller helpers build a device-derived id, map an amount to a Google product id and hex-encode a
 * SHA-256 digest.
 */
package com.weibo.game.google.api;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.weibo.game.eversdk.GameInfo;
import com.weibo.game.eversdk.core.EverOrder;
import com.weibo.game.eversdk.core.EverSDK;
import com.weibo.game.eversdk.core.GameProduct;
import com.weibo.game.eversdk.core.GameUser;
import com.weibo.game.eversdk.http.PayAuthCodeRequest;
import com.weibo.game.eversdk.http.PayOrderRequest;
import com.weibo.game.eversdk.impl.DefaultEverPaymentListener;
import com.weibo.game.eversdk.impl.SinaGameUIHttpListener;
import com.weibo.game.eversdk.interfaces.IEverPay;
import com.weibo.game.eversdk.interfaces.listener.IEverPaymentListener;
import com.weibo.game.google.interf.BillingClientListener;
import com.weibo.game.google.interf.BillingClientSkuDetailListener;
import com.weibo.game.google.util.EnjoyPreference;
import com.weibo.game.google.util.LogUtils;
import com.weibo.game.google.util.billing.BillingClientLifecycles;
import com.weibo.game.google.util.billing.BillingResults;
import com.weibo.game.network.other.ErrorObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class GoogleCombinePayApi implements IEverPay {
    /**
     * Receives pay results; it stays a DefaultEverPaymentListener until setPayListener supplies
     * the game's own listener.
     */
    public IEverPaymentListener       listener = new DefaultEverPaymentListener();
    private static GoogleCombinePayApi googleCombinePayApi;
    /**
     * Set by pay and read later by the SKU callback, the billing launch and loadData; it stays
     * null until pay has run.
     */
    private Activity                  act;
    private AdvertisingIdClient.Info  adInfo;
    ContentValues                     contentValues;
    /**
     * Client order id taken from the product; reused as the order id in failure reports from the
     * SKU callback.
     */
    public  String                    cporderId;
    public  EverOrder                 everOrder;
    private PayOrderRequest           request     = null;
    private PayAuthCodeRequest        authRequest = null;
    /**
     * Sent to the server as a string, so with the default value it goes out as "0".
     */
    int payType = 0;
    public GoogleCombinePayApi() {
        googleCombinePayApi = this;
    }

    /**
     * The constructor stores each new instance in the static field, so this returns the most
     * recently constructed object; on the first call it creates one, and that constructor call
     * records it.
     */
    public static synchronized GoogleCombinePayApi getInstance() {
        if (googleCombinePayApi == null) {
            return new GoogleCombinePayApi();
        }
        return googleCombinePayApi;
    }

    /**
     * Lazily creates one PayOrderRequest and reuses it for every later pay call.
     */
    private PayOrderRequest getPayOrderRequest() {
        if (request == null) {
            request = new PayOrderRequest();
        }

        return request;
    }

    private PayAuthCodeRequest getPayAuthOrderRequest() {
        if (authRequest == null) {
            authRequest = new PayAuthCodeRequest();
        }

        return authRequest;
    }

    @Override
    public void pay(final Activity act, GameUser user, final GameProduct product) {
        EverSDK.getInstance().putAFEventPoint(act,"af_payevent",null);
        this.act = act;

        cporderId = product.getOrderId();
        String pt = product.getPt();

        product.getAmount();
        String productId = product.getProductId();
        // The server returns an EverOrder; on failure the client order id and error text go to
        // listener.onPayFailed and no billing starts.
        getPayOrderRequest().getgoogleOrder(GameInfo.getCurrentEverUser(), cporderId, pt, payType+"", productId, new SinaGameUIHttpListener<EverOrder>(act) {
            @Override
            public void onFailure(ErrorObject error) {
                super.onFailure(error);
                listener.onPayFailed(cporderId, error.getError());
                EverSDK.getInstance().putAFEventPoint(act,"af_getOrder_fail",null);
            }

            @Override
            public void onSuccess(EverOrder result) {
                super.onSuccess(result);
                everOrder = result;
                EverSDK.getInstance().putAFEventPoint(act,"af_getOrder_success",null);
                LogUtils.getInstance().e("success--->");
                try {
                        // Maps server order id to product id so the SKU callback, which receives
                        // only the order id, can find the product again.
                        EnjoyPreference.saveString(act,everOrder.getOrderID(),product.getProductId());
                        LogUtils.getInstance().e("productId---"+everOrder.getProduct_id());
                        BillingClientLifecycles.getInstance(act).querySkuDetails(everOrder.getOrderID(), product.getProductId(),skuDetailListener);
                } catch (Exception e) {
                    LogUtils.getInstance().e("e-----"+e.toString());
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Receives the SKU query result tagged with the server order id given to querySkuDetails; an
     * empty stored product id falls back to the product id on the server order.
     */
    private BillingClientSkuDetailListener skuDetailListener = new BillingClientSkuDetailListener() {
        @Override
        public void clientSkuDetail(BillingResult billingResult, List<SkuDetails> skuDetailsList,String oder) {
            if (skuDetailsList != null && skuDetailsList.size() > 0) {
                LogUtils.getInstance().e("skuDetail.size--->" + skuDetailsList.size()+"order---" + oder);
                String productId = EnjoyPreference.readString(act,oder);
                LogUtils.getInstance().e("productId---"+productId);
                if (TextUtils.isEmpty(productId) && everOrder != null) {
                    productId = everOrder.getProduct_id();
                }
                SkuDetails skuDetail = null;
                // Scans the whole list without breaking, so if several entries share the product
                // id the last one is used.
                for (int i=0; i<skuDetailsList.size();i++) {
                    if (skuDetailsList.get(i).getSku().equals(productId)) {
                        skuDetail = skuDetailsList.get(i);
                    }
                }
                // With no matching SKU, or a null or empty list, the payment fails.
                if (skuDetail == null) {
                    listener.onPayFailed(cporderId, "no product " + productId);
                    return;
                }
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setObfuscatedAccountId(oder)
                        .setSkuDetails(skuDetail)
                        .build();
                BillingClientLifecycles.getInstance(act).launchBillingFlow(act,billingFlowParams,new BillingClientListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResults billingResult) {
                        LogUtils.getInstance().e("billingResult-->"+billingResult.getmResponse());
                        if (billingResult == null) {
                            listener.onPayFailed("", "");
                            return;
                        }
                        // A successful launch reports nothing here. An already owned item triggers
                        // a purchase query handled by the general API's inventory listener. A
                        // cancel goes to onPayCancel, and any other code is reported with the
                        // numeric code in place of the order id.
                        if (billingResult.getmResponse() ==  BillingClient.BillingResponseCode.OK) {

                        } else if (billingResult.getmResponse() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                            BillingClientLifecycles.getInstance(act).queryPurchases(GoogleCombineGeneralApi.getInstance().queryInventoryFinishedListener);
                        } else if (billingResult.getmResponse() == BillingClient.BillingResponseCode.USER_CANCELED) {
                            LogUtils.getInstance().e("cancle---->");
                            listener.onPayCancel(billingResult.getBillingResult().getDebugMessage());

                        } else {
                            listener.onPayFailed(billingResult.getBillingResult().getResponseCode()+"", billingResult.getBillingResult().getDebugMessage());
                        }

                    }
                });

            } else {
                listener.onPayFailed(cporderId, billingResult.getDebugMessage());
            }


        }
    };

    String TradeSeq = "";
    public String AuthCode = "";

    /**
     * Reads the "tankkey" value from the activity's private preferences, giving an empty string
     * when absent; needs act to have been set by pay.
     */
    String loadData() {
        SharedPreferences prefs = act.getPreferences(Context.MODE_PRIVATE);
        return prefs.getString("tankkey", "");
    }

    /**
     * Compares the argument with each configured CP product id and returns the first match's
     * Google product id; with no match or an empty list the fixed fallback id is returned.
     */
    private String getProductIdByAmount(String amount) {
        List<GoogleGoods> goodsList = GoogleMobileConfig.getInstance().getGoods();

        for (GoogleGoods g : goodsList) {
            if (g.getCpProductId().equals(amount)) {
                Log.i("pay","name:" + g.getName());
                return g.getGoogleProduceId();
            }
        }

        return "1244001002";
    }

    @Override
    public void setPayListener(IEverPaymentListener listener) {
        this.listener = listener;
        LogUtils.getInstance().e("listener==" + listener);
    }

    /**
     * Builds "36" followed by the last decimal digit of the length of 13 Build fields, giving 15
     * characters; for example a BOARD of length 12 contributes the digit 2.
     */
    private String getCustomerID() {
        return "3" + "6" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10
                + Build.TAGS.length() % 10 + Build.TYPE.length() % 10 + Build.USER.length() % 10;
    }
    /**
     * Hashes the string's default-charset bytes with SHA-256 and returns 64 lowercase hex
     * characters, or null if the algorithm is unavailable; the digest is also written to the log.
     */
    public String Encrypt(String strSrc) {
        MessageDigest md = null;
        String strDes = null;
        byte[] bt = strSrc.getBytes();
        try {
            md = MessageDigest.getInstance("SHA-256");
            md.update(bt);
            strDes = bytes2Hex(md.digest()); // to HexString
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        if (strDes != null) {
            Log.e("Encrypt", strDes);
        } else {
            Log.e("Encrypt", "NULL");
        }
        return strDes;
    }
    public String bytes2Hex(byte[] bts) {
        String des = "";
        String tmp = null;
        for (int i = 0; i < bts.length; i++) {
            // Masking with 0xFF turns signed bytes into 0–255, e.g. -1 becomes 255 and prints as
            // "ff"; a one-digit result such as "a" for 0x0a is padded to "0a", so each byte yields
            // two characters.
            tmp = (Integer.toHexString(bts[i] & 0xFF));
            if (tmp.length() == 1) {
                des += "0";
            }
            des += tmp;
        }
        return des;
    }


}
