/*
 * Generic single-callback contract; LoadAdStrategyRequest uses it with String results.
 */
package com.weibo.game.ad.eversdk.interfaces;

/**
 * 请求结果回调，在主线程返回；失败时为空字符串
 */
public interface OnResponseListener<T> {

    void onResponse(T result);
}
