/*
 * Plain holder for a reward's amount and type name; amount starts at 0 and type at null.
 */
package com.weibo.game.ad.eversdk.core;

/**
 * 激励视频奖励：数量和名称
 */
public class RewardAdData {
    private int amount;
    private String type;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
