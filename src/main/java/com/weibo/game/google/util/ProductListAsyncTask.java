/*
 * Loads Play Store product details for a fixed set of in-app SKUs on an AsyncTask and hands them
 * to a ProductDetailListener. doInBackground opens a billing connection. When setup succeeds, it
 * queries purchases and then starts an asynchronous SKU details query whose callback converts each
 * SkuDetails into a ProductDetail. onPostExecute forwards whatever non-empty list doInBackground
 * returned, and does nothing for null or empty lists or when no listener is set.
 */
package com.weibo.game.google.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.weibo.game.eversdk.core.ProductDetail;

import java.util.ArrayList;
import java.util.List;

public class ProductListAsyncTask extends AsyncTask<List<ProductDetail>,Void,List<ProductDetail>> {

    private static String Tag = "ProductListAsyncTask";
    private Activity activity;
    private BillingClient billingClient;
    private ProductDetailListener listener;
    /**
     * Builds a BillingClient with pending purchases enabled; its purchase-update listener only
     * logs the response code and message.
     */
    public ProductListAsyncTask(Activity activity) {
        this.activity = activity;
        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
                Log.e(Tag,"onPurchasesUpdated billingResult---"+ billingResult.getResponseCode()+"message"+billingResult.getDebugMessage());
            }
        }).enablePendingPurchases().build();
    }

    /**
     * Must be set before the task finishes, because onPostExecute checks listener only once.
     */
    public void setProductListener(ProductDetailListener listener) {
        this.listener = listener;
    }
    /**
     * Replaced by the list returned from getSkuDetail when billing setup succeeds.
     */
    private List<ProductDetail> productDetails;

    public interface  ProductDetailListener {
        void loadProductId(List<ProductDetail> productList);
    }
    @Override
    protected void onPostExecute(List<ProductDetail> productDetails) {
        super.onPostExecute(productDetails);
        Log.e(Tag,"onPostExecute--->");
        if (productDetails != null && productDetails.size() > 0) {
            Log.e(Tag,"detail.size---"+productDetails.size());
            if (listener != null) {
                listener.loadProductId(productDetails);
            }
        }

    }

    @Override
    @SuppressLint("WrongThread")
    protected List<ProductDetail> doInBackground(List<ProductDetail>... lists) {
        Log.e(Tag,"getProductList--->");
        productDetails = new ArrayList<>();
        // startConnection does not wait for setup, so the list returned below is the field's value
        // at that moment; the setup callback may replace the field afterwards.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // On any response other than OK nothing is queried and the field keeps the empty
                // list created above.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    getPurchasedItems();
                    productDetails = getSkuDetail();
                    Log.e(Tag,"onBillingSetupFinished--->"+billingResult.getResponseCode()+"message--->"+billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.e(Tag,"onBillingServiceDisconnected");
            }
        });

        return productDetails;
    }

    private void getPurchasedItems() {
        Log.e(Tag,"getPurchasedItems");
        // The purchases result is not kept; only the call is made.
        billingClient.queryPurchases(BillingClient.SkuType.INAPP);


    }
    /**
     * Returns a new list at once; the asynchronous details callback appends to that same list
     * later, so its size depends on when it is read.
     */
    private List<ProductDetail> getSkuDetail() {
        Log.e(Tag,"11111--->");
        List<ProductDetail> productDetails = new ArrayList<>();
        List<String> skuList = new ArrayList<>();
        skuList.add("com.sg.primitve.0.99");
        skuList.add("com.sg.primitve.4.99");
        skuList.add("com.sg.primitve.9.99");
        skuList.add("com.sg.primitve.19.99");
        skuList.add("com.sg.primitve.49.99");
        skuList.add("com.sg.primitve.99.99");
        skuList.add("com.sg.primitve.bundle.0.99");
        skuList.add("com.sg.primitve.bundle.4.99");
        skuList.add("com.sg.primitve.passprime.4.99");
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        // All nine ids are queried as in-app products, not subscriptions.
        builder.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        Log.e(Tag,"getSkuDetail=--->");
        billingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                Log.e(Tag,"billingResult--"+billingResult.getResponseCode()+"debugMessage"+billingResult.getDebugMessage());
                // Null or empty results add nothing; type and price in micros are only logged,
                // while currency, description, SKU, price and title are copied into each
                // ProductDetail.
                if (skuDetailsList != null && skuDetailsList.size()>0) {
                    for (int i=0;i<skuDetailsList.size();i++) {
                        ProductDetail productDetail = new ProductDetail();
                        String price = skuDetailsList.get(i).getPrice();
                        String decription = skuDetailsList.get(i).getDescription();
                        String type = skuDetailsList.get(i).getType();
                        long amountMicros = skuDetailsList.get(i).getPriceAmountMicros();
                        String currencyCode = skuDetailsList.get(i).getPriceCurrencyCode();
                        String title = skuDetailsList.get(i).getTitle();
                        String sku = skuDetailsList.get(i).getSku();

                        productDetail.setCurrencyCode(currencyCode);
                        productDetail.setDescription(decription);
                        productDetail.setProductId(sku);
                        productDetail.setPrice(price);
                        productDetail.setTitle(title);
                        Log.e(Tag,"price---"+price+"--decription---"+decription+ "---type---"+type+"--- micros---"+amountMicros+"----currencyCode ----"+ currencyCode+"----sku----"+sku+"=--title---"+title);
                        productDetails.add(productDetail);
                    }
                    Log.e(Tag,"detail.size--->"+productDetails.size());



                }
            }
        });


        return productDetails;

    }


}
