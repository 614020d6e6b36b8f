/*
 * Stand-in for the CalendarView library (com.haibin.calendarview, not served by any registry):
 * the week header above the month. A subclass named by the calendar's week_bar_view attribute
 * is built with its (Context) constructor and adds one child per weekday.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.widget.LinearLayout;

public class WeekBar extends LinearLayout {

    public WeekBar(Context context) {
        // A plain WeekBar adds no day names here; the library's inflates its own.
        super(context);
        setOrientation(HORIZONTAL);
    }

    /**
     * A day was selected.
     *
     * @param weekStart 1 = Sunday first, 2 = Monday first, 7 = Saturday first
     */
    protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
    }

    /**
     * The first day of the week changed (also called once when the bar is attached).
     */
    protected void onWeekStartChange(int weekStart) {
    }

    /**
     * @return the column (0-6) of the day under the given week start
     */
    protected int getViewIndexByCalendar(Calendar calendar, int weekStart) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
        int week = c.get(java.util.Calendar.DAY_OF_WEEK); // 1 = Sunday
        if (weekStart == 1) {
            return week - 1;
        } else if (weekStart == 2) {
            return week == 1 ? 6 : week - 2;
        }
        return week == 7 ? 0 : week;
    }
}
