/*
 * Single-method contract that turns a class name into an instance.
 */
package com.weibo.game.ad.eversdk.interfaces;

/**
 * 按类名反射创建对象，失败返回 null
 */
public interface IAdEverIOC {

    Object invokeInstance(String className);
}
