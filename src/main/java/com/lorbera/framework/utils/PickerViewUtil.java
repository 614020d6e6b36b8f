/*
 * Builds and shows pickerview dialogs with shared module colours. One options builder backs both
 * options overloads. The date picker is returned unshown, so a caller can preset it through
 * setTimePickerViewDate before showing it. Choices reach the caller only through the passed
 * listeners.
 */
package com.lorbera.framework.utils;

import android.content.Context;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.lorbera.framework.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 保存一些 picker Dialog帮助方法
 */
public class PickerViewUtil {

    /**
     * Returns a builder rather than a view so callers can add settings before build(); the colours
     * are read from the context's resources on each call.
     */
    public static OptionsPickerView.Builder getOptionsPickerViewBuilder(Context context, OptionsPickerView.OnOptionsSelectListener listener) {
        return new OptionsPickerView.Builder(context, listener).
                setLineSpacingMultiplier(2).
                setTitleBgColor(context.getResources().getColor(R.color.picker_view_title_color)).
                setSubmitColor(context.getResources().getColor(R.color.picker_view_btn_confirm)).
                setCancelColor(context.getResources().getColor(R.color.picker_view_btn_cancel));
    }

    public static void showOptionsPickerView(Context context, List<String> options1Items,
                                             int position, OptionsPickerView.OnOptionsSelectListener listener) {
        OptionsPickerView pickerView = getOptionsPickerViewBuilder(context, listener).build();
        pickerView.setPicker(options1Items);
        // Runs after setPicker so the index points into options1Items; position 2 highlights the
        // third entry.
        pickerView.setSelectOptions(position);
        pickerView.show();
    }

    public static void showOptionsPickerView(Context context, List<String> options1Items,
                                             List<List<String>> options2Items, OptionsPickerView.OnOptionsSelectListener listener) {
        OptionsPickerView pickerView = getOptionsPickerViewBuilder(context, listener).build();
        pickerView.setPicker(options1Items, options2Items);
        pickerView.show();
    }

    public static TimePickerView getTimePickerView(Context context, Calendar startDate, Calendar endDate, TimePickerView.OnTimeSelectListener listener) {
        // The flags show the year, month and day columns and hide hour, minute and second;
        // startDate and endDate bound the range, and the view is built but not shown.
        return new TimePickerView.Builder(context, listener).setType(new boolean[]{true, true, true, false, false, false}).setSubmitText("确定")
                .setCancelText("取消").
                        setSubmitColor(context.getResources().getColor(R.color.picker_view_btn_confirm)).
                        setCancelColor(context.getResources().getColor(R.color.picker_view_btn_cancel)).
                        setRangDate(startDate, endDate).setLabel("年", "月", "日", "时", "分", "秒").
                        isCenterLabel(false)
                .isDialog(false).isCyclic(false).build();
    }

    public static void setTimePickerViewDate(TimePickerView pickerView, SimpleDateFormat format, String timeStr) {
        try {
            // timeStr must match format's pattern; on a parse failure the trace is printed and the
            // picker keeps its current date.
            Date time = format.parse(timeStr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(time);
            pickerView.setDate(calendar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
