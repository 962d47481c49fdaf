package com.quickgame.android.sdk.bean;

/**
 * Stand-in for the channel SDK's order.
 */
public class QGOrderInfo {

    private String orderSubject;
    private String productOrderId;
    private String extrasParams;
    private String goodsId;
    private double amount;
    private String callbackURL;
    private String suggestCurrency;
    private String skuType;

    public void setOrderSubject(String orderSubject) {
        this.orderSubject = orderSubject;
    }

    public String getProductOrderId() {
        return productOrderId;
    }

    public void setProductOrderId(String productOrderId) {
        this.productOrderId = productOrderId;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCallbackURL(String callbackURL) {
        this.callbackURL = callbackURL;
    }

    public void setSuggestCurrency(String suggestCurrency) {
        this.suggestCurrency = suggestCurrency;
    }

    public void setSkuType(String skuType) {
        this.skuType = skuType;
    }

    @Override
    public String toString() {
        // The stub's pay logs this, so a run shows every field the channel set on the order.
        return "QGOrderInfo{orderSubject=" + orderSubject + ", productOrderId=" + productOrderId
                + ", extrasParams=" + extrasParams + ", goodsId=" + goodsId + ", amount=" + amount
                + ", callbackURL=" + callbackURL + ", suggestCurrency=" + suggestCurrency
                + ", skuType=" + skuType + "}";
    }
}
