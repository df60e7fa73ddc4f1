/*
 * Carries what the game wants to buy into pay. Only order id, amount, product id and pt have
 * getters here, so description and name are stored without being read back through this class.
 */
package com.weibo.game.eversdk.core;

/**
 * Description: 游戏要购买的商品
 */
public class GameProduct {

    private String orderId;
    /**
     * A plain int with no unit or range check; it stays 0 if setAmount is never called.
     */
    private int amount;
    private String productDesc;
    private String productId;
    private String productName;
    /**
     * The game's own extra parameter.
     */
    private String pt;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPt() {
        return pt;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }
}
