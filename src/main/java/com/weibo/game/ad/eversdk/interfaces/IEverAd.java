package com.weibo.game.ad.eversdk.interfaces;

import android.content.Context;

/**
 * 广告SDK的广告接口
 */
public interface IEverAd {

    /**
     * 设置广告请求和统计使用的用户id
     */
    void setUid(Context context, String uid);
}
