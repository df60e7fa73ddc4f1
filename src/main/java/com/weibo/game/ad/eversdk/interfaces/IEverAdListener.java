package com.weibo.game.ad.eversdk.interfaces;

/**
 * 广告通用回调
 */
public interface IEverAdListener {
}
