/*
 * Wraps the google and facebook fields of a login error's JSON; optString turns a missing field
 * into an empty string rather than null.
 */
package com.weibo.game.eversdk.core;

import org.json.JSONObject;

/**
 * Description: 登录错误10013和10017带回的授权信息，非空表示最近绑定的平台
 */
public class AuthorizationData {

    private String google;
    private String facebook;

    public AuthorizationData(JSONObject json) {
        google = json.optString("google");
        facebook = json.optString("facebook");
    }

    public String getGoogle() {
        return google;
    }

    public String getFacebook() {
        return facebook;
    }
}
