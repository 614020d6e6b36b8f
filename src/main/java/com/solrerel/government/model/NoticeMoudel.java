/*
 * One notice list row with an int id that reads 0 when absent; only the time string has a setter.
 */
package com.solrerel.government.model;

/**
 * 公示公告列表项
 */
public class NoticeMoudel {

    private int id;
    private String title;
    private String content;
    private String time;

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

    public void setTime(String time) {
        this.time = time;
    }
}
