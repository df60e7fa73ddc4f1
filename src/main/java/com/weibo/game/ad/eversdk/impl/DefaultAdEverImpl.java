/*
 * Abstract base for ad objects: subclasses inherit do-nothing test mode and uid handling and must
 * supply getAppId and getGoogleId.
 */
package com.weibo.game.ad.eversdk.impl;

import android.app.Activity;
import android.content.Context;

import com.weibo.game.ad.eversdk.interfaces.IEverAd;

/**
 * 广告实现的基类：测试模式和用户id默认不做处理，appId 和 googleId 由子类给出
 */
public abstract class DefaultAdEverImpl implements IEverAd {

    /**
     * Not declared by IEverAd, so it can only be reached through this type or a subclass.
     */
    public void isTestMode(boolean testMode) {
        // do nothing
    }

    public abstract String getAppId(Activity activity);

    public abstract String getGoogleId(Activity activity);

    @Override
    public void setUid(Context context, String uid) {
        // do nothing
    }
}
