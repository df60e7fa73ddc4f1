/*
 * Posts the bind parameters to the bind path and turns the answer into an EverUser; the answer is
 * not cached, because cacheKey is null.
 */
package com.weibo.game.eversdk.http;

import com.weibo.game.eversdk.core.EverUser;
import com.weibo.game.network.other.HttpListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 给uid和token的账号绑定(operation为空)或解绑(operation为release)type对应的平台
 */
public class BindUserRequest extends SinaGameHttpRequest<EverUser> {

    public static final String PATH = "/user/bind";

    public void bindUser(String uid, String token, String extra, String type, String suCode, String operation, HttpListener<EverUser> listener) {
        // params replaces each null argument with an empty string, so an unset operation is sent
        // as an empty value rather than being left out.
        post(PATH, params("uid", uid, "token", token, "extra", extra, "type", type, "su_code", suCode, "operation", operation), null, listener);
    }

    @Override
    protected EverUser parse(JSONObject json) throws JSONException {
        return new EverUser(json);
    }
}
