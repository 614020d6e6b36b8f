/*
 * Mutable holder that pairs an identifier string with an answer count kept as text and a closed
 * flag, with plain accessors and no logic.
 */
package com.lorbera.micro.lesson.model;

public class ChangeItem {

    private String dynamicId;
    private String answerNum;
    /**
     * The accessors follow the JavaBeans boolean form isClose()/setClose(), so bean-style tools
     * see the property as close.
     */
    private boolean isClose;

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public String getAnswerNum() {
        return answerNum;
    }

    public void setAnswerNum(String answerNum) {
        this.answerNum = answerNum;
    }

    public boolean isClose() {
        return isClose;
    }

    public void setClose(boolean close) {
        isClose = close;
    }
}
