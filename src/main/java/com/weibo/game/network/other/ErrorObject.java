/*
 * Parses an error JSON object into its message, code and optional authorization data using the
 * lenient opt getters. A missing "error" becomes an empty string and a missing "error_code"
 * becomes 0, instead of throwing.
 */
package com.weibo.game.network.other;

import com.weibo.game.eversdk.core.AuthorizationData;

import org.json.JSONObject;

/**
 * Description: 服务器或本地的错误，JSON形如 {"error_code":10013,"error":"...","data":{"google":"...","facebook":""}}
 */
public class ErrorObject {

    private String error;
    private int error_code;
    private AuthorizationData data;

    public ErrorObject(JSONObject json) {
        error = json.optString("error");
        error_code = json.optInt("error_code");
        JSONObject dataJson = json.optJSONObject("data");
        // When "data" is absent or is not an object, getData returns null, so callers must check
        // before using it.
        data = dataJson == null ? null : new AuthorizationData(dataJson);
    }

    public String getError() {
        return error;
    }

    public int getError_code() {
        return error_code;
    }

    public AuthorizationData getData() {
        return data;
    }

    @Override
    public String toString() {
        return error_code + " " + error;
    }
}
