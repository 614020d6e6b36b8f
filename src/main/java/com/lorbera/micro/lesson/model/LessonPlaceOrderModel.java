/*
 * Result of placing a lesson order: the order code to pay against, the amount due and the product
 * name, held with plain getters and setters.
 */
package com.lorbera.micro.lesson.model;

/**
 * 下单结果：订单号、应付金额、商品名称
 */
public class LessonPlaceOrderModel {

    private String orderCode;
    /**
     * Boxed Double, so the amount is null if it was never set.
     */
    private Double price;
    private String typeName;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
