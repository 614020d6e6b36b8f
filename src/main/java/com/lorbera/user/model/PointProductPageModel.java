/*
 * One page of points-mall products in datas, with total counting all products.
 */
package com.lorbera.user.model;

import java.util.List;

/**
 * 积分商品的分页结果（/pointProduct/page）。
 */
public class PointProductPageModel {

    private List<PointProductModel> datas;
    private int total;

    public List<PointProductModel> getDatas() {
        return datas;
    }

    public int getTotal() {
        return total;
    }
}
