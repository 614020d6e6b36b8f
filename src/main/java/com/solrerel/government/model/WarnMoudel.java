/*
 * One warning list row; EarlyWarnActivity sets its read flag after the detail loads.
 */
package com.solrerel.government.model;

/**
 * 预警列表项
 */
public class WarnMoudel {

    private int id;
    private String title;
    private String typeName;
    private String time;
    /**
     * 1 已读
     */
    private int ifRead;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTime() {
        return time;
    }

    /**
     * Reads 0 when absent, so the row shows as unread until setIfRead(1) is called.
     */
    public int getIfRead() {
        return ifRead;
    }

    public void setIfRead(int ifRead) {
        this.ifRead = ifRead;
    }
}
