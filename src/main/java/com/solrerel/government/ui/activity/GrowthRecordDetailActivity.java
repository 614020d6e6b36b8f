/*
 * Shows a student's recent growth records as three line charts: body temperature, height and
 * weight. After the views are looked up, loadData asks ApiGrowth for the records. On success it
 * either switches to the empty-data layout or shows the scroll container and hands each list to
 * its own draw method. Each draw method drops records that the GrowthUtil checks reject, turns the
 * rest into parallel lists of MM-dd labels and values, and passes them to LineChartUtil. The
 * shared simpleDateFormat is created in initViewsAndEvents and must exist before any draw method
 * runs.
 */
package com.solrerel.government.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.solrerel.government.R;
import com.solrerel.government.api.ApiGrowth;
import com.solrerel.government.model.GrowthRecordModel;
import com.solrerel.government.model.GrowthRecordResultModel;
import com.solrerel.government.model.LineChartScopeModel;
import com.solrerel.government.ui.widget.LineChartView;
import com.solrerel.government.utils.GrowthUtil;
import com.solrerel.government.utils.LineChartUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class GrowthRecordDetailActivity extends BaseActivity {
    /**
     * Upper and lower temperature bounds. drawLineTemperature hands both to the chart as scope
     * lines; they are not used to filter records.
     */
    private final float ANIMAL_HEAT_MAX_NORMAL = 37.2f; //正常体温最大值
    private final float ANIMAL_HEAT_MIN_NORMAL = 35.9f; //正常体温最小值

    private SimpleDateFormat simpleDateFormat; //日期格式化
    private ScrollView sv_content; //滑动视图容器
    private LinearLayout ll_empty_container; //空数据容器
    private LineChartView linechart_heat; //体温曲线图
    private LineChartView linechart_height; //身高曲线图
    private LineChartView linechart_weight; //体重曲线图

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_growth_record_detial;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected void initViewsAndEvents() {
        //初始化标题
        initTitleBar(R.string.growth_record, true);

        //初始化日期格式化
        simpleDateFormat = new SimpleDateFormat("MM-dd");

        //初始化学员名称
        TextView tv_student_name = (TextView) findViewById(R.id.tv_student_name);

        //初始化滑动视图容器
        sv_content = (ScrollView) findViewById(R.id.sv_content);

        //初始化空数据容器
        ll_empty_container = (LinearLayout) findViewById(R.id.ll_empty_container);

        //初始化体温曲线图
        linechart_heat = (LineChartView) findViewById(R.id.linechart_heat);

        //初始化身高曲线图
        linechart_height = (LineChartView) findViewById(R.id.linechart_height);

        //初始化体重曲线图
        linechart_weight = (LineChartView) findViewById(R.id.linechart_weight);

        // Must come after the view lookups, because the callback toggles sv_content and
        // ll_empty_container and draws into the three charts.
        loadData();
    }

    /**
     * 加载最近的体温、身高、体重记录并画出曲线
     */
    private void loadData() {
        // The loading dialog is closed at the start of both callbacks, so each path must keep its
        // closeDialog call.
        mDialog.showLoadingDialog();
        ApiGrowth.getStudentAverageRecordFive(mContext, null, new ApiBase.ResponseMoldel<GrowthRecordResultModel>() {
            @Override
            public void onSuccess(GrowthRecordResultModel growthRecordResult) {
                mDialog.closeDialog();
                // A null result, or one whose three lists are all empty, switches to the empty
                // layout. If any list has data the content is shown, even if filtering later
                // leaves every chart undrawn.
                if (growthRecordResult == null || dataEmpty(growthRecordResult)) {
                    showEmptyView(true);
                    return;
                }
                showEmptyView(false);
                // Each list is drawn independently; an empty or fully filtered list just leaves
                // its chart as it is.
                drawLineTemperature(growthRecordResult.getTemperatureList());
                drawLineHeigh(growthRecordResult.getHeightList());
                drawLineWeight(growthRecordResult.getWeightList());
            }

            // On failure neither the content nor the empty layout is toggled; only the error
            // message is shown.
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, errorMsg);
            }
        });
    }

    /**
     * 判断体温、身长、体重的数据list是否都为空
     */
    private boolean dataEmpty(GrowthRecordResultModel growthRecordResult) {
        List<GrowthRecordModel> tempreatureList = growthRecordResult.getTemperatureList();
        List<GrowthRecordModel> heightList = growthRecordResult.getHeightList();
        List<GrowthRecordModel> weightList = growthRecordResult.getWeightList();
        // True only when all three lists are empty. For example, a result with two temperature
        // records and no height or weight records returns false, so the content view is shown with
        // only the temperature chart drawn.
        return isListEmpty(tempreatureList) && isListEmpty(heightList) && isListEmpty(weightList);
    }

    /**
     * Treats null and size zero alike: for null, list != null is false, the conjunction is false,
     * and the negation gives true.
     */
    private boolean isListEmpty(List list) {
        return !(list != null && list.size() != 0);
    }

    /**
     * 切换空数据视图与滑动视图容器的显示
     */
    private void showEmptyView(boolean isShow) {
        // The two containers are always set to opposite states, so exactly one of them is visible
        // after each call.
        if (isShow) {
            sv_content.setVisibility(View.GONE);
            ll_empty_container.setVisibility(View.VISIBLE);
        } else {
            sv_content.setVisibility(View.VISIBLE);
            ll_empty_container.setVisibility(View.GONE);
        }
    }

    /**
     * 绘制体温曲线,保留体温正常的数据用于展示
     */
    private void drawLineTemperature(List<GrowthRecordModel> growthRecordTemperatureList) {
        if (growthRecordTemperatureList == null || growthRecordTemperatureList.size() == 0) {
            return;
        }

        // Only records that GrowthUtil.isNormalTemperature accepts are kept; if none pass, the
        // method returns before touching the chart.
        List<GrowthRecordModel> growthRecordTemperatureListNormal = new ArrayList<>();
        for (GrowthRecordModel growthRecordModel : growthRecordTemperatureList) {
            if (GrowthUtil.isNormalTemperature(growthRecordModel.getArgumentValue())) {//过滤体温不合理的值
                growthRecordTemperatureListNormal.add(growthRecordModel);
            }
        }

        if (growthRecordTemperatureListNormal.size() == 0) {
            return;
        }

        List<String> dataPoints = new ArrayList<>();
        List<Float> dataValues = new ArrayList<>();
        for (GrowthRecordModel growthRecordModel : growthRecordTemperatureListNormal) {
            // SimpleDateFormat.format takes the boxed Long as a millisecond timestamp, and a null
            // record time makes it throw IllegalArgumentException.
            Long createTime = growthRecordModel.getRecordTime();
            dataPoints.add(simpleDateFormat.format(createTime));
            dataValues.add(growthRecordModel.getArgumentValue());
        }

        // Two scope entries share one colour and are built from the max and min normal
        // temperatures; they go to LineChartUtil together with a separate beyond-scope colour.
        List<LineChartScopeModel> areaScopeList = new ArrayList<>(); //设置区域
        areaScopeList.add(new LineChartScopeModel(ANIMAL_HEAT_MAX_NORMAL, getResources().getColor(R.color.growth_line_chart_heat_scope)));
        areaScopeList.add(new LineChartScopeModel(ANIMAL_HEAT_MIN_NORMAL, getResources().getColor(R.color.growth_line_chart_heat_scope)));

        int normalLineColor = getResources().getColor(R.color.blue_in_pickup_record);
        int beyondScopeColor = getResources().getColor(R.color.growth_line_chart_heat_beyond_scope);
        LineChartUtil.drawLine(linechart_heat, dataPoints, dataValues, areaScopeList, normalLineColor, beyondScopeColor, 1.0f, true);
    }

    /**
     * 绘制身高曲线
     */
    private void drawLineHeigh(List<GrowthRecordModel> growthRecordHeightList) {
        if (growthRecordHeightList == null || growthRecordHeightList.size() == 0) {
            return;
        }

        List<GrowthRecordModel> growthRecordHeightListNormal = new ArrayList<>();
        for (GrowthRecordModel growthRecordModel : growthRecordHeightList) {
            Float height = growthRecordModel.getArgumentValue();
            Float averageNum = growthRecordModel.getAverageNum();
            // A record is kept only if both its own value and its average pass isNormalHeight.
            // This keeps dataValues and averageValues the same length as dataPoints for
            // drawLineHasAverage.
            if (GrowthUtil.isNormalHeight(height) && GrowthUtil.isNormalHeight(averageNum)) { //过滤身高不合理的值
                growthRecordHeightListNormal.add(growthRecordModel);
            }
        }

        if (growthRecordHeightListNormal.size() == 0) {
            return;
        }

        List<String> dataPoints = new ArrayList<>();
        List<Float> dataValues = new ArrayList<>();
        List<Float> averageValues = new ArrayList<>();
        for (GrowthRecordModel growthRecordModel : growthRecordHeightListNormal) {
            Long createTime = growthRecordModel.getRecordTime();
            dataPoints.add(simpleDateFormat.format(createTime));
            dataValues.add(growthRecordModel.getArgumentValue());
            averageValues.add(growthRecordModel.getAverageNum());
        }

        int normalLineColor = getResources().getColor(R.color.growth_line_chart_height);
        int averageLineColor = getResources().getColor(R.color.blue_in_pickup_record);
        // Unlike the temperature chart, this one gets an average series instead of scope entries,
        // with its own colour for the record line.
        LineChartUtil.drawLineHasAverage(linechart_height, dataPoints, dataValues, averageValues, normalLineColor, averageLineColor, 10.0f, true);
    }

    /**
     * 绘制体重曲线
     */
    private void drawLineWeight(List<GrowthRecordModel> growthRecordWeightList) {
        if (growthRecordWeightList == null || growthRecordWeightList.size() == 0) {
            return;
        }

        List<GrowthRecordModel> growthRecordWeightListNormal = new ArrayList<>();
        for (GrowthRecordModel growthRecordModel : growthRecordWeightList) {
            Float height = growthRecordModel.getArgumentValue();
            Float averageNum = growthRecordModel.getAverageNum();
            // Same rule as the height chart, checked with isNormalWeight: dropping a record
            // removes its value and its average together, so the three lists stay aligned.
            if (GrowthUtil.isNormalWeight(height) && GrowthUtil.isNormalWeight(averageNum)) { //过滤体重不合理的值
                growthRecordWeightListNormal.add(growthRecordModel);
            }
        }

        if (growthRecordWeightListNormal.size() == 0) {
            return;
        }

        List<String> dataPoints = new ArrayList<>();
        List<Float> dataValues = new ArrayList<>();
        List<Float> averageValues = new ArrayList<>();
        for (GrowthRecordModel growthRecordModel : growthRecordWeightListNormal) {
            Long createTime = growthRecordModel.getRecordTime();
            dataPoints.add(simpleDateFormat.format(createTime));
            dataValues.add(growthRecordModel.getArgumentValue());
            averageValues.add(growthRecordModel.getAverageNum());
        }

        int normalLineColor = getResources().getColor(R.color.growth_line_chart_weight);
        int averageLineColor = getResources().getColor(R.color.blue_in_pickup_record);
        LineChartUtil.drawLineHasAverage(linechart_weight, dataPoints, dataValues, averageValues, normalLineColor, averageLineColor, 10.0f, true);
    }
}
