/*
 * Serves as the single entry object: each public call is forwarded unchanged to the user, system,
 * payment or activity-plugin object that the factory returns. The only state kept here is the
 * application context, and getContext returns null until initSDK or onCreate has stored it, so
 * anything that reads it depends on one of those running first.
 */
package com.weibo.game.eversdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.weibo.game.eversdk.factory.ISDKControllerFactory;
import com.weibo.game.eversdk.factory.SDKControllerFactory;
import com.weibo.game.eversdk.interfaces.listener.IEverLoginListener;
import com.weibo.game.eversdk.interfaces.listener.IEverPaymentListener;
import com.weibo.game.eversdk.interfaces.listener.IEverProductDetailListener;
import com.weibo.game.eversdk.interfaces.listener.IEverSystemListener;

import java.util.List;
import java.util.Map;

/**
 * Description: SDK的入口。用户、系统、支付和Activity插件由SDKControllerFactory按
 * /assets/ever_sdk.properties创建，这里只做转发
 */
public class EverSDK {

    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls still end up
     * sharing one object.
     */
    private static EverSDK instance;

    /**
     * Every forwarding method asks this factory for its target on each call rather than holding
     * the target in a field of its own.
     */
    private final ISDKControllerFactory factory = new SDKControllerFactory();
    /**
     * The application context, kept from initSDK or onCreate; SinaGameHttpParam reads it once.
     */
    private Context context;

    public static synchronized EverSDK getInstance() {
        if (instance == null) {
            instance = new EverSDK();
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setSystemListener(IEverSystemListener listener) {
        factory.createEverSystem().setSystemListener(listener);
    }

    public void setLoginListener(IEverLoginListener listener) {
        factory.createEverUser().setLoginListener(listener);
    }

    public void setPayListener(IEverPaymentListener listener) {
        factory.createEverPay().setPayListener(listener);
    }

    public void initSDK(Activity activity) {
        // Stores the application context rather than the activity, so the field does not keep the
        // activity alive after it is destroyed.
        context = activity.getApplicationContext();
        factory.createEverSystem().initSDK(activity);
    }

    public void setComments(Activity activity) {
        factory.createEverSystem().setComments(activity);
    }

    public void getProductDetail(Activity activity, List<String> productList, IEverProductDetailListener listener) {
        factory.createEverSystem().getProductDetail(activity, productList, listener);
    }

    public void checkGameVersion(Activity activity) {
        factory.createEverSystem().checkGameVersion(activity);
    }

    public void exit(Activity activity, boolean hasExitExtension) {
        factory.createEverSystem().exit(activity, hasExitExtension);
    }

    public void login(Activity activity) {
        factory.createEverUser().login(activity);
    }

    public void login(Activity activity, Object callbackData) {
        factory.createEverUser().login(activity, callbackData);
    }

    /**
     * The only forwarding call that hands back a value directly; every other outcome reaches the
     * game through a listener.
     */
    public boolean isLogin(Activity activity) {
        return factory.createEverUser().isLogin(activity);
    }

    public void personalCenter(Activity activity) {
        factory.createEverUser().personalCenter(activity);
    }

    public void reportGameUser(Activity activity, GameUser gameUser) {
        factory.createEverUser().reportGameUser(activity, gameUser);
    }

    public void putAFEventPoint(Activity activity, String eventName, Map<String, Object> param) {
        factory.createEverUser().putAFEventPoint(activity, eventName, param);
    }

    public void putAFPayEventPoint(Activity activity, String amount, String currency) {
        factory.createEverUser().putAFPayEventPoint(activity, amount, currency);
    }

    public void pay(Activity activity, GameUser user, GameProduct product) {
        // The outcome arrives through the listener given to setPayListener; when the factory
        // supplies DefaultEverPayImpl, every call fails at once with "pay not supported".
        factory.createEverPay().pay(activity, user, product);
    }

    public void onCreate(Activity activity) {
        // Also records the context here, so a game that calls onCreate without initSDK still has
        // getContext set.
        context = activity.getApplicationContext();
        factory.createEverActivityPlugin().onCreate(activity);
    }

    public void onPause(Activity activity) {
        factory.createEverActivityPlugin().onPause(activity);
    }

    public void onRestart(Activity activity) {
        factory.createEverActivityPlugin().onRestart(activity);
    }

    public void onResume(Activity activity) {
        factory.createEverActivityPlugin().onResume(activity);
    }

    /**
     * The only lifecycle call with no activity argument; the intent alone is passed on.
     */
    public void onNewIntent(Intent intent) {
        factory.createEverActivityPlugin().onNewIntent(intent);
    }

    public void onStop(Activity activity) {
        factory.createEverActivityPlugin().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        factory.createEverActivityPlugin().onDestroy(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        factory.createEverActivityPlugin().onActivityResult(activity, requestCode, resultCode, data);
    }
}
