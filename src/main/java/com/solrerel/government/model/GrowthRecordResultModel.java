/*
 * Groups three separate series of growth-record points, for temperature, height and weight. Each
 * point in every list is a GrowthRecordModel with the same value, average and time fields.
 */
package com.solrerel.government.model;

import java.util.List;

/**
 * 成长记录信息存储
 */

public class GrowthRecordResultModel {

    /**
     * 温度数据集
     */
    private List<GrowthRecordModel> temperatureList;
    /**
     * 身高数据集
     */
    private List<GrowthRecordModel> heightList;
    /**
     * 体重数据集
     */
    private List<GrowthRecordModel> weightList;


    /**
     * Each getter returns its stored list itself, not a copy, so changes a caller makes show up
     * here. Any list never set stays null rather than empty.
     */
    public List<GrowthRecordModel> getTemperatureList() {
        return temperatureList;
    }

    public void setTemperatureList(List<GrowthRecordModel> temperatureList) {
        this.temperatureList = temperatureList;
    }

    public List<GrowthRecordModel> getHeightList() {
        return heightList;
    }

    public void setHeightList(List<GrowthRecordModel> heightList) {
        this.heightList = heightList;
    }

    public List<GrowthRecordModel> getWeightList() {
        return weightList;
    }

    public void setWeightList(List<GrowthRecordModel> weightList) {
        this.weightList = weightList;
    }
}
