/*
 * Base for user implementations that guards against overlapping logins. login sets a busy flag and
 * hands off to the subclass's realLogin, and the flag is cleared only when the listener proxy
 * receives a success, failure or cancel. A logout marks a pending relogin, so the next login is
 * postponed on a Handler by delayTime milliseconds and then retried. EverLoginListenerProxy wraps
 * whatever listener the game supplies, updating isLogin and the GameInfo current user before
 * forwarding each callback.
 */
package com.weibo.game.eversdk.impl;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.weibo.game.eversdk.GameInfo;
import com.weibo.game.eversdk.core.EverUser;
import com.weibo.game.eversdk.core.GameUser;
import com.weibo.game.eversdk.general.Log;
import com.weibo.game.eversdk.http.VerifyUserRequest;
import com.weibo.game.eversdk.interfaces.IEverUser;
import com.weibo.game.eversdk.interfaces.listener.IEverLoginListener;

import java.util.Map;

/**
 * Description: 默认的用户实现类，带有重复登录检查逻辑
 */
public abstract class DefaultEverUserImpl implements IEverUser {

    private VerifyUserRequest request = null;

    /**
     * Milliseconds a login waits after a logout; 2500 by default.
     */
    private long delayTime = 2500;

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    public VerifyUserRequest getRequest() {
        if (null == request) {
            request = new VerifyUserRequest();
        }

        return request;
    }

    public IEverLoginListener listener = new EverLoginListenerProxy(this, new DefaultEverLoginListener());
    public boolean isLogin = false;
    public boolean loginHit = false;
    public boolean logoutHit = false;

    /**
     * Created with the no-arg Handler constructor, so it posts to the looper of the thread that
     * constructs this object.
     */
    public Handler mHandler = new Handler();

    @Override
    public void login(final Activity activity, final Object callbackData) {

        Log.d("call login");

        // Rejects a second login while one is pending. loginHit is cleared only by
        // EverLoginListenerProxy callbacks; listener is always one.
        if (!loginHit) {
            loginHit = true;
        } else {
            Log.d("login has called");
            return;
        }

        Log.d("login ing....");

        // loginHit stays true during the wait, so other login calls return early. Afterwards both
        // flags are cleared and login runs again, this time reaching realLogin; for example,
        // logout followed by login at t=0 calls realLogin at about t=2500 ms.
        if (logoutHit) {
            // 如果之前调用过logout，则延迟后重新登录
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    logoutHit = false;
                    loginHit = false;
                    login(activity, callbackData);
                    Log.d("Delay login");
                }
            }, delayTime);
        } else {
            realLogin(activity, callbackData);
            Log.d("real login");
        }

    }

    @Override
    public void showBindDialog(Activity activity) {

    }

    @Override
    public void logout(Activity activity, Object callbackData) {
        Log.d("call logout");
        // Only flags change here; no listener callback fires, and logoutHit makes the next login
        // wait delayTime.
        isLogin = false;
        logoutHit = true;
    }

    @Override
    public boolean isLogin(Activity activity) {
        return isLogin;
    }

    @Override
    public void reportGameUser(Activity activity, GameUser gameUser) {

        String gameUserInfo = gameUser == null ? "gameUser is null!" : gameUser.toString();
        Log.d("reportGameUser:" + gameUserInfo);

    }

    @Override
    public void setLoginListener(IEverLoginListener listener) {
        // The supplied listener is wrapped so that loginHit and isLogin keep being maintained
        // whatever the game passes in.
        this.listener = new EverLoginListenerProxy(this, listener);
    }

    @Override
    public void getEventPoint(Activity activity, boolean isMobile, boolean isBwebsite, String appId, Map<String, Object> param) {

    }

    @Override
    public void isAutoLogin(Activity activity, boolean isAutoLogin) {

    }

    @Override
    public void putFireBaseEventPoint(Activity activity, String eventCustomName, Bundle params) {

    }

    /**
     * Description: 对外提供登录调用的抽象方法
     */
    public abstract void realLogin(Activity activity, Object callbackData);

    /**
     * Forwards every callback to the wrapped listener after updating the owning user object's
     * state; onLogout only forwards.
     */
    public static class EverLoginListenerProxy implements IEverLoginListener {
        private IEverLoginListener listener;
        private DefaultEverUserImpl everUser;

        public EverLoginListenerProxy(DefaultEverUserImpl everUser, IEverLoginListener listener) {
            this.everUser = everUser;
            this.listener = listener;
        }


        @Override
        public void onLoginSuccess(EverUser everUser, Object callbackData) {
            // loginHit is cleared before forwarding, so the game's success handler may start
            // another login.
            this.everUser.loginHit = false;
            this.everUser.isLogin = true;
            GameInfo.setCurrentEverUser(everUser);
            listener.onLoginSuccess(everUser, callbackData);
        }

        @Override
        public void onLoginFailed(String error, Object callbackData) {
            this.everUser.loginHit = false;
            listener.onLoginFailed(error, callbackData);
        }

        @Override
        public void onLoginCancel(Object callbackData) {
            this.everUser.loginHit = false;
            listener.onLoginCancel(callbackData);
        }

        @Override
        public void onLogout(Object callbackData) {
            listener.onLogout(callbackData);
        }
    }
}
