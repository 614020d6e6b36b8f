/*
 * Holds one point of a growth-record series: a value, an average and a record time.
 */
package com.solrerel.government.model;

/**
 * 成长记录信息存储
 */

public class GrowthRecordModel {
    /**
     * 平均数
     */
    private Float averageNum;
    /**
     * 值
     */
    private Float argumentValue;
    /**
     * 记录时间
     */
    private Long recordTime;

    /**
     * All three fields are boxed, so each is null when absent. Callers unboxing them to float or
     * long must check for null first.
     */
    public Float getAverageNum() {
        return averageNum;
    }

    public void setAverageNum(Float averageNum) {
        this.averageNum = averageNum;
    }

    public Float getArgumentValue() {
        return argumentValue;
    }

    public void setArgumentValue(Float argumentValue) {
        this.argumentValue = argumentValue;
    }

    /**
     * The time is a bare Long; this class does not fix its unit or epoch.
     */
    public Long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(Long recordTime) {
        this.recordTime = recordTime;
    }
}
