/*
 * Runs a Runnable on the main thread: inline when the caller is already there, otherwise posted
 * through a Handler bound to the main looper.
 */
package com.weibo.game.eversdk.impl;

import android.os.Handler;
import android.os.Looper;

/**
 * Description: 主线程包装类的基类：在主线程上直接执行，否则投递到主线程
 */
abstract class MainThreadImpl {

    private final Handler handler = new Handler(Looper.getMainLooper());

    protected void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
