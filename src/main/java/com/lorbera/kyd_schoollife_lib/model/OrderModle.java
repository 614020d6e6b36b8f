/*
 * A read-only sign-up result: needPay is a string flag, and price is a double amount. Both are
 * filled only by parsing.
 */
package com.lorbera.kyd_schoollife_lib.model;

/**
 * 活动报名的结果（/activity/addActivitySign）：needPay 为 "1" 时按 orderNumber、price 支付
 */
public class OrderModle {
    private String needPay;
    private String orderNumber;
    private double price;

    public String getNeedPay() {
        return needPay;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public double getPrice() {
        return price;
    }
}
