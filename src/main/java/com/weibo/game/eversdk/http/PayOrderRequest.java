/*
 * Posts the order fields, together with the current user's uid and token and the app key from
 * GameInfo, to the order path, and parses the answer into an EverOrder; nothing is cached.
 */
package com.weibo.game.eversdk.http;

import com.weibo.game.eversdk.GameInfo;
import com.weibo.game.eversdk.core.EverOrder;
import com.weibo.game.eversdk.core.EverUser;
import com.weibo.game.network.other.HttpListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 为Google Play购买在服务器下单
 */
public class PayOrderRequest extends SinaGameHttpRequest<EverOrder> {

    public static final String PATH = "/pay/order";

    public void getgoogleOrder(EverUser currentUser, String cpOrderId, String pt, String payType, String productId, HttpListener<EverOrder> listener) {
        // A null user is sent as an empty uid and token rather than causing a
        // NullPointerException.
        post(PATH, params("uid", currentUser == null ? "" : currentUser.getUID(), "token", currentUser == null ? "" : currentUser.getToken(),
                "cp_order_id", cpOrderId, "pt", pt, "pay_type", payType, "product_id", productId,
                "app_key", GameInfo.getInstance().getAppKey()), null, listener);
    }

    @Override
    protected EverOrder parse(JSONObject json) throws JSONException {
        return new EverOrder(json);
    }
}
