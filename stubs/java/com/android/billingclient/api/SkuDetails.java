// Stand-in for Google Play Billing's SkuDetails (Play Billing is not rebuilt): one product of the
// stand-in's catalogue.
package com.android.billingclient.api;

public class SkuDetails {

    private final String[] fields;
    private final String type;

    SkuDetails(String[] fields, String type) {
        this.fields = fields;
        this.type = type;
    }

    public String getSku() {
        return fields[0];
    }

    public String getPrice() {
        return fields[1];
    }

    public long getPriceAmountMicros() {
        return Long.parseLong(fields[2]);
    }

    public String getPriceCurrencyCode() {
        return fields[3];
    }

    public String getTitle() {
        return fields[4];
    }

    /** The catalogue keeps no separate description: it is the title. */
    public String getDescription() {
        return fields[4];
    }

    public String getType() {
        return type;
    }
}
