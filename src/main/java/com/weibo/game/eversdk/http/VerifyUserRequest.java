/*
 * Sends login parameters to the verify path with no cache key and parses the answer into an
 * EverUser; OfflineLoginRequest reuses this PATH with a cache key of its own.
 */
package com.weibo.game.eversdk.http;

import com.weibo.game.eversdk.core.EverUser;
import com.weibo.game.network.other.HttpListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 登录验证。type为1000游客(uid和token为空时新建账号)，1001 Google，1003 Facebook
 */
public class VerifyUserRequest extends SinaGameHttpRequest<EverUser> {

    public static final String PATH = "/user/verify";

    public void verify(String uid, String token, String extra, String type, String suCode, String operation, HttpListener<EverUser> listener) {
        // Null arguments go out as empty strings, which for uid and token is the new-account case
        // of a guest login.
        post(PATH, params("uid", uid, "token", token, "extra", extra, "type", type, "su_code", suCode, "operation", operation), null, listener);
    }

    @Override
    protected EverUser parse(JSONObject json) throws JSONException {
        return new EverUser(json);
    }
}
