/*
 * Describes one store product by currency code, description, id, price and title; description and
 * title have setters but no getters in this class.
 */
package com.weibo.game.eversdk.core;

/**
 * Description: 商店里的商品详情
 */
public class ProductDetail {

    private String currencyCode;
    private String description;
    private String productId;
    /**
     * Kept as text rather than a number, so any currency symbol or formatting in it stays exactly
     * as set.
     */
    private String price;
    private String title;

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
