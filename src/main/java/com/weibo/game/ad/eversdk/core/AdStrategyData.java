/*
 * Plain holder for one strategy entry's channel name, placement id and extra parameter string, all
 * null until set. The reward video classes receive one of these in their constructors.
 */
package com.weibo.game.ad.eversdk.core;

/**
 * 策略中的一条：渠道名 channel、广告位 channel_id 和附加参数 parameter
 */
public class AdStrategyData {
    private String channel;
    private String channelId;
    private String parameter;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }
}
