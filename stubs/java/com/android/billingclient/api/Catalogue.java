// Part of the Google Play Billing stand-in (Play Billing is not rebuilt): the products the store
// knows, read from stubs/billing/catalogue.tsv (a run can replace that file), and whether a
// purchase gets paid. Purchases answer unpaid unless a test's own code sets purchasesPaid.
package com.android.billingclient.api;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public final class Catalogue {

    static final String FILE = "stubs/billing/catalogue.tsv";

    /** Set by a test only. */
    public static boolean purchasesPaid = false;

    private Catalogue() {
    }

    /** The catalogue lines (id, formatted price, micros, currency, title) of the ids asked for. */
    public static List<String[]> find(List<String> ids) {
        List<String[]> found = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(Paths.get(FILE), StandardCharsets.UTF_8)) {
                String[] fields = line.split("\t");
                if (!line.startsWith("#") && fields.length == 5 && ids.contains(fields[0])) {
                    found.add(fields);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("no product catalogue at " + FILE, e);
        }
        return found;
    }

    static List<SkuDetails> skuDetails(List<String> ids, String type) {
        List<SkuDetails> details = new ArrayList<>();
        for (String[] fields : find(ids)) {
            details.add(new SkuDetails(fields, type));
        }
        return details;
    }

    public static List<ProductDetails> productDetails(List<String> ids) {
        List<ProductDetails> details = new ArrayList<>();
        for (String[] fields : find(ids)) {
            details.add(new ProductDetails(fields));
        }
        return details;
    }
}
