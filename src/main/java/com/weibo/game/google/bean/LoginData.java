/*
 * Mutable bean for a deferred verify: the setters store the JSON body, suCode, sign type and
 * success flag, and the getters return them unchanged.
 */
package com.weibo.game.google.bean;

import org.json.JSONObject;

/**
 * The arguments of a verify that waits for the advertising id.
 */
public class LoginData {

    private JSONObject jsonObject;
    /**
     * Provider account id, which a bind sends.
     */
    private String suCode;
    /**
     * Provider type string, such as "1001" for Google or "1003" for Facebook.
     */
    private String singType;
    private boolean success;

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public String getSuCode() {
        return suCode;
    }

    public void setSuCode(String suCode) {
        this.suCode = suCode;
    }

    public String getSingType() {
        return singType;
    }

    public void setSingType(String singType) {
        this.singType = singType;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
