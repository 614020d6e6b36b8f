/*
 * Carries the data for one attendance entry on the home screen: a type code, a banner address,
 * clock-in status and time, the student's head image and name, a home time, and a nullable payment
 * state. The class has no logic beyond field access. The sample in the field comment uses "string"
 * placeholders, and every text field is indeed a plain String with no parsing.
 */
package com.solrerel.government.model;

public class HomeAttendanceModel {
    /**
     * type : 1
     * bannerURL : string
     * clockingInStatue : string
     * clockingInTime : string
     * studentHead : string
     * studentName : string
     * homeTime : string
     */

    private int type;
    /**
     * Times and statuses are kept as raw strings, so any date parsing or comparison happens in the
     * callers.
     */
    private String bannerURL;
    private String clockingInStatue;
    private String clockingInTime;
    private String studentHead;
    private String studentName;
    private String homeTime;

    /**
     * 缴费状态
     * paymentState: 0:已结清，1:余额不足，2:欠费
     */
    private Integer paymentState;

    /**
     * type is a primitive int, so an unset type reads as 0 rather than null.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBannerURL() {
        return bannerURL;
    }

    public void setBannerURL(String bannerURL) {
        this.bannerURL = bannerURL;
    }

    public String getClockingInStatue() {
        return clockingInStatue;
    }

    public void setClockingInStatue(String clockingInStatue) {
        this.clockingInStatue = clockingInStatue;
    }

    public String getClockingInTime() {
        return clockingInTime;
    }

    public void setClockingInTime(String clockingInTime) {
        this.clockingInTime = clockingInTime;
    }

    public String getStudentHead() {
        return studentHead;
    }

    public void setStudentHead(String studentHead) {
        this.studentHead = studentHead;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getHomeTime() {
        return homeTime;
    }

    public void setHomeTime(String homeTime) {
        this.homeTime = homeTime;
    }

    /**
     * paymentState is a boxed Integer, so null means the state was not supplied. Null is distinct
     * from 0, and a caller unboxing it must check for null first.
     */
    public Integer getPaymentState() {
        return paymentState;
    }

    public void setPaymentState(Integer paymentState) {
        this.paymentState = paymentState;
    }
}
