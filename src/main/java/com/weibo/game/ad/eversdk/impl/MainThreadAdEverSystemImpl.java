/*
 * Wraps another IAdEverSystem so that each call reaches it on the main thread. A call made on the
 * main thread runs at once; a call from any other thread is posted to a main-looper Handler and
 * returns before the wrapped method runs. Posted calls run in posting order, but mixing threads
 * can reorder them. For example, a setAdSystemListener posted from a background thread runs after
 * an initAdSDK made directly on the main thread in the meantime, so that init sees the old
 * listener.
 */
package com.weibo.game.ad.eversdk.impl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.weibo.game.ad.eversdk.interfaces.IAdEverSystem;
import com.weibo.game.ad.eversdk.interfaces.IAdEverSystemListener;

/**
 * 在主线程调用被包装的系统对象；已在主线程时直接调用
 */
public class MainThreadAdEverSystemImpl implements IAdEverSystem {

    private IAdEverSystem adEverSystem;
    /**
     * Bound to the main looper when the object is built, so it posts to the main thread whichever
     * thread constructs this wrapper.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public MainThreadAdEverSystemImpl(IAdEverSystem adEverSystem) {
        this.adEverSystem = adEverSystem;
    }

    /**
     * Compares loopers to choose between running directly and posting; running directly keeps the
     * call synchronous for main-thread callers.
     */
    private void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    @Override
    public void setAdSystemListener(final IAdEverSystemListener listener) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                adEverSystem.setAdSystemListener(listener);
            }
        });
    }

    @Override
    public void initAdSDK(final Activity activity, final String appKey) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                adEverSystem.initAdSDK(activity, appKey);
            }
        });
    }

    @Override
    public void exitSinaOverseasSDK(final boolean exist) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                adEverSystem.exitSinaOverseasSDK(exist);
            }
        });
    }
}
