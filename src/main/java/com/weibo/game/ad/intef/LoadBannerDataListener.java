package com.weibo.game.ad.intef;

/**
 * banner 数据回调
 */
public interface LoadBannerDataListener {
}
