/*
 * Declares the four creators that EverSDK forwards to, one per area, plus getClazzInfo, which maps
 * a path string to an SDKControllerFactory.ClazzInfo.
 */
package com.weibo.game.eversdk.factory;

import com.weibo.game.eversdk.interfaces.IEverActivityPlugin;
import com.weibo.game.eversdk.interfaces.IEverPay;
import com.weibo.game.eversdk.interfaces.IEverSystem;
import com.weibo.game.eversdk.interfaces.IEverUser;

/**
 * Description: 创建SDK的用户、系统、Activity插件和支付对象
 */
public interface ISDKControllerFactory {

    IEverUser createEverUser();

    IEverSystem createEverSystem();

    IEverActivityPlugin createEverActivityPlugin();

    IEverPay createEverPay();

    SDKControllerFactory.ClazzInfo getClazzInfo(String path);
}
