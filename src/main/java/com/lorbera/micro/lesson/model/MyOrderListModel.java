/*
 * One page of the user's orders, as loaded by MyOrderActivity: datas is this page and total the
 * count over all pages, with datas starting empty.
 */
package com.lorbera.micro.lesson.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单分页结果
 */
public class MyOrderListModel {

    private List<MyOrderModel> datas = new ArrayList<>();
    private int total;

    public List<MyOrderModel> getDatas() {
        return datas;
    }

    public void setDatas(List<MyOrderModel> datas) {
        this.datas = datas;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
