/*
 * Read-only letter detail with a reply flag that the client can change.
 */
package com.solrerel.government.model;

/**
 * 来信详情
 */
public class LetterDetailMoudel {

    /**
     * 来信人
     */
    private String userName;
    private String time;
    private String content;
    /**
     * 回复内容
     */
    private String returnContent;
    /**
     * 0 未回复
     */
    private int ifReturn;

    public String getUserName() {
        return userName;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public String getReturnContent() {
        return returnContent;
    }

    /**
     * Primitive int, so a missing flag reads as 0, which means not replied. setIfReturn is the
     * only setter and lets the client change the flag locally.
     */
    public int getIfReturn() {
        return ifReturn;
    }

    public void setIfReturn(int ifReturn) {
        this.ifReturn = ifReturn;
    }
}
