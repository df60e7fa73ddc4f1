/*
 * Gives the game one shared entry point and forwards each call to one of two objects. The private
 * constructor has AdSDKControllerFactory build both objects. initAdSDK, exitSinaOverseasSDK and
 * setAdSystemListener go to the system object, and setUid goes to the ad object. Nothing is cached
 * here, so the results depend entirely on what the factory returned.
 */
package com.weibo.game.ad.eversdk.core;

import android.app.Activity;
import android.content.Context;

import com.weibo.game.ad.eversdk.factory.AdSDKControllerFactory;
import com.weibo.game.ad.eversdk.factory.IAdSDKControllerFactory;
import com.weibo.game.ad.eversdk.interfaces.IAdEverSystem;
import com.weibo.game.ad.eversdk.interfaces.IAdEverSystemListener;
import com.weibo.game.ad.eversdk.interfaces.IEverAd;

/**
 * 广告SDK入口。系统对象和广告对象由 AdSDKControllerFactory 按 /assets/ad_ever_sdk.properties 创建，
 * 在第一次 getInstance 时一起建好。
 */
public class AdEverSDK {

    private static AdEverSDK instance;

    private IAdEverSystem adEverSystem;
    private IEverAd everAd;

    /**
     * Both objects come from a single factory instance. If the factory throws, getInstance throws
     * too, instance stays null, and the next call tries again.
     */
    private AdEverSDK() {
        IAdSDKControllerFactory factory = new AdSDKControllerFactory();
        adEverSystem = factory.createEverSystem();
        everAd = factory.createEverAd();
    }

    /**
     * The first call runs the factory and later calls return that same object, so the
     * configuration is read once per created instance.
     */
    public static AdEverSDK getInstance() {
        if (instance == null) {
            instance = new AdEverSDK();
        }
        return instance;
    }

    /**
     * Set the listener before calling initAdSDK, because DefaultAdEverSystem reports the init
     * result only to the listener it holds at that moment.
     */
    public void setAdSystemListener(IAdEverSystemListener listener) {
        adEverSystem.setAdSystemListener(listener);
    }

    /**
     * 初始化广告SDK，结果回调 initAdSuccess 或 initAdFailed
     */
    public void initAdSDK(Activity activity, String appKey) {
        adEverSystem.initAdSDK(activity, appKey);
    }

    public void exitSinaOverseasSDK(boolean exist) {
        adEverSystem.exitSinaOverseasSDK(exist);
    }

    /**
     * 设置广告请求和统计使用的用户id
     */
    public void setUid(Context context, String uid) {
        everAd.setUid(context, uid);
    }
}
