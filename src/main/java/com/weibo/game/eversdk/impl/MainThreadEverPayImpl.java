/*
 * Wraps another IEverPay and hands each call to the inherited runOnMainThread as a lambda, so the
 * wrapped object receives the original arguments. setPayListener takes the same path as pay, so
 * the two reach the wrapped object in the order runOnMainThread runs them.
 */
package com.weibo.game.eversdk.impl;

import android.app.Activity;

import com.weibo.game.eversdk.core.GameProduct;
import com.weibo.game.eversdk.core.GameUser;
import com.weibo.game.eversdk.interfaces.IEverPay;
import com.weibo.game.eversdk.interfaces.listener.IEverPaymentListener;

/**
 * Description: 把每个调用转到主线程执行
 */
public class MainThreadEverPayImpl extends MainThreadImpl implements IEverPay {

    /**
     * Fixed at construction and the target of every forwarded call.
     */
    private final IEverPay everPay;

    public MainThreadEverPayImpl(IEverPay everPay) {
        this.everPay = everPay;
    }

    @Override
    public void pay(Activity activity, GameUser user, GameProduct product) {
        runOnMainThread(() -> everPay.pay(activity, user, product));
    }

    @Override
    public void setPayListener(IEverPaymentListener listener) {
        runOnMainThread(() -> everPay.setPayListener(listener));
    }
}
