/*
 * Read-only billing entry with an image, name, amount, payment time and order number, all kept as
 * strings so they can be displayed directly.
 */
package com.lorbera.user.model;

/**
 * 账单流水里的一笔订单（/listOrder）。
 */
public class OrderModel {

    private String pic;
    private String name;
    /**
     * 金额；String，直接 setText（int 会被当成资源 id）。
     */
    private String price;
    private String pay_time;
    private String order_no;

    public String getPic() {
        return pic;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getOrder_no() {
        return order_no;
    }
}
