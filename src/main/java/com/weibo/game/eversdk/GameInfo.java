/*
 * Holds process-wide game state: one lazily created GameInfo carrying the app key and name, plus a
 * static current user kept apart from that instance. Request classes read the app key through
 * getInstance, so setAppKey has to run before any order or version request.
 */
package com.weibo.game.eversdk;

import com.weibo.game.eversdk.core.EverUser;

/**
 * Description: 当前登录用户和游戏信息
 */
public class GameInfo {

    private static GameInfo instance;
    /**
     * Static rather than an instance field, and null until setCurrentEverUser is first called.
     */
    private static EverUser currentEverUser;

    private String appKey;
    private String appName;

    public static synchronized GameInfo getInstance() {
        if (instance == null) {
            instance = new GameInfo();
        }
        return instance;
    }

    public static EverUser getCurrentEverUser() {
        return currentEverUser;
    }

    public static void setCurrentEverUser(EverUser everUser) {
        currentEverUser = everUser;
    }

    /**
     * Read by the order and version requests.
     */
    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
