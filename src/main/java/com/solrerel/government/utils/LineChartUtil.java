/*
 * Prepares data for LineChartView. Each draw method pairs the date list with one or two value
 * lists, storing them in date-keyed maps wrapped as line models. It then pools every plotted value
 * and derives the Y-axis ticks from that pool with getYScale. Finally it passes the dates, ticks
 * and models to the chart.
 */
package com.solrerel.government.utils;

import com.solrerel.government.model.LineChartDataModel;
import com.solrerel.government.model.LineChartScopeModel;
import com.solrerel.government.ui.widget.LineChartView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LineChartUtil {

    private String TAG = "LineChartUtil";

    /**
     * 画带平均值的折线
     *
     * @param mChart       折线图控件
     * @param dates        所有日期
     * @param values       对应日期的值
     * @param average      对应日期的平均值
     * @param lineColor    线条的颜色
     * @param averageColor 平均值线条的颜色
     * @param value        Y轴刻度间隔
     * @param isRange      是否为范围值
     */


    public static void drawLineHasAverage(LineChartView mChart,
                                          final List<String> dates,
                                          final List<Float> values,
                                          final List<Float> average,
                                          final int lineColor,
                                          final int averageColor,
                                          final float value,
                                          final boolean isRange) {


        // values must hold at least dates.size() entries, and a repeated date keeps only its last
        // value. The map keeps no order, so the dates list supplies the X order to the chart.
        Map<String, Float> mapPlay = new HashMap<>();
        for (int i = 0; i < dates.size(); i++) {
            mapPlay.put(dates.get(i), values.get(i));
        }
        LineChartDataModel modelPlay = new LineChartDataModel();
        modelPlay.setLineColor(lineColor);
        modelPlay.setData(mapPlay);


        Map<String, Float> mapAvg = new HashMap<>();
        for (int i = 0; i < dates.size(); i++) {
            mapAvg.put(dates.get(i), average.get(i));
        }
        LineChartDataModel modelAvg = new LineChartDataModel();
        modelAvg.setLineColor(averageColor);
        modelAvg.setData(mapAvg);
        //不需要显示的文字
        modelAvg.setShowText(false);
        //在只有一个数据点的时候直接画个点，多个只画线，不需要显示点
        modelAvg.setShowCircle(average.size() <= 1);
        List<LineChartDataModel> modelList = new ArrayList<>();
        modelList.add(modelAvg);
        modelList.add(modelPlay);

        // Both series are pooled so the axis range covers the measured values and the averages
        // alike.
        ArrayList<Float> mValue = new ArrayList<>();
        mValue.addAll(values);
        mValue.addAll(average);
        List<Float> mScore = getYScale(mValue, value);

        mChart.setValue(dates, mScore, modelList, isRange);

    }

    /**
     * 画折线图
     *
     * @param mChart     折线图控件
     * @param dates      所有日期
     * @param values     对应日期的值
     * @param mScopeList 范围数据
     * @param lineColor  折线图颜色
     * @param piColor    圆点颜色
     * @param value      Y轴刻度间隔
     * @param isRange    是否为范围值
     */
    public static void drawLine(LineChartView mChart,
                                final List<String> dates,
                                final List<Float> values,
                                List<LineChartScopeModel> mScopeList,
                                final int lineColor,
                                final int piColor,
                                final float value,
                                final boolean isRange) {
        Map<String, Float> map = new HashMap<>();
        for (int i = 0; i < dates.size(); i++) {
            map.put(dates.get(i), values.get(i));
        }


        LineChartDataModel model = new LineChartDataModel();
        model.setLineColor(lineColor);
        model.setData(map);
        List<LineChartDataModel> modelList = new ArrayList<>();
        modelList.add(model);

        ArrayList<Float> mValue = new ArrayList<>();
        mValue.addAll(values);

        // Each scope's Y line value joins the pool so that reference line also falls inside the
        // axis range.
        for (LineChartScopeModel mScope : mScopeList) {
            mValue.add(mScope.getyLineValue());
        }
        List<Float> mScore = getYScale(mValue, value);
        mChart.setValue(dates, mScore, modelList, mScopeList, piColor, isRange);

    }

    /**
     * 计算折线图的Y轴刻度
     *
     * @param values
     * @param valueSpan 刻度间隔
     * @return Y轴刻度列表
     */
    private static List<Float> getYScale(List<Float> values, float valueSpan) {
        // Collections.max and min throw NoSuchElementException on an empty list, so at least one
        // value must reach here.
        float yMax = Collections.max(values);
        float yMin = Collections.min(values);
        float yCount;
        // A span above 1 snaps both ends to tens. Values 37.2 to 72.6 with span 10 give yMin 40
        // and a top of 70 + 10 = 80, so the ticks are 30, 40 up to 80.
        if (valueSpan > 1) {//数据较大时
            yCount = valueSpan + Math.round(yMax / 10.0f) * 10.0f;
            yMin = Math.round(yMin / 10.0f) * 10.0f;
        } else {
            // A span of 1 or less snaps both ends to whole numbers. Values 36.4 to 37.8 with span
            // 0.5 give yMin 36 and a top of 38.5, so the ticks run 35.5, 36 up to 38.5.
            yCount = valueSpan + Math.round(yMax);
            yMin = Math.round(yMin);
        }

        List<Float> result = new ArrayList<>();
        // The extra span at each end keeps a value that rounding cut off inside the axis, for
        // example 72.6 rounded down to 70.
        for (float i = yMin - valueSpan; i <= yCount; i += valueSpan) {
            result.add(i);
        }
        return result;
    }

}
