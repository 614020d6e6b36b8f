/*
 * One page of letters plus the count across all pages; only total has a setter, and it reads 0
 * when absent.
 */
package com.solrerel.government.model;

import java.util.List;

/**
 * 信箱分页结果
 */
public class LetterResultMoudel {

    /**
     * 本页数据
     */
    private List<LetterMoudel> datas;
    /**
     * 总条数
     */
    private int total;

    public List<LetterMoudel> getDatas() {
        return datas;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
