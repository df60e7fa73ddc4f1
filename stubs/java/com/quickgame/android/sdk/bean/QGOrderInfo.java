// Stand-in for the QuickGame platform SDK's order (the platform is not rebuilt).
package com.quickgame.android.sdk.bean;

public class QGOrderInfo {

    private String orderSubject;
    private String productOrderId;
    private float amount;
    private String suggestCurrency;
    private String goodsId;
    private String extrasParams;
    private String callbackURL;

    public void setOrderSubject(String orderSubject) {
        this.orderSubject = orderSubject;
    }

    public void setProductOrderId(String productOrderId) {
        this.productOrderId = productOrderId;
    }

    public String getProductOrderId() {
        return productOrderId;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setSuggestCurrency(String suggestCurrency) {
        this.suggestCurrency = suggestCurrency;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    public void setCallbackURL(String callbackURL) {
        this.callbackURL = callbackURL;
    }

    @Override
    public String toString() {
        return goodsId + " (" + orderSubject + ") " + amount + " " + suggestCurrency + " order " + productOrderId
                + " extras " + extrasParams + " callback " + callbackURL;
    }
}
