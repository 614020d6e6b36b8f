/*
 * One page of report rows plus the count across all pages; a missing total reads as 0 and is the
 * only settable field.
 */
package com.solrerel.government.model;

import java.util.List;

/**
 * 报告分页结果
 */
public class ReportResultMoudel {

    /**
     * 本页数据
     */
    private List<ReportMoudel> datas;
    /**
     * 总条数
     */
    private int total;

    public List<ReportMoudel> getDatas() {
        return datas;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
