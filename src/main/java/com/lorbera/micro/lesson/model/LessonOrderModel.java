/*
 * An order row for the older order list. Every field, price and pay time included, is kept as the
 * String it arrived as, so nothing here parses or computes. status and orderState are separate
 * fields, and nothing here keeps them in step.
 */
package com.lorbera.micro.lesson.model;

/**
 * 微课订单（旧订单列表）
 */
public class LessonOrderModel {

    /**
     * price is text here, unlike the double price in MyOrderModel, so sums or comparisons need
     * parsing first.
     */
    private String price;
    private String name;
    private String studentName;
    private String payType;
    private String payTime;
    private String status;
    private String orderState;
    private String orderCode;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }
}
