/*
 * One mailbox list row; only the read flag can be changed after creation.
 */
package com.solrerel.government.model;

/**
 * 信箱列表项
 */
public class LetterMoudel {

    private int id;
    /**
     * 来信人
     */
    private String userName;
    private String content;
    private String time;
    /**
     * 1 已读
     */
    private int ifRead;

    public int getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    /**
     * A missing value reads as 0, so the letter shows as unread; setIfRead updates the flag
     * locally without a refetch.
     */
    public int getIfRead() {
        return ifRead;
    }

    public void setIfRead(int ifRead) {
        this.ifRead = ifRead;
    }
}
