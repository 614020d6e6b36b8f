/*
 * Stand-in for the CalendarView library (com.haibin.calendarview, not served by any registry):
 * a plain month view. It shows the week bar named by the week_bar_view attribute and the days
 * of one month in rows of seven (weeks start on Sunday); a tapped day is selected and reported.
 * The year picker is a list dialog.
 */
package com.haibin.calendarview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds a grid for one month under a week bar and rebuilds it from mShownYear, mShownMonth and
 * mSelected whenever the month changes or a day is tapped. Tapping a day selects it, redraws the
 * month, tells the week bar, and then tells the select listener. The week bar comes from the class
 * named by week_bar_view and is built through its (Context) constructor.
 */
public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        /**
         * This stub never calls it, because it sets no date range; the library calls it when a
         * tapped day falls outside its configured range.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    private static final int WEEK_START = 1;

    private final Calendar mToday;
    private WeekBar mWeekBar;
    private final LinearLayout mMonthView;
    private int mShownYear;
    private int mShownMonth;
    private Calendar mSelected;
    private OnCalendarSelectListener mSelectListener;
    private OnYearChangeListener mYearListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar now = java.util.Calendar.getInstance();
        mToday = new Calendar(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
        String weekBarClass = null;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("week_bar_view".equals(attrs.getAttributeName(i))) {
                weekBarClass = attrs.getAttributeValue(i);
            }
        }
        try {
            mWeekBar = weekBarClass == null ? new WeekBar(context)
                    : (WeekBar) Class.forName(weekBarClass).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new IllegalArgumentException("week_bar_view " + weekBarClass, e);
        }
        addView(mWeekBar);
        mWeekBar.onWeekStartChange(WEEK_START);
        mMonthView = new LinearLayout(context);
        mMonthView.setOrientation(VERTICAL);
        addView(mMonthView);
        mSelected = mToday;
        showMonth(mToday.getYear(), mToday.getMonth());
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearListener = listener;
    }

    public int getCurYear() {
        return mToday.getYear();
    }

    public int getCurMonth() {
        return mToday.getMonth();
    }

    public int getCurDay() {
        return mToday.getDay();
    }

    /**
     * Shows this month and selects today.
     */
    public void scrollToCurrent() {
        showMonth(mToday.getYear(), mToday.getMonth());
        select(mToday, false);
    }

    /**
     * Lets the user pick a year around the given one; the month view moves to that year.
     */
    public void showYearSelectLayout(final int year) {
        final String[] years = new String[11];
        for (int i = 0; i < years.length; i++) {
            years[i] = String.valueOf(year - 5 + i);
        }
        new AlertDialog.Builder(getContext()).setItems(years, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int picked = year - 5 + which;
                showMonth(picked, mShownMonth);
                if (mYearListener != null) {
                    mYearListener.onYearChange(picked);
                }
            }
        }).show();
    }

    private void select(Calendar calendar, boolean isClick) {
        mSelected = calendar;
        showMonth(mShownYear, mShownMonth);
        mWeekBar.onDateSelected(calendar, WEEK_START, isClick);
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(calendar, isClick);
        }
    }

    private void showMonth(int year, int month) {
        mShownYear = year;
        mShownMonth = month;
        mMonthView.removeAllViews();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int offset = c.get(java.util.Calendar.DAY_OF_WEEK) - WEEK_START;
        int days = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int cell = 0; cell < offset + days; cell++) {
            if (cell % 7 == 0) {
                row = new LinearLayout(getContext());
                mMonthView.addView(row);
            }
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, 16, 0, 16);
            if (cell >= offset) {
                final Calendar day = new Calendar(year, month, cell - offset + 1);
                tv.setText(String.valueOf(day.getDay()));
                boolean selected = mSelected != null && mSelected.getYear() == year
                        && mSelected.getMonth() == month && mSelected.getDay() == day.getDay();
                tv.setSelected(selected);
                tv.setBackgroundColor(selected ? 0x3300A0E9 : 0);
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(day, true);
                    }
                });
            }
            row.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
