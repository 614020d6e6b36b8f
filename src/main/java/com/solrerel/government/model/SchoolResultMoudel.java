/*
 * One page of schools plus the count across all pages; a missing total reads as 0 and is the only
 * settable field.
 */
package com.solrerel.government.model;

import java.util.List;

/**
 * 学校分页结果
 */
public class SchoolResultMoudel {

    /**
     * 本页数据
     */
    private List<SchoolInfoMoudel> datas;
    /**
     * 总条数
     */
    private int total;

    public List<SchoolInfoMoudel> getDatas() {
        return datas;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
