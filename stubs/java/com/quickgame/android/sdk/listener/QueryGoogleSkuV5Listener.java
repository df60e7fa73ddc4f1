// Stand-in for the QuickGame platform SDK's product query callback (the platform is not rebuilt).
package com.quickgame.android.sdk.listener;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

public interface QueryGoogleSkuV5Listener {
    void onResult(List<ProductDetails> list);
}
