/*
 * Internal event contract that every reward channel reports to, tagged with a channel name and a
 * placement id. A typical run is onRewardLoad, then onRewardAdLoaded or onRewardAdFailed, then
 * onRewardShow, onRewardAdStart, onRewardedComplete and onRewardedClose.
 */
package com.weibo.game.ad.intef;

/**
 * 各渠道激励视频的内部回调
 */
public interface GameRewardAdListener {

    /**
     * 已发出加载请求
     */
    void onRewardLoad(String channel, String channelId);

    void onRewardAdLoaded(String channel, String channelId);

    void onRewardAdFailed(String errorCode, String errorMsg, String channel, String channelId);

    /**
     * 开始播放
     */
    void onRewardAdStart(String channel, String channelId);

    void onRewardAdClicked(String channel, String channelId);

    /**
     * 播放完成，获得奖励
     */
    void onRewardedComplete(String channel, String channelId);

    void onRewardedClose(String channel, String channelId);

    /**
     * Has no channel parameter, unlike the other failure callback.
     */
    void onRewardShowFailed(String errorCode, String errorMsg, String channelId);

    /**
     * 已请求展示
     */
    void onRewardShow();
}
