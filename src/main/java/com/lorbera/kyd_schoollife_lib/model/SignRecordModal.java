/*
 * One past sign-up entry inside ActiveDetailModal: when it was made, how many adults and children
 * it covered, and what it cost. Every value stays a string and is shown as-is.
 */
package com.lorbera.kyd_schoollife_lib.model;

public class SignRecordModal {
    private String childCount;
    private String createDate;
    private String parentCount;
    private String price;

    public String getChildCount() {
        return childCount;
    }

    public void setChildCount(String childCount) {
        this.childCount = childCount;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getParentCount() {
        return parentCount;
    }

    public void setParentCount(String parentCount) {
        this.parentCount = parentCount;
    }

    /**
     * Displayed only when the activity's needPay is "1".
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
