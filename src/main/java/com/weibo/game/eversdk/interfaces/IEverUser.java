/*
 * User operations of the SDK, each taking the game activity: logins, binding, logout, login state
 * and reporting the game user, plus event points whose names carry AF, FB or FireBase. Login
 * outcomes reach the IEverLoginListener set here, whose callbacks take the same Object type that
 * login and logout accept as callbackData.
 */
package com.weibo.game.eversdk.interfaces;

import android.app.Activity;
import android.os.Bundle;

import com.weibo.game.eversdk.core.GameUser;
import com.weibo.game.eversdk.interfaces.listener.IEverLoginListener;

import java.util.Map;

/**
 * Description: 用户相关接口：登录、绑定、登出和打点
 */
public interface IEverUser {

    /**
     * Cache key of the logged-in user's JSON.
     */
    String userKey = "ever_user";

    void login(Activity activity);

    /**
     * The callbackData object is of the same type the login listener's callbacks receive.
     */
    void login(Activity activity, Object callbackData);

    void login(Activity activity, boolean isCustomerLogin);

    void showBindDialog(Activity activity);

    void logout(Activity activity, Object callbackData);

    boolean isLogin(Activity activity);

    void reportGameUser(Activity activity, GameUser gameUser);

    void setLoginListener(IEverLoginListener listener);

    void isAutoLogin(Activity activity, boolean isAutoLogin);

    void personalCenter(Activity activity);

    /**
     * The two booleans and appId travel with the parameter map.
     */
    void getEventPoint(Activity activity, boolean isMobile, boolean isBwebsite, String appId, Map<String, Object> param);

    void putAFEventPoint(Activity activity, String eventName, Map<String, Object> param);

    /**
     * The amount is passed as a string together with its currency.
     */
    void putAFPayEventPoint(Activity activity, String amount, String currency);

    void setAFCurrency(Activity activity, String currencyName);

    void setAFCurrencyUnit(Activity activity, String currencyUnit);

    void putFBEventPoint(Activity activity, String eventCustomName, Map<String, Object> params);

    /**
     * Takes the order and item ids alongside the amount, currency and extra parameters.
     */
    void putFBPayEventPoint(Activity activity, String amount, String currency, String orderId, String itemId, Map<String, Object> params);

    /**
     * Unlike the other event points, parameters come as a Bundle rather than a Map.
     */
    void putFireBaseEventPoint(Activity activity, String eventCustomName, Bundle params);
}
