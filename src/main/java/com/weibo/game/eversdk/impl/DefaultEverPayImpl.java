/*
 * Starts with a logging listener that setPayListener can replace; pay then reports failure to
 * whichever listener is current, using the product's order id as the code.
 */
package com.weibo.game.eversdk.impl;

import android.app.Activity;

import com.weibo.game.eversdk.core.GameProduct;
import com.weibo.game.eversdk.core.GameUser;
import com.weibo.game.eversdk.interfaces.IEverPay;
import com.weibo.game.eversdk.interfaces.listener.IEverPaymentListener;

/**
 * Description: 没有配置支付实现时使用，每次支付都回调失败
 */
public class DefaultEverPayImpl implements IEverPay {

    private IEverPaymentListener listener = new DefaultEverPaymentListener();

    @Override
    public void pay(Activity activity, GameUser user, GameProduct product) {
        // Reads product.getOrderId, so a null product throws instead of being reported as a
        // failure.
        listener.onPayFailed(product.getOrderId(), "pay not supported");
    }

    @Override
    public void setPayListener(IEverPaymentListener listener) {
        this.listener = listener;
    }
}
