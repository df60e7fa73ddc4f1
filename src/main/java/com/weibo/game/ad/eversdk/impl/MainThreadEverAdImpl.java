/*
 * Wraps another IEverAd so that setUid always reaches it on the main thread.
 */
package com.weibo.game.ad.eversdk.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.weibo.game.ad.eversdk.interfaces.IEverAd;

/**
 * 在主线程调用被包装的广告对象；已在主线程时直接调用
 */
public class MainThreadEverAdImpl implements IEverAd {

    private IEverAd everAd;
    private Handler handler = new Handler(Looper.getMainLooper());

    public MainThreadEverAdImpl(IEverAd everAd) {
        this.everAd = everAd;
    }

    @Override
    public void setUid(final Context context, final String uid) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                everAd.setUid(context, uid);
            }
        };
        // Uses the same looper check as MainThreadAdEverSystemImpl. A call from a background
        // thread returns before the uid is passed on.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
