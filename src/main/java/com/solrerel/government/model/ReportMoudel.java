/*
 * One report list row whose type code is the only field that can be changed.
 */
package com.solrerel.government.model;

/**
 * 报告列表项
 */
public class ReportMoudel {

    private int id;
    private String title;
    /**
     * 完成工作
     */
    private String content;
    private String time;
    /**
     * 1 日报，2 周报
     */
    private int type;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    /**
     * A missing type reads as 0, which is neither daily (1) nor weekly (2).
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
