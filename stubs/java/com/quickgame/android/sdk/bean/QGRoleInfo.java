// Stand-in for the QuickGame platform SDK's role report (the platform is not rebuilt).
package com.quickgame.android.sdk.bean;

public class QGRoleInfo {

    private String roleId;
    private String roleLevel;
    private String roleName;
    private String serverName;
    private String vipLevel;
    private String serverId;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    @Override
    public String toString() {
        return roleName + " (" + roleId + ") level " + roleLevel + " vip " + vipLevel + " on " + serverName + "/" + serverId;
    }
}
