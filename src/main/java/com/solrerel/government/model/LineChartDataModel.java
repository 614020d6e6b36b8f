/*
 * Describes one line of a line chart: labelled points, an optional colour, and switches for
 * drawing value text and point circles.
 */
package com.solrerel.government.model;

import java.util.Map;

public class LineChartDataModel {
    /**
     * Points are keyed by label. Their iteration order is whatever the supplied Map gives, so a
     * HashMap gives no fixed order.
     */
    private Map<String, Float> data;
    /**
     * lineColor is boxed and null when not set, leaving the fallback colour to the chart code.
     */
    private Integer lineColor;
    /**
     * Both drawing switches start true, so text and circles are shown unless a caller turns them
     * off.
     */
    private boolean showText = true;
    private boolean showCircle = true;

    public Map<String, Float> getData() {
        return data;
    }

    public void setData(Map<String, Float> data) {
        this.data = data;
    }

    public Integer getLineColor() {
        return lineColor;
    }

    public void setLineColor(Integer lineColor) {
        this.lineColor = lineColor;
    }

    public boolean isShowText() {
        return showText;
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
    }

    public boolean isShowCircle() {
        return showCircle;
    }

    public void setShowCircle(boolean showCircle) {
        this.showCircle = showCircle;
    }
}
