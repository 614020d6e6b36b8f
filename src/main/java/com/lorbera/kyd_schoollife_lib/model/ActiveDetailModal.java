/*
 * Holds the activity detail returned by ApiCircle.getActivityDetail. Prices and flags are kept as
 * strings, and ActiveDetailActivity compares needSign and needPay against the exact text "1". The
 * detail field carries HTML that is loaded into a WebView. The record list fills the sign-up
 * history rows.
 */
package com.lorbera.kyd_schoollife_lib.model;

import java.util.ArrayList;

public class ActiveDetailModal {
    private String abortTime;
    private String childPrice;
    /**
     * HTML markup, passed directly to WebView.loadDataWithBaseURL by ActiveDetailActivity.
     */
    private String detail;
    private String ifSign;
    private String needPay;
    private String needSign;
    private String parentPrice;
    /**
     * May be null or empty; ActiveDetailActivity checks both before building rows and hides the
     * section otherwise.
     */
    private ArrayList<SignRecordModal> signRecordList;

    public String getAbortTime() {
        return abortTime;
    }

    public void setAbortTime(String abortTime) {
        this.abortTime = abortTime;
    }

    public String getChildPrice() {
        return childPrice;
    }

    public void setChildPrice(String childPrice) {
        this.childPrice = childPrice;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getIfSign() {
        return ifSign;
    }

    public void setIfSign(String ifSign) {
        this.ifSign = ifSign;
    }

    public String getNeedPay() {
        return needPay;
    }

    public void setNeedPay(String needPay) {
        this.needPay = needPay;
    }

    public String getNeedSign() {
        return needSign;
    }

    public void setNeedSign(String needSign) {
        this.needSign = needSign;
    }

    public String getParentPrice() {
        return parentPrice;
    }

    public void setParentPrice(String parentPrice) {
        this.parentPrice = parentPrice;
    }

    public ArrayList<SignRecordModal> getSignRecordList() {
        return signRecordList;
    }

    public void setSignRecordList(ArrayList<SignRecordModal> signRecordList) {
        this.signRecordList = signRecordList;
    }
}
