// Stand-in for Google Play Billing's BillingFlowParams (Play Billing is not rebuilt): a purchase of
// one catalogue product; the stand-in has no subscriptions, so there is never an old SKU.
package com.android.billingclient.api;

public class BillingFlowParams {

    final String obfuscatedAccountId;
    final SkuDetails skuDetails;

    private BillingFlowParams(String obfuscatedAccountId, SkuDetails skuDetails) {
        this.obfuscatedAccountId = obfuscatedAccountId;
        this.skuDetails = skuDetails;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getSku() {
        return skuDetails.getSku();
    }

    public String getOldSku() {
        return null;
    }

    public static class Builder {
        private String obfuscatedAccountId;
        private SkuDetails skuDetails;

        public Builder setObfuscatedAccountId(String obfuscatedAccountId) {
            this.obfuscatedAccountId = obfuscatedAccountId;
            return this;
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(obfuscatedAccountId, skuDetails);
        }
    }
}
