/*
 * Login outcome callbacks; each carries the caller's callbackData object, and success also
 * delivers the EverUser.
 */
package com.weibo.game.eversdk.interfaces.listener;

import com.weibo.game.eversdk.core.EverUser;

/**
 * Description: 登录回调
 */
public interface IEverLoginListener {

    void onLoginSuccess(EverUser everUser, Object callbackData);

    void onLoginFailed(String error, Object callbackData);

    void onLoginCancel(Object callbackData);

    void onLogout(Object callbackData);
}
