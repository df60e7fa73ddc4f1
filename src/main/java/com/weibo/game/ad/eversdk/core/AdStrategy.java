/*
 * Holds one parsed strategy response: a message, a status code, a repeat count and the ordered
 * list of channel entries. Every field is zero or null until its setter runs.
 */
package com.weibo.game.ad.eversdk.core;

import java.util.List;

/**
 * 广告策略：服务器返回的 msg、status、retry_num 和 data
 */
public class AdStrategy {
    private String msg;
    private int status;
    private int repeatNum;
    private List<AdStrategyData> data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRepeatNum() {
        return repeatNum;
    }

    public void setRepeatNum(int repeatNum) {
        this.repeatNum = repeatNum;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up here.
     */
    public List<AdStrategyData> getData() {
        return data;
    }

    public void setData(List<AdStrategyData> data) {
        this.data = data;
    }
}
