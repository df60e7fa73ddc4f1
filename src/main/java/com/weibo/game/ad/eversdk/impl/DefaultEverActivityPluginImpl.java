package com.weibo.game.ad.eversdk.impl;

import com.weibo.game.ad.eversdk.interfaces.IAdEverActivityPlugin;

/**
 * 默认的 activity 插件，不做任何处理
 */
public class DefaultEverActivityPluginImpl implements IAdEverActivityPlugin {
}
