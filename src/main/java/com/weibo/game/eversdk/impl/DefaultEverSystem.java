/*
 * Fallback system implementation: most setup hooks do nothing, and exit either reports success at
 * once or shows a confirm dialog whose buttons report success or failure. Results go to a static
 * listener shared by every instance, which setSystemListener replaces.
 */
package com.weibo.game.eversdk.impl;

import android.app.Activity;

import com.weibo.game.eversdk.interfaces.IEverSystem;
import com.weibo.game.eversdk.interfaces.listener.IEverProductDetailListener;
import com.weibo.game.eversdk.interfaces.listener.IEverSystemListener;
import com.weibo.game.eversdk.widget.SinaGameExitDialog;
import com.weibo.game.log.Log;

import java.util.List;

/**
 * Description: 默认的游戏系统回调以及参数处理
 */
public class DefaultEverSystem implements IEverSystem {

    protected SinaGameExitDialog mSinaGameExitDialog;
    /**
     * Static, so a listener set through any instance is the one that the exit path of every
     * instance calls.
     */
    public static IEverSystemListener systemListener = new DefaultEverSystemListener();

    @Override
    public void setAppKey(String gameAppKey) {
        // do nothing
    }

    @Override
    public void setGameName(String gameName) {
        // do nothing
    }

    @Override
    public void setComments(Activity activity) {
        // do nothing
    }

    @Override
    public void initSDK(Activity activity) {
        // do nothing
        Log.d("initSDK");
    }

    @Override
    public void checkGameVersion(Activity activity) {
        // do nothing
    }

    @Override
    public void exit(Activity activity, boolean hasExitExtension) {

        // With the extension flag, the outcome waits for the user's choice in the dialog; without
        // it, exit reports success immediately.
        if (hasExitExtension) {

            getExitDialog(activity).show();
        } else {
            systemListener.onExitSuccess();
        }
    }

    @Override
    public void getProductDetail(Activity activity, List<String> productList, IEverProductDetailListener listener) {

    }

    @Override
    public void setSystemListener(IEverSystemListener listener) {
        systemListener = listener;
    }

    /**
     * Creates the dialog once per instance, and later calls reuse it even when given another
     * activity. Its callbacks read systemListener at click time, so a listener swapped in later is
     * still the one called.
     */
    protected SinaGameExitDialog getExitDialog(Activity activity) {
        if (mSinaGameExitDialog == null) {
            mSinaGameExitDialog = new SinaGameExitDialog(activity);
            mSinaGameExitDialog.setSinaGameExitListener(new SinaGameExitDialog.SinaGameExitListener() {
                @Override
                public void onConfirm() {
                    systemListener.onExitSuccess();
                }

                @Override
                public void onCancel() {
                    systemListener.onExitFailed("cancel exit");
                }
            });
        }

        return mSinaGameExitDialog;
    }

    /**
     * Variant taking a caller listener, which is attached only if this call creates the dialog; an
     * existing dialog keeps its earlier listener.
     */
    protected SinaGameExitDialog getExitDialog(Activity activity, final SinaGameExitDialog.SinaGameExitListener listener) {
        if (mSinaGameExitDialog == null) {
            mSinaGameExitDialog = new SinaGameExitDialog(activity);
            mSinaGameExitDialog.setSinaGameExitListener(listener);
        }

        return mSinaGameExitDialog;
    }
}
