package com.weibo.game.network;

/**
 * Description: 请求的缓存策略
 */
public enum HttpCachePolicy {
    /**
     * Keep each answer; when the server can't be reached, answer from the kept one.
     */
    Cache_Policy_UseCacheWhenFailed
}
