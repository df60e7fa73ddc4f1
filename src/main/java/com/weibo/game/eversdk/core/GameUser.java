/*
 * Collects the role's uid, name, level and server name, which the game sets before reportGameUser;
 * the class has setters only, so no code in it reads the values back.
 */
package com.weibo.game.eversdk.core;

/**
 * Description: 游戏角色信息
 */
public class GameUser {

    private String uid;
    private String name;
    private String level;
    private String serverName;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
