/*
 * Callback for AAIDUtil's read of the advertising id.
 */
package com.weibo.game.google.interf;

/**
 * The advertising id, called off the main thread; null or empty when it could not be read.
 */
public interface CommonAAIDListener {

    void loadAAID(String aaid);
}
