/*
 * No-op IEverAd: setUid ignores its arguments, so no uid set through it is ever stored.
 */
package com.weibo.game.ad.eversdk.impl;

import android.content.Context;

import com.weibo.game.ad.eversdk.interfaces.IEverAd;

/**
 * 没有配置广告实现时使用，不做任何处理
 */
public class OfflineEverAdImpl implements IEverAd {

    @Override
    public void setUid(Context context, String uid) {
        // do nothing
    }
}
