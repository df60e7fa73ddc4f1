/*
 * Result of consuming a purchase, with that purchase's token.
 */
package com.weibo.game.google.interf;

import com.weibo.game.google.util.billing.BillingResults;

public interface BillingConsumeResponseListener {

    void consumeResponseListener(BillingResults results, String purchaseToken);
}
