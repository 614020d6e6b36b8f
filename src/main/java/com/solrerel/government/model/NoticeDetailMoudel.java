/*
 * Read-only notice detail whose attachment path is the only field that can be changed.
 */
package com.solrerel.government.model;

/**
 * 公示公告详情
 */
public class NoticeDetailMoudel {

    private String title;
    private String time;
    /**
     * 来源
     */
    private String source;
    /**
     * 正文 HTML
     */
    private String content;
    /**
     * 附件地址
     */
    private String filePath;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getSource() {
        return source;
    }

    public String getContent() {
        return content;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * The only setter; callers can replace the attachment path, or set it to null, without
     * touching the other fields.
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
