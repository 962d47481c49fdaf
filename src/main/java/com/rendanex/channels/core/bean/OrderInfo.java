/*
 * Mutable holder for one order, filled through setters and read by a channel's pay; no value is
 * checked.
 */
package com.rendanex.channels.core.bean;

/**
 * An order that the game hands to a channel; totalPrice is in hundredths.
 */
public class OrderInfo {

    /**
     * GigathTest expects this id as both productOrderId and extrasParams of the SDK order, and
     * back in the pay answer.
     */
    private String orderId;
    private String productId;
    private String productName;
    /**
     * GigathTest sets 3500 and expects the SDK order amount 35.0, that is 3500 divided by 100.
     */
    private int totalPrice;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }
}
