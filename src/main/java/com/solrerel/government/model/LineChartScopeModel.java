/*
 * Describes a horizontal reference line for a chart: a y value and a colour, both supplied
 * together through the constructor.
 */
package com.solrerel.government.model;

/**
 * 范围实体类
 */

public class LineChartScopeModel {
    private Float yLineValue;
    private Integer lineColor;

    /**
     * Both arguments are boxed and stored unchecked, so either may be null.
     */
    public LineChartScopeModel(Float yLineValue, Integer lineColor) {
        this.yLineValue = yLineValue;
        this.lineColor = lineColor;
    }

    public Float getyLineValue() {
        return yLineValue;
    }

    public void setyLineValue(Float yLineValue) {
        this.yLineValue = yLineValue;
    }

    public Integer getLineColor() {
        return lineColor;
    }

    public void setLineColor(Integer lineColor) {
        this.lineColor = lineColor;
    }
}
