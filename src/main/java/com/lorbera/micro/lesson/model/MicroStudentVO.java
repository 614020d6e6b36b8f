/*
 * Today's class representative as shown to students: id, name, picture, a handbook value, the push
 * time, their summary and a tip. Every field is a String with plain getters and setters.
 */
package com.lorbera.micro.lesson.model;

/**
 * 今日课代表：pushTime 为推送时刻（HH:mm），summaryContent 为课代表写的总结
 */
public class MicroStudentVO {

    private String studentId;
    private String name;
    private String imageUrl;
    private String handBook;
    /**
     * Being text, pushTime is not parsed here, so any comparison as a time of day has to parse it
     * first.
     */
    private String pushTime;
    private String summaryContent;
    private String tip;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getHandBook() {
        return handBook;
    }

    public void setHandBook(String handBook) {
        this.handBook = handBook;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public String getSummaryContent() {
        return summaryContent;
    }

    public void setSummaryContent(String summaryContent) {
        this.summaryContent = summaryContent;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
