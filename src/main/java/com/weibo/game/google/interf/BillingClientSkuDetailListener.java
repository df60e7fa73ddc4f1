/*
 * Receives the Play Billing result and SkuDetails list of a query, plus the string passed as oder.
 */
package com.weibo.game.google.interf;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * SKU details of a query, with the order id (or extra) the query was made for.
 */
public interface BillingClientSkuDetailListener {

    void clientSkuDetail(BillingResult billingResult, List<SkuDetails> skuDetailsList, String oder);
}
