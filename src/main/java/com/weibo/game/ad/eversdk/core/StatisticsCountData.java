/*
 * Write-only holder: msg and status have setters but this class gives no getters.
 */
package com.weibo.game.ad.eversdk.core;

/**
 * 统计接口的返回：msg 和 status
 */
public class StatisticsCountData {
    private String msg;
    private int status;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
