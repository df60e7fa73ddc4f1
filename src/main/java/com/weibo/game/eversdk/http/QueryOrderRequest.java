/*
 * Posts the purchase's token, uid, order id and sign to the query path and yields an
 * EverOrderStatus carrying the game's own order id; no cache key is used.
 */
package com.weibo.game.eversdk.http;

import com.weibo.game.eversdk.core.EverOrderStatus;
import com.weibo.game.network.other.HttpListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 购买完成后由服务器校验订单，sign为Base64的购买凭证
 */
public class QueryOrderRequest extends SinaGameHttpRequest<EverOrderStatus> {

    public static final String PATH = "/pay/query";

    public void queryOrder(String token, String uid, String orderId, String sign, HttpListener<EverOrderStatus> listener) {
        post(PATH, params("token", token, "uid", uid, "order_id", orderId, "sign", sign), null, listener);
    }

    @Override
    protected EverOrderStatus parse(JSONObject json) throws JSONException {
        return new EverOrderStatus(json);
    }
}
