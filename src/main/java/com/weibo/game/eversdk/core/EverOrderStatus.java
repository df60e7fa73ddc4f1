/*
 * Pulls cp_order_id out of an order query answer; getString turns a missing field into a
 * JSONException, which the request layer reports as a failure.
 */
package com.weibo.game.eversdk.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 服务器查单结果
 */
public class EverOrderStatus {

    /**
     * The game's (CP's) own order id.
     */
    private String cpOrderID;

    public EverOrderStatus(JSONObject json) throws JSONException {
        cpOrderID = json.getString("cp_order_id");
    }

    public String getCpOrderID() {
        return cpOrderID;
    }
}
