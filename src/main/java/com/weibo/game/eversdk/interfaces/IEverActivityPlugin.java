/*
 * Lifecycle events a game activity forwards to a plugin; onActivityResult is where sign-in results
 * arrive, while onNewIntent alone gets no activity.
 */
package com.weibo.game.eversdk.interfaces;

import android.app.Activity;
import android.content.Intent;

/**
 * Description: 接收游戏Activity的生命周期回调
 */
public interface IEverActivityPlugin {

    void onCreate(Activity activity);

    void onPause(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onNewIntent(Intent intent);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
