/*
 * One page of pickup records with the overall total; a missing total reads as 0.
 */
package com.solrerel.government.model;

import java.util.List;

/**
 * 代接送记录的分页结果：本页的 datas 和总条数 total
 */
public class PickupResultModel {
    private List<PickupModel> datas;
    private int total;

    public List<PickupModel> getDatas() {
        return datas;
    }

    public int getTotal() {
        return total;
    }
}
