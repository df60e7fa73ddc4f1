/*
 * Reads a server order answer into fields once, at construction; only order_id is required, and
 * every other field falls back to an empty string when absent.
 */
package com.weibo.game.eversdk.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 服务器下的订单
 */
public class EverOrder {

    private String orderID;
    private String product_id;
    /**
     * AppsFlyer purchase event data sent by the server.
     */
    private String afAmount;
    private String afEvent;
    private String afCurrency;

    public EverOrder(JSONObject json) throws JSONException {
        // getString throws JSONException when order_id is missing, and SinaGameHttpRequest then
        // reports the whole answer as a local error.
        orderID = json.getString("order_id");
        product_id = json.optString("product_id");
        afAmount = json.optString("af_amount");
        afEvent = json.optString("af_event");
        afCurrency = json.optString("af_currency");
    }

    public String getOrderID() {
        return orderID;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getAfAmount() {
        return afAmount;
    }

    public String getAfEvent() {
        return afEvent;
    }

    public String getAfCurrency() {
        return afCurrency;
    }
}
