package com.weibo.game.eversdk;

/**
 * Description: SDK的全局配置
 */
public class Config {

    /**
     * 渠道号，作为请求头channelid发送；运行时可以修改
     */
    public static String CURRENT_CHANEL = "";
}
