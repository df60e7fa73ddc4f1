/*
 * One callback for billing results, each wrapped in the SDK's BillingResults type.
 */
package com.weibo.game.google.interf;

import com.weibo.game.google.util.billing.BillingResults;

/**
 * Billing set-up results, and the launch and purchase result codes, wrapped in BillingResults.
 */
public interface BillingClientListener {

    void onBillingSetupFinished(BillingResults results);
}
