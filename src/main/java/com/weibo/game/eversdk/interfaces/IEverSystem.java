/*
 * System operations of the SDK, each taking the game activity. Outcomes of init and exit reach the
 * IEverSystemListener set on it. A product detail lookup answers the listener passed with its
 * product id list instead.
 */
package com.weibo.game.eversdk.interfaces;

import android.app.Activity;

import com.weibo.game.eversdk.interfaces.listener.IEverProductDetailListener;
import com.weibo.game.eversdk.interfaces.listener.IEverSystemListener;

import java.util.List;

/**
 * Description: 系统相关接口：初始化、版本检查、退出和商品详情
 */
public interface IEverSystem {

    void setAppKey(String gameAppKey);

    void setGameName(String gameName);

    void setComments(Activity activity);

    void initSDK(Activity activity);

    void checkGameVersion(Activity activity);

    void exit(Activity activity, boolean hasExitExtension);

    void getProductDetail(Activity activity, List<String> productList, IEverProductDetailListener listener);

    void setSystemListener(IEverSystemListener listener);
}
