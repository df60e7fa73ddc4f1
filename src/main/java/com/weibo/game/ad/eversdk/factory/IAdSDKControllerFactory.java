/*
 * Declares the factory that AdEverSDK uses to build its system and ad objects. It also declares an
 * activity plugin and a class-info lookup by config file name.
 */
package com.weibo.game.ad.eversdk.factory;

import com.weibo.game.ad.eversdk.interfaces.IAdEverActivityPlugin;
import com.weibo.game.ad.eversdk.interfaces.IAdEverSystem;
import com.weibo.game.ad.eversdk.interfaces.IEverAd;

/**
 * 创建广告SDK的系统、广告和 activity 插件对象
 */
public interface IAdSDKControllerFactory {

    IAdEverSystem createEverSystem();

    IEverAd createEverAd();

    IAdEverActivityPlugin createActivityPlugin();

    AdSDKControllerFactory.ClazzInfo getClazzInfo(String configFile);
}
