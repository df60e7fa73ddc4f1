// Stand-in for Google Play Billing's ProductDetails (Play Billing is not rebuilt): one product of
// the stand-in's catalogue.
package com.android.billingclient.api;

public final class ProductDetails {

    private final String productId;
    private final OneTimePurchaseOfferDetails offer;

    ProductDetails(String[] fields) {
        productId = fields[0];
        offer = new OneTimePurchaseOfferDetails(fields[1], fields[3]);
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Never null in this stub, while Play Billing gives null for products that are not one-time
     * purchases.
     */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return offer;
    }

    public static final class OneTimePurchaseOfferDetails {
        private final String formattedPrice;
        private final String currencyCode;

        OneTimePurchaseOfferDetails(String formattedPrice, String currencyCode) {
            this.formattedPrice = formattedPrice;
            this.currencyCode = currencyCode;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public String getPriceCurrencyCode() {
            return currencyCode;
        }
    }
}
