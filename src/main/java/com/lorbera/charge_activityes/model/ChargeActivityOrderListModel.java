/*
 * One page of order models together with a total count; like the activity list model, it has
 * getters and no setters.
 */
package com.lorbera.charge_activityes.model;

import java.util.List;

/**
 * 活动订单的分页结果（/getMyActivitiesOrder）
 */
public class ChargeActivityOrderListModel {
    private List<ChargeActivityOrderModel> datas;
    private int total;

    public List<ChargeActivityOrderModel> getDatas() {
        return datas;
    }

    public int getTotal() {
        return total;
    }
}
