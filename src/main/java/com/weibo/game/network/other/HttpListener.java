/*
 * Typed callback for a request's outcome, carrying a success value of type T or an ErrorObject.
 */
package com.weibo.game.network.other;

/**
 * Description: 请求回调：onStart在发送前，onSuccess和onFailure在主线程
 */
public interface HttpListener<T> {

    void onStart();

    void onSuccess(T result);

    void onFailure(ErrorObject errorObject);
}
