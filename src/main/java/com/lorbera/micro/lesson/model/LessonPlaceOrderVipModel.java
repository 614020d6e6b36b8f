/*
 * Result of placing a VIP order; it carries only the order code.
 */
package com.lorbera.micro.lesson.model;

/**
 * 会员下单结果
 */
public class LessonPlaceOrderVipModel {

    private String orderCode;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }
}
