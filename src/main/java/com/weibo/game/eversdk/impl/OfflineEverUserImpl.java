/*
 * Offline user implementation: on construction it restores the last user from a cache entry stored
 * as JSON. login sends an OfflineLoginRequest that uses cached data when the request fails. Login
 * results set isLogin and the GameInfo current user and go to everUserListener, and logout clears
 * the cache and reports to the same listener. The other login overloads and all event-point
 * methods do nothing.
 */
package com.weibo.game.eversdk.impl;

import android.app.Activity;
import android.os.Bundle;

import com.weibo.game.cache.CacheManager;
import com.weibo.game.eversdk.GameInfo;
import com.weibo.game.eversdk.core.EverUser;
import com.weibo.game.eversdk.core.GameUser;
import com.weibo.game.eversdk.http.OfflineLoginRequest;
import com.weibo.game.eversdk.interfaces.IEverUser;
import com.weibo.game.eversdk.interfaces.listener.IEverLoginListener;
import com.weibo.game.log.Log;
import com.weibo.game.network.HttpCachePolicy;
import com.weibo.game.network.other.ErrorObject;

import java.util.Map;

import org.json.JSONObject;

/**
 * Description: 离线登录
 */
public class OfflineEverUserImpl implements IEverUser {

    /**
     * Receives login and logout results; setLoginListener replaces it directly, with no wrapping.
     */
    protected IEverLoginListener everUserListener = new DefaultEverLoginListener();
    public boolean isLogin = false;

    private OfflineLoginRequest offLineRequest = null;

    /**
     * Static, so each new instance overwrites it with whatever the cache holds at that moment.
     */
    public static EverUser offlineCurrentUser;

    public OfflineEverUserImpl() {
        offlineCurrentUser = loadUser();
    }

    /**
     * Decodes the cached bytes as UTF-8 JSON; if the entry is missing or fails to parse, an empty
     * EverUser is returned instead of null.
     */
    private EverUser loadUser() {
        byte[] cacheContent = CacheManager.getInstance().getCache(userKey);
        if (null != cacheContent) {
            try {
                return new EverUser(new JSONObject(new String(cacheContent, "UTF-8")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return new EverUser();

    }

    /**
     * The cache policy is set on every call, not only at creation, so the shared request always
     * falls back to cached data when the request fails.
     */
    public OfflineLoginRequest getOfflineRequest() {
        if (null == offLineRequest) {
            offLineRequest = new OfflineLoginRequest();
        }

        offLineRequest.setmHttpCachePolicy(HttpCachePolicy.Cache_Policy_UseCacheWhenFailed);

        return offLineRequest;
    }

    @Override
    public void login(Activity activity) {
        // do nothing
    }

    @Override
    public void login(Activity activity, final Object callbackData) {

        // Each override calls super first, so the UI listener's own handling runs before the
        // game's listener is told the result.
        getOfflineRequest().login(new SinaGameUIHttpListener<EverUser>(activity) {
            @Override
            public void onFailure(ErrorObject error) {
                super.onFailure(error);
                everUserListener.onLoginFailed(error.getError(), callbackData);
            }

            @Override
            public void onSuccess(EverUser result) {
                super.onSuccess(result);
                // The user is published to GameInfo before isLogin is set and the listener is
                // called, so the listener can already read it there.
                GameInfo.setCurrentEverUser(result);
                isLogin = true;
                everUserListener.onLoginSuccess(result, callbackData);
            }
        });

    }

    @Override
    public void login(Activity activity, boolean isCustomerLogin) {
        // do nothing
    }

    @Override
    public void showBindDialog(Activity activity) {

    }

    @Override
    public void logout(Activity activity, Object callbackData) {

        // Clears every cache entry, not only the user. offlineCurrentUser keeps its value.
        CacheManager.getInstance().clear();
        isLogin = false;
        everUserListener.onLogout(callbackData);
    }

    @Override
    public boolean isLogin(Activity activity) {
        return isLogin;
    }

    @Override
    public void reportGameUser(Activity activity, GameUser gameUser) {
        Log.d("reportGameUser none impl");
    }

    @Override
    public void setLoginListener(IEverLoginListener listener) {
        this.everUserListener = listener;
    }

    @Override
    public void isAutoLogin(Activity activity, boolean isAutoLogin) {

    }

    @Override
    public void personalCenter(Activity activity) {
        // do nothing
    }

    @Override
    public void getEventPoint(Activity activity, boolean isMobile, boolean isBwebsite, String appId, Map<String, Object> param) {

    }

    @Override
    public void putAFEventPoint(Activity activity, String eventName, Map<String, Object> param) {

    }

    @Override
    public void putAFPayEventPoint(Activity activity, String amount, String currency) {

    }

    @Override
    public void setAFCurrency(Activity activity, String currencyName) {

    }

    @Override
    public void setAFCurrencyUnit(Activity activity, String currencyUnit) {

    }

    /**
     * Description: fb的打点
     */
    @Override
    public void putFBEventPoint(Activity activity, String eventCustomName, Map<String, Object> params) {

    }

    /**
     * Description: fb的支付打点
     */
    @Override
    public void putFBPayEventPoint(Activity activity, String amount, String currency, String orderId, String itemId, Map<String, Object> params) {

    }


    /**
     * 忽略
     */
    @Override
    public void putFireBaseEventPoint(Activity activity, String eventCustomName, Bundle params) {

    }
}
