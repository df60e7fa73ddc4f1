/*
 * Told when a logout is requested, with a flag and a type such as "facebook".
 */
package com.weibo.game.facebook;

public interface LogOutStateListener {

    void OnLogOutListener(boolean isSuccess, String type);
}
