package com.weibo.game.ad.intef;

import com.facebook.ads.AdListener;

/**
 * 转发 facebook banner 的加载、出错、点击和展示事件
 */
public interface FbBannerAdListener extends AdListener {
}
