/*
 * Wraps another IEverSystem and passes every call, setters included, through the inherited
 * runOnMainThread as a lambda holding the original arguments. No method here returns a value, so
 * none of them has to wait for the wrapped call to finish.
 */
package com.weibo.game.eversdk.impl;

import android.app.Activity;

import com.weibo.game.eversdk.interfaces.IEverSystem;
import com.weibo.game.eversdk.interfaces.listener.IEverProductDetailListener;
import com.weibo.game.eversdk.interfaces.listener.IEverSystemListener;

import java.util.List;

/**
 * Description: 把每个调用转到主线程执行
 */
public class MainThreadEverSystemImpl extends MainThreadImpl implements IEverSystem {

    /**
     * Fixed at construction and the only state this class holds.
     */
    private final IEverSystem everSystem;

    public MainThreadEverSystemImpl(IEverSystem everSystem) {
        this.everSystem = everSystem;
    }

    @Override
    public void setAppKey(String gameAppKey) {
        runOnMainThread(() -> everSystem.setAppKey(gameAppKey));
    }

    @Override
    public void setGameName(String gameName) {
        runOnMainThread(() -> everSystem.setGameName(gameName));
    }

    @Override
    public void setComments(Activity activity) {
        runOnMainThread(() -> everSystem.setComments(activity));
    }

    @Override
    public void initSDK(Activity activity) {
        runOnMainThread(() -> everSystem.initSDK(activity));
    }

    @Override
    public void checkGameVersion(Activity activity) {
        runOnMainThread(() -> everSystem.checkGameVersion(activity));
    }

    @Override
    public void exit(Activity activity, boolean hasExitExtension) {
        runOnMainThread(() -> everSystem.exit(activity, hasExitExtension));
    }

    @Override
    public void getProductDetail(Activity activity, List<String> productList, IEverProductDetailListener listener) {
        // The list is captured by reference, not copied, so the wrapped object sees the caller's
        // list as it stands when the call actually runs.
        runOnMainThread(() -> everSystem.getProductDetail(activity, productList, listener));
    }

    @Override
    public void setSystemListener(IEverSystemListener listener) {
        runOnMainThread(() -> everSystem.setSystemListener(listener));
    }
}
