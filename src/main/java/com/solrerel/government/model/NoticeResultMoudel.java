/*
 * One page of notices plus the count across all pages; a missing total reads as 0 and is the only
 * settable field.
 */
package com.solrerel.government.model;

import java.util.List;

/**
 * 公示公告分页结果
 */
public class NoticeResultMoudel {

    /**
     * 本页数据
     */
    private List<NoticeMoudel> datas;
    /**
     * 总条数
     */
    private int total;

    public List<NoticeMoudel> getDatas() {
        return datas;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
