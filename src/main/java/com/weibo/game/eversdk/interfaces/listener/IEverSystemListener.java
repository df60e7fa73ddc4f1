/*
 * Success or failure of SDK init and of exit; failures carry a message.
 */
package com.weibo.game.eversdk.interfaces.listener;

/**
 * Description: 初始化和退出回调
 */
public interface IEverSystemListener {

    void onInitSuccess();

    void onInitFailed(String message);

    void onExitSuccess();

    void onExitFailed(String message);
}
