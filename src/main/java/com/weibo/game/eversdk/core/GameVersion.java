/*
 * Parses a version check answer; update is required, and getInt throws JSONException when it is
 * missing or cannot be read as a number, while msg and update_url default to empty strings.
 */
package com.weibo.game.eversdk.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 版本检查结果
 */
public class GameVersion {

    private String msg;
    /**
     * 0 or 1: nothing to do, 2: optional update, 3: forced update.
     */
    private int update;
    private String updateUrl;

    public GameVersion(JSONObject json) throws JSONException {
        update = json.getInt("update");
        msg = json.optString("msg");
        updateUrl = json.optString("update_url");
    }

    public String getMsg() {
        return msg;
    }

    public int getUpdate() {
        return update;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }
}
