/*
 * One callback with a Play Billing result and its list of the library's Purchase objects, not
 * com.weibo.game.google.util.Purchase.
 */
package com.weibo.game.google.interf;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Owned purchases, from a purchase query or a finished purchase.
 */
public interface BillingQueryInventoryFinishedListener {

    void onQueryInventoryFinished(BillingResult result, List<Purchase> list);
}
