/*
 * One warning page and the total count; EarlyWarnActivity hands both to its paging helper with a
 * page size of 15.
 */
package com.solrerel.government.model;

import java.util.List;

/**
 * 预警分页结果
 */
public class WarnResultMoudel {

    /**
     * 本页数据
     */
    private List<WarnMoudel> datas;
    /**
     * 总条数
     */
    private int total;

    public List<WarnMoudel> getDatas() {
        return datas;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
