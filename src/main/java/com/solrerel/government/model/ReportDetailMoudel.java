/*
 * Read-only daily or weekly report detail with its work text, attachment and image list; only the
 * image list can be replaced.
 */
package com.solrerel.government.model;

/**
 * 报告详情
 */
public class ReportDetailMoudel {

    private String title;
    private String time;
    /**
     * 1 日报，其它为周报
     */
    private int type;
    /**
     * 今日（本周）完成工作
     */
    private String nowWork;
    /**
     * 明日（下周）工作计划
     */
    private String nextWork;
    /**
     * 其它事项
     */
    private String otherMatters;
    /**
     * 附件地址
     */
    private String enclosure;
    /**
     * 图片地址，逗号分隔
     */
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    /**
     * An absent type reads as 0, which by the rule above counts as weekly.
     */
    public int getType() {
        return type;
    }

    public String getNowWork() {
        return nowWork;
    }

    public String getNextWork() {
        return nextWork;
    }

    public String getOtherMatters() {
        return otherMatters;
    }

    public String getEnclosure() {
        return enclosure;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Images are comma-separated, so "a.jpg,b.jpg" splits into two; this is the only setter.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
