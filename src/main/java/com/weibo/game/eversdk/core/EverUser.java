/*
 * Holds a user as the server returns it in login or bind answers, or as read back from the cached
 * login JSON. uid and token are required, so parsing throws JSONException without them, while the
 * other text fields become empty strings.
 */
package com.weibo.game.eversdk.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 服务器返回的用户，登录应答或缓存的JSON
 */
public class EverUser {

    private String uid;
    private String channel;
    private String token;
    private String userName;
    /**
     * JSON text such as {"google":"1","facebook":"0"}; "1" marks a bound provider.
     */
    private String authorizeStatus;
    /**
     * null when the server sent none.
     */
    private String cdata;

    /**
     * Leaves every field null, unlike the JSON constructor, which gives channel, user name and
     * authorize status at least an empty string.
     */
    public EverUser() {
    }

    public EverUser(JSONObject json) throws JSONException {
        uid = json.getString("uid");
        token = json.getString("token");
        channel = json.optString("channel");
        userName = json.optString("user_name");
        authorizeStatus = json.optString("authorize_status");
        // The explicit null fallback keeps an absent cdata apart from a cdata that was sent empty.
        cdata = json.optString("cdata", null);
    }

    public String getUID() {
        return uid;
    }

    public String getChannel() {
        return channel;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAuthorizeStatus() {
        return authorizeStatus;
    }

    public String getCdata() {
        return cdata;
    }
}
