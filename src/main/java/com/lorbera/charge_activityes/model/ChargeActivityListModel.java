/*
 * One page of activity models together with a total count, exposed only through getters.
 */
package com.lorbera.charge_activityes.model;

import java.util.List;

/**
 * 收费活动的分页结果
 */
public class ChargeActivityListModel {
    private List<ChargeActivityModel> datas;
    private int total;

    public List<ChargeActivityModel> getDatas() {
        return datas;
    }

    public int getTotal() {
        return total;
    }
}
