package com.weibo.game.ad.eversdk.interfaces;

/**
 * 广告SDK的 activity 生命周期插件
 */
public interface IAdEverActivityPlugin {
}
