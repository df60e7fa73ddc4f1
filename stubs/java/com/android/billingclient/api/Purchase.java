// Stand-in for Google Play Billing's Purchase (Play Billing is not rebuilt): a paid catalogue
// product, owned until it is consumed.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    final String sku;
    private final String purchaseToken;
    private final AccountIdentifiers accountIdentifiers;

    Purchase(String sku, String purchaseToken, String obfuscatedAccountId) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.accountIdentifiers = new AccountIdentifiers(obfuscatedAccountId);
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /** Purchases made with an obfuscated account id carry no developer payload. */
    public String getDeveloperPayload() {
        return "";
    }

    /** The stand-in's purchases are consumed, never acknowledged. */
    public boolean isAcknowledged() {
        return false;
    }

    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchases;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchases) {
            this.billingResult = billingResult;
            this.purchases = purchases;
        }

        public BillingResult getBillingResult() {
            return billingResult;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
