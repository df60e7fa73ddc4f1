// Stand-in for the QuickGame platform SDK (the platform is not rebuilt). init succeeds; login
// creates a guest account on first use and resumes it after, or answers the cancel (2) or error (3)
// that a run sets in loginStateCode; the user centre is a dialog that binds Google or logs out;
// role reports are kept; products come from the Play Billing stand-in's catalogue; a payment
// answers unpaid (cancelled) unless a test sets Catalogue.purchasesPaid, and fails for a product
// the catalogue lacks. Callbacks arrive on the main thread.
package com.quickgame.android.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Catalogue;
import com.android.billingclient.api.ProductDetails;
import com.quickgame.android.sdk.bean.QGOrderInfo;
import com.quickgame.android.sdk.bean.QGRoleInfo;
import com.quickgame.android.sdk.bean.QGUserBindInfo;
import com.quickgame.android.sdk.bean.QGUserData;
import com.quickgame.android.sdk.listener.QueryGoogleSkuV5Listener;
import com.quickgame.android.sdk.model.QGUserHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class QuickGameManager {

    public interface SDKCallback {
        void onInitFinished(boolean isSuccess);

        void onLoginFinished(QGUserData userData, QGUserHolder userHolder);

        void onGooglePlaySub(String goodsId, String orderId, boolean isAutoRenewing, boolean isAcknowledged);

        void onLogout();
    }

    public interface QGPaymentCallback {
        void onPaySuccess(String productOrderId, String googleOrderId, String method, String result);

        void onPayFailed(String productOrderId, String googleOrderId, String errorMessage);

        void onPayCancel(String productOrderId, String googleOrderId, String errorMessage);
    }

    public interface QGUserBindCallback {
        void onBindInfoChanged(String platformName, boolean isBindGoogle, QGUserBindInfo userBindInfo);
    }

    /** The login answer a run chooses: 1 success, 2 cancel, 3 error. */
    public static int loginStateCode = 1;

    private static QuickGameManager instance;

    /** Roles reported, by uid. */
    public final Map<String, QGRoleInfo> submittedRoles = new HashMap<>();
    /** Orders paid for or tried, oldest first. */
    public final List<QGOrderInfo> orders = new ArrayList<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private SDKCallback callback;
    private QGUserBindCallback bindCallback;
    private QGUserData user;
    private boolean bindGoogle;

    public static synchronized QuickGameManager getInstance() {
        if (instance == null) {
            instance = new QuickGameManager();
        }
        return instance;
    }

    public void init(Activity activity, String productCode, SDKCallback callback) {
        this.callback = callback;
        main.post(() -> callback.onInitFinished(true));
    }

    public void setUserBindCallback(QGUserBindCallback bindCallback) {
        this.bindCallback = bindCallback;
    }

    public void login(Activity activity) {
        final int state = loginStateCode;
        if (state == 1) {
            SharedPreferences account = activity.getSharedPreferences("quickgame_account", Context.MODE_PRIVATE);
            if (!account.contains("uid")) {
                account.edit().putString("uid", String.valueOf(100000 + new Random().nextInt(900000)))
                        .putString("token", UUID.randomUUID().toString()).apply();
            }
            user = new QGUserData(account.getString("uid", ""), account.getString("token", ""));
        }
        final QGUserData answer = state == 1 ? user : null;
        main.post(() -> callback.onLoginFinished(answer, new QGUserHolder(state)));
    }

    public void enterUserCenter(Activity activity) {
        AlertDialog.Builder centre = new AlertDialog.Builder(activity).setTitle("User centre")
                .setNeutralButton("Close", null);
        if (user == null) {
            centre.setMessage("Not logged in").show();
            return;
        }
        centre.setMessage("Guest " + user.getUid() + (bindGoogle ? ", bound to Google" : ""))
                .setPositiveButton(bindGoogle ? "Unbind Google" : "Bind Google", (dialog, which) -> {
                    bindGoogle = !bindGoogle;
                    bindCallback.onBindInfoChanged("google", true, new QGUserBindInfo(bindGoogle, false));
                })
                .setNegativeButton("Log out", (dialog, which) -> {
                    user = null;
                    callback.onLogout();
                })
                .show();
    }

    public void submitRoleInfo(String uid, QGRoleInfo roleInfo) {
        submittedRoles.put(uid, roleInfo);
    }

    public void queryGoogleSkuV5(List<String> productIds, QueryGoogleSkuV5Listener listener) {
        final List<ProductDetails> details = Catalogue.productDetails(productIds);
        main.post(() -> listener.onResult(details));
    }

    public void pay(Activity activity, QGOrderInfo orderInfo, QGRoleInfo roleInfo, QGPaymentCallback paymentCallback) {
        orders.add(orderInfo);
        System.out.println("QuickGame pay " + orderInfo);
        final String orderId = orderInfo.getProductOrderId();
        final boolean known = !Catalogue.productDetails(Collections.singletonList(orderInfo.getGoodsId())).isEmpty();
        final boolean paid = Catalogue.purchasesPaid;
        main.post(() -> {
            if (!known) {
                paymentCallback.onPayFailed(orderId, null, "unknown product");
            } else if (paid) {
                paymentCallback.onPaySuccess(orderId, "GPA." + UUID.randomUUID(), "googleplay", "paid");
            } else {
                paymentCallback.onPayCancel(orderId, null, "not paid");
            }
        });
    }

    // The platform's lifecycle and permission hooks: the stand-in has nothing to do in them.

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
