/*
 * A per-view order's minutes and amount due; both are boxed, so absent values are null.
 */
package com.solrerel.government.model;

/**
 * 按次观看生成的订单：观看分钟数和应付金额
 */
public class LookmeOrderModel {
    private Integer viewTime;
    private Double price;

    public Integer getViewTime() {
        return viewTime;
    }

    public Double getPrice() {
        return price;
    }
}
