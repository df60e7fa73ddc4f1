/*
 * Creates an object from a class name given as a string.
 */
package com.weibo.game.eversdk.interfaces;

/**
 * Description: 按类名创建实例
 */
public interface IEverIOC {

    Object invokeInstance(String className);
}
