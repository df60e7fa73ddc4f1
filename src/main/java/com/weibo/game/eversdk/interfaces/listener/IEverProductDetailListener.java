/*
 * Receives the ProductDetail list answered for a product detail lookup.
 */
package com.weibo.game.eversdk.interfaces.listener;

import com.weibo.game.eversdk.core.ProductDetail;

import java.util.List;

/**
 * Description: 商品详情回调
 */
public interface IEverProductDetailListener {

    void productDetail(List<ProductDetail> list);
}
