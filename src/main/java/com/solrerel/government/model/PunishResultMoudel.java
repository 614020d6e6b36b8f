/*
 * One page of penalty rows plus the count across all pages; a missing total reads as 0 and is the
 * only settable field.
 */
package com.solrerel.government.model;

import java.util.List;

/**
 * 处罚分页结果
 */
public class PunishResultMoudel {

    /**
     * 本页数据
     */
    private List<PunishMoudel> datas;
    /**
     * 总条数
     */
    private int total;

    public List<PunishMoudel> getDatas() {
        return datas;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
