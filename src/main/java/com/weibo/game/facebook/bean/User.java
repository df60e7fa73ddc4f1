package com.weibo.game.facebook.bean;

/**
 * A Facebook user, as handed to LogInStateListener.OnLoginSuccess.
 */
public class User {
}
