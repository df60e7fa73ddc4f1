/*
 * Login result: the signed-in user and data, or an error message.
 */
package com.weibo.game.facebook;

import com.weibo.game.facebook.bean.User;

public interface LogInStateListener {

    void OnLoginSuccess(User user, String data);

    void OnLoginError(String msg);
}
