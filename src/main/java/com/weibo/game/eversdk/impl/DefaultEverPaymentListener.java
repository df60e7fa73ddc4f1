/*
 * Writes each payment outcome as one debug line, joining the failure code and message with a
 * space; nothing is passed back to the game.
 */
package com.weibo.game.eversdk.impl;

import com.weibo.game.eversdk.general.Log;
import com.weibo.game.eversdk.interfaces.listener.IEverPaymentListener;

/**
 * Description: 默认的支付回调，只打日志
 */
public class DefaultEverPaymentListener implements IEverPaymentListener {

    @Override
    public void onPaySuccess(String message) {
        Log.d("onPaySuccess:" + message);
    }

    @Override
    public void onPayFailed(String code, String message) {
        Log.d("onPayFailed:" + code + " " + message);
    }

    @Override
    public void onPayCancel(String message) {
        Log.d("onPayCancel:" + message);
    }
}
