/*
 * One order in the My Orders list, with plain getters and setters. MyOrderActivity sends
 * orderNumber when the user applies for a refund. payState and ifRefund are primitive ints, so an
 * unset value reads as 0, which is none of the pay states listed above.
 */
package com.lorbera.micro.lesson.model;

/**
 * 我的订单：payState 1 已支付（ifRefund 为 1 时可申请退款），2 已申请退款，3 退款中，4 已退款
 */
public class MyOrderModel {

    /**
     * Primitive double, so price reads 0.0 when absent rather than null.
     */
    private double price;
    private String orderNumber;
    private String payTime;
    private String buyType;
    private String info;
    private int payState;
    private int ifRefund;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getBuyType() {
        return buyType;
    }

    public void setBuyType(String buyType) {
        this.buyType = buyType;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    public int getIfRefund() {
        return ifRefund;
    }

    public void setIfRefund(int ifRefund) {
        this.ifRefund = ifRefund;
    }
}
