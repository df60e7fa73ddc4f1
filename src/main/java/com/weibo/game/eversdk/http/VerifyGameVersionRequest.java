/*
 * Posts only the app key from GameInfo to the version path and parses the answer into a
 * GameVersion; the activity argument plays no part in building the request.
 */
package com.weibo.game.eversdk.http;

import android.app.Activity;

import com.weibo.game.eversdk.GameInfo;
import com.weibo.game.eversdk.core.GameVersion;
import com.weibo.game.network.other.HttpListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 检查游戏版本；版本号和包名在公共请求头里
 */
public class VerifyGameVersionRequest extends SinaGameHttpRequest<GameVersion> {

    public static final String PATH = "/game/version";

    public void verifyVersionForGame(Activity activity, HttpListener<GameVersion> listener) {
        // Without an earlier setAppKey the key is null, and params sends it as an empty string.
        post(PATH, params("app_key", GameInfo.getInstance().getAppKey()), null, listener);
    }

    @Override
    protected GameVersion parse(JSONObject json) throws JSONException {
        return new GameVersion(json);
    }
}
