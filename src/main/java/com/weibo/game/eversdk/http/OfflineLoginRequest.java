/*
 * Reads the cached login answer, parses it with the same EverUser parser to recover uid and token,
 * and posts them with type 1000 to the verify path. Passing userKey as cacheKey makes
 * SinaGameHttpRequest store each parsed answer there, which the next call reads back.
 */
package com.weibo.game.eversdk.http;

import com.weibo.game.cache.CacheManager;
import com.weibo.game.eversdk.core.EverUser;
import com.weibo.game.eversdk.interfaces.IEverUser;
import com.weibo.game.network.other.HttpListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Description: 游客登录。缓存里有上次登录的用户时用它的uid和token继续，否则新建；
 * 应答缓存在IEverUser.userKey下
 */
public class OfflineLoginRequest extends SinaGameHttpRequest<EverUser> {

    public void login(HttpListener<EverUser> listener) {
        String uid = "";
        String token = "";
        byte[] cached = CacheManager.getInstance().getCache(IEverUser.userKey);
        // A cached answer that fails to parse is only printed, so uid and token stay empty, and
        // the server treats the request as a new guest account.
        if (cached != null) {
            try {
                EverUser user = parse(new JSONObject(new String(cached, StandardCharsets.UTF_8)));
                uid = user.getUID();
                token = user.getToken();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        post(VerifyUserRequest.PATH, params("uid", uid, "token", token, "type", "1000"), IEverUser.userKey, listener);
    }

    @Override
    protected EverUser parse(JSONObject json) throws JSONException {
        return new EverUser(json);
    }
}
