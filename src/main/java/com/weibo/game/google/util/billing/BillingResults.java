/*
 * Carries an int response code alongside a billing library result as one immutable value. The
 * constructor stores both as given. It does not check that they agree or that the result is
 * non-null.
 */
package com.weibo.game.google.util.billing;

import com.android.billingclient.api.BillingResult;

/**
 * A billing result with the response code the caller reports, which may differ from the result's
 * own code.
 */
public class BillingResults {

    private int mResponse;
    private BillingResult billingResult;

    public BillingResults(int response, BillingResult billingResult) {
        this.mResponse = response;
        this.billingResult = billingResult;
    }

    public int getmResponse() {
        return mResponse;
    }

    public BillingResult getBillingResult() {
        return billingResult;
    }
}
