/*
 * Payment entry point; the outcome of pay reaches the IEverPaymentListener set through
 * setPayListener.
 */
package com.weibo.game.eversdk.interfaces;

import android.app.Activity;

import com.weibo.game.eversdk.core.GameProduct;
import com.weibo.game.eversdk.core.GameUser;
import com.weibo.game.eversdk.interfaces.listener.IEverPaymentListener;

/**
 * Description: 支付接口
 */
public interface IEverPay {

    void pay(Activity activity, GameUser user, GameProduct product);

    void setPayListener(IEverPaymentListener listener);
}
