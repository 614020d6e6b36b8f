/*
 * Start and end of one replay slot, kept as unparsed strings.
 */
package com.solrerel.government.model;

/**
 * 一个回看时间段，时间格式 "yyyy-MM-dd HH:mm:ss"
 */
public class BackLookmeDetailModel {
    private String startTime;
    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
