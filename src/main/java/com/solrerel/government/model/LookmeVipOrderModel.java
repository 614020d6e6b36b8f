/*
 * Holds the reply to ApiVip's order call: an order code and a price. The price comes back as a
 * Double, although placeOrderSpecial sends prices as strings.
 */
package com.solrerel.government.model;

/**
 * 看我vip订单接口
 */

public class LookmeVipOrderModel {
    private String order_code;
    private Double price;

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }
}
