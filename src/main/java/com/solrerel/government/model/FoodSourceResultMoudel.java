/*
 * One page of food-source records plus the count across all pages; a missing total reads as 0.
 */
package com.solrerel.government.model;

import java.util.List;

/**
 * 食材溯源分页结果
 */
public class FoodSourceResultMoudel {

    /**
     * 本页数据
     */
    private List<FoodSourceMoudel> datas;
    /**
     * 总条数
     */
    private int total;

    public List<FoodSourceMoudel> getDatas() {
        return datas;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
