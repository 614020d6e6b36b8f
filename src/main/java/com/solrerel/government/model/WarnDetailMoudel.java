/*
 * Warning detail that EarlyWarnActivity shows in a dialog: the title as heading, then type name,
 * two spaces, time, a newline and the content.
 */
package com.solrerel.government.model;

/**
 * 预警详情
 */
public class WarnDetailMoudel {

    private String title;
    private String typeName;
    private String content;
    private String time;

    public String getTitle() {
        return title;
    }

    public String getTypeName() {
        return typeName;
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
