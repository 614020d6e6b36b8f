/*
 * A calendar week header whose child TextViews show weekday names in an order set by weekStart,
 * and which marks the column of the selected date as selected.
 */
package com.solrerel.government.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekBar;
import com.solrerel.government.R;

public class CustomWeekBar extends WeekBar {
    /**
     * The column currently marked selected. It starts at 0, so the first selection clears child 0.
     */
    private int mPreSelectedIndex;

    public CustomWeekBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.custom_week_bar, this, true);
        setBackgroundColor(0xFFFFFFFF);
    }

    @Override
    protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
        getChildAt(mPreSelectedIndex).setSelected(false);
        // The library maps the date to its column under the current week start.
        int currentSelectedIndex = getViewIndexByCalendar(calendar, weekStart);
        getChildAt(currentSelectedIndex).setSelected(true);
        mPreSelectedIndex = currentSelectedIndex;
    }

    @Override
    protected void onWeekStartChange(int weekStart) {
        // Relabels every child column when the week start changes.
        for (int i = 0; i < getChildCount(); i++) {
            TextView tv = (TextView) getChildAt(i);
            tv.setText(getWeekString(i, weekStart));
        }
    }

    private String getWeekString(int index, int weekStart) {
        final String[] weekStringArray = getContext().getResources().getStringArray(
            R.array.chinese_week_string_array);

        // weekStart: 1 = 周日开始, 2 = 周一开始, 其他 = 周六开始
        if (weekStart == 1) {
            return weekStringArray[index];
        } else if (weekStart == 2) {
            // If the array runs from Sunday, a Monday start maps column 0 to array[1] and wraps
            // column 6 to array[0].
            return weekStringArray[index == 6 ? 0 : index + 1];
        } else {
            // A Saturday start maps column 0 to array[6] and shifts each other column down by one.
            return weekStringArray[index == 0 ? 6 : index - 1];
        }
    }
}
