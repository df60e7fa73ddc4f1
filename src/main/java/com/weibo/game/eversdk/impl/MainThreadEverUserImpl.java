/*
 * Wraps another IEverUser and hands each void call, from the login variants and account dialogs to
 * the analytics event points, to the inherited runOnMainThread as a lambda with the original
 * arguments. isLogin must return a value, so it calls the wrapped object directly on the caller's
 * thread. The wrapped object is fixed at construction and is the only state.
 */
package com.weibo.game.eversdk.impl;

import android.app.Activity;
import android.os.Bundle;

import com.weibo.game.eversdk.core.GameUser;
import com.weibo.game.eversdk.interfaces.IEverUser;
import com.weibo.game.eversdk.interfaces.listener.IEverLoginListener;

import java.util.Map;

/**
 * Description: 把每个调用转到主线程执行；isLogin直接返回结果
 */
public class MainThreadEverUserImpl extends MainThreadImpl implements IEverUser {

    private final IEverUser everUser;

    public MainThreadEverUserImpl(IEverUser everUser) {
        this.everUser = everUser;
    }

    @Override
    public void login(Activity activity) {
        runOnMainThread(() -> everUser.login(activity));
    }

    @Override
    public void login(Activity activity, Object callbackData) {
        runOnMainThread(() -> everUser.login(activity, callbackData));
    }

    /**
     * Each of the three login overloads goes to the matching overload of the wrapped object;
     * nothing here chooses between them.
     */
    @Override
    public void login(Activity activity, boolean isCustomerLogin) {
        runOnMainThread(() -> everUser.login(activity, isCustomerLogin));
    }

    @Override
    public void showBindDialog(Activity activity) {
        runOnMainThread(() -> everUser.showBindDialog(activity));
    }

    @Override
    public void logout(Activity activity, Object callbackData) {
        runOnMainThread(() -> everUser.logout(activity, callbackData));
    }

    @Override
    public boolean isLogin(Activity activity) {
        // A direct call, so any threading the wrapped isLogin needs is left to the caller.
        return everUser.isLogin(activity);
    }

    @Override
    public void reportGameUser(Activity activity, GameUser gameUser) {
        runOnMainThread(() -> everUser.reportGameUser(activity, gameUser));
    }

    @Override
    public void setLoginListener(IEverLoginListener listener) {
        runOnMainThread(() -> everUser.setLoginListener(listener));
    }

    @Override
    public void isAutoLogin(Activity activity, boolean isAutoLogin) {
        runOnMainThread(() -> everUser.isAutoLogin(activity, isAutoLogin));
    }

    @Override
    public void personalCenter(Activity activity) {
        runOnMainThread(() -> everUser.personalCenter(activity));
    }

    @Override
    public void getEventPoint(Activity activity, boolean isMobile, boolean isBwebsite, String appId, Map<String, Object> param) {
        // Maps and bundles from here on are captured by reference, not copied, so changes the
        // caller makes later can show up when the deferred call runs.
        runOnMainThread(() -> everUser.getEventPoint(activity, isMobile, isBwebsite, appId, param));
    }

    @Override
    public void putAFEventPoint(Activity activity, String eventName, Map<String, Object> param) {
        runOnMainThread(() -> everUser.putAFEventPoint(activity, eventName, param));
    }

    @Override
    public void putAFPayEventPoint(Activity activity, String amount, String currency) {
        runOnMainThread(() -> everUser.putAFPayEventPoint(activity, amount, currency));
    }

    @Override
    public void setAFCurrency(Activity activity, String currencyName) {
        runOnMainThread(() -> everUser.setAFCurrency(activity, currencyName));
    }

    @Override
    public void setAFCurrencyUnit(Activity activity, String currencyUnit) {
        runOnMainThread(() -> everUser.setAFCurrencyUnit(activity, currencyUnit));
    }

    @Override
    public void putFBEventPoint(Activity activity, String eventCustomName, Map<String, Object> params) {
        runOnMainThread(() -> everUser.putFBEventPoint(activity, eventCustomName, params));
    }

    @Override
    public void putFBPayEventPoint(Activity activity, String amount, String currency, String orderId, String itemId, Map<String, Object> params) {
        // All six arguments are forwarded in the same order; amount and currency reach the wrapped
        // object as the strings given.
        runOnMainThread(() -> everUser.putFBPayEventPoint(activity, amount, currency, orderId, itemId, params));
    }

    @Override
    public void putFireBaseEventPoint(Activity activity, String eventCustomName, Bundle params) {
        // Follows the same deferred pattern as the other event points; the Bundle is passed on as
        // it is.
        runOnMainThread(() -> everUser.putFireBaseEventPoint(activity, eventCustomName, params));
    }
}
