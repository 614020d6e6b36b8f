/*
 * An order result with the order code and the amount as BigDecimal, which keeps decimal money
 * exact.
 */
package com.lorbera.micro.video.model;

import java.math.BigDecimal;

/**
 * 微视频下单结果：订单号和应付金额
 */
public class MvOrderModel {
    private String orderCode;
    private BigDecimal orderPrice;

    public String getOrderCode() {
        return orderCode;
    }

    public BigDecimal getOrderPrice() {
        return orderPrice;
    }
}
