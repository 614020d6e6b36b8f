/*
 * Shows a canteen's breakfast, lunch and dinner for a date picked on a calendar. initData builds
 * today's "yyyy-MM" key and calls getMenu, which clears the cached month, records the key in
 * mMonth and starts the request. A selection builds a padded "yyyy-MM-dd" key for getTodayMenu,
 * which refetches when the month prefix differs from mMonth and otherwise scans the cached list.
 * The fields mMonth, mDay and menu tie late responses to the latest request, so a reply for a
 * month no longer wanted is dropped.
 */
package com.solrerel.government.ui.activity.foodmenu;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.solrerel.government.R;
import com.solrerel.government.api.ApiFoodMenu;
import com.solrerel.government.model.FoodMenuModel;

import java.util.List;

/**
 * Shows the canteen menu for one day. The month of the selected date is fetched into menu, and
 * each date selection is looked up in that cached list.
 */
public class FoodMenuActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener {
    private TextView tv_select_date, tv_to_today, tv_breakfast, tv_lunch, tv_dinner;
    private CalendarView calendarView;
    /**
     * mYear is the year of the last selection, or the current year at start. It is where the year
     * picker opens.
     */
    private int mYear;
    /**
     * menu is null while a month is being fetched, and getTodayMenu reads null as "still loading".
     */
    private FoodMenuModel menu;
    /**
     * Month key of the requested menu and the day key last looked up.
     */
    private String mMonth, mDay;
    private LinearLayout ll_menu;
    private RelativeLayout rl_pickup_empty;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_food_menu;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void initViewsAndEvents() {
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        initTitleBar("菜谱", true);
        tv_select_date = $(R.id.tv_select_date);
        tv_to_today = $(R.id.tv_to_today);
        calendarView = $(R.id.calendarView);
        tv_breakfast = $(R.id.tv_breakfast);
        tv_lunch = $(R.id.tv_lunch);
        tv_dinner = $(R.id.tv_dinner);
        ll_menu = $(R.id.ll_menu);
        rl_pickup_empty = $(R.id.rl_pickup_empty);
    }

    private void initEvent() {
        tv_to_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.scrollToCurrent();
            }
        });
        tv_select_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the year picker replaces the date label with the year alone;
                // onYearChange keeps it that way.
                calendarView.showYearSelectLayout(mYear);
                tv_select_date.setText(String.valueOf(mYear));
            }
        });

        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnYearChangeListener(this);
    }

    private void initData() {
        mYear = calendarView.getCurYear();
        // Labelled with today's date; the current month's menu is requested at startup.
        tv_select_date.setText(calendarView.getCurYear() + "年"
                + calendarView.getCurMonth() + "月"
                + calendarView.getCurDay() + "日");
        // Zero-pads the month, e.g. March 2024 gives "2024-03" and November gives "2024-11". This
        // is the same seven-character key that getTodayMenu cuts from a day key.
        if (calendarView.getCurMonth() < 10) {
            getMenu(calendarView.getCurYear() + "-0" + calendarView.getCurMonth());
        } else {
            getMenu(calendarView.getCurYear() + "-" + calendarView.getCurMonth());
        }
    }

    private void getMenu(final String month) {
        // menu is cleared first, so a lookup made during the request shows the loading toast
        // instead of the previous month's meals.
        menu = null;
        mMonth = month;
        mDialog.showLoadingDialog();
        ApiFoodMenu.getCanteenMenuByMonth(mContext, month, new ApiBase.ResponseMoldel<FoodMenuModel>() {
            @Override
            public void onFailure(int statusCode, String errorMsg) {
                mDialog.closeDialog();
                // Only the latest request clears mMonth, so the next lookup sees a mismatch and
                // refetches. A failure of an older request cannot erase a newer key.
                if (month.equals(mMonth)) {
                    mMonth = null;
                }
                mDialog.showMsgDialog(null, errorMsg);
            }

            @Override
            public void onSuccess(FoodMenuModel response) {
                mDialog.closeDialog();
                // Drops a stale reply. For example, if "2024-03" and then "2024-04" were
                // requested, the March reply finds mMonth "2024-04" and is ignored. The dialog is
                // still closed before this check.
                if (!month.equals(mMonth)) {
                    return;
                }
                menu = response;
                // Once the month arrives, the selected day's entry, or else today's, is shown. The
                // date key is "yyyy-MM-dd" with month and day zero-padded, e.g. 2024-3-7 becomes
                // "2024-03-07", matching getDayTime exactly.
                if (mDay != null) {
                    // mDay is set when a date was chosen before the data arrived. getTodayMenu had
                    // set mDay before calling getMenu for that date's month, so the month matches
                    // mMonth here.
                    getTodayMenu(mDay);
                } else if (calendarView.getCurMonth() < 10 && calendarView.getCurDay() >= 10) {
                    getTodayMenu(calendarView.getCurYear() + "-0" + calendarView.getCurMonth() + "-" + calendarView.getCurDay());
                } else if (calendarView.getCurMonth() < 10 && calendarView.getCurDay() < 10) {
                    getTodayMenu(calendarView.getCurYear() + "-0" + calendarView.getCurMonth() + "-0" + calendarView.getCurDay());
                } else if (calendarView.getCurMonth() >= 10 && calendarView.getCurDay() < 10) {
                    getTodayMenu(calendarView.getCurYear() + "-" + calendarView.getCurMonth() + "-0" + calendarView.getCurDay());
                } else {
                    getTodayMenu(calendarView.getCurYear() + "-" + calendarView.getCurMonth() + "-" + calendarView.getCurDay());
                }
            }
        });

    }

    /**
     * time must be "yyyy-MM-dd" with padding; substring(0, 7) takes its month key, e.g.
     * "2024-03-07" gives "2024-03". A string shorter than seven characters throws
     * StringIndexOutOfBoundsException.
     */
    private void getTodayMenu(String time) {
        // mDay is stored before any fetch, so onSuccess can return to this date once its month
        // loads.
        mDay = time;
        String month = time.substring(0, 7);
        if (!month.equals(mMonth)) {
            // Fetches the other month and stops. The lookup runs again from onSuccess, this time
            // with a matching key.
            getMenu(month);
            return;
        }
        // With the month key matching, a null menu means that month's request is still in flight:
        // a failure of the current request clears mMonth, which sends the next call down the
        // refetch path instead.
        if (menu != null) {
            List<FoodMenuModel.CanteenMenuInfoListBean> infoListBeans = menu.getCanteenMenuInfoList();
            String b = null, l = null, d = null;
            // Linear scan in which the first entry whose getDayTime equals time exactly is used.
            // Any other format of the day string never matches.
            for (int i = 0; i < infoListBeans.size(); i++) {
                if (infoListBeans.get(i).getDayTime().equals(time)) {
                    b = infoListBeans.get(i).getBreakfast();
                    l = infoListBeans.get(i).getLunch();
                    d = infoListBeans.get(i).getDinner();
                    break;
                }
            }
            // Meals show only if all three are non-null; an empty string still counts as present.
            // A missing day, or any null meal, shows the empty view.
            if (b != null && l != null && d != null) {
                ll_menu.setVisibility(View.VISIBLE);
                rl_pickup_empty.setVisibility(View.GONE);
                tv_breakfast.setText(b);
                tv_lunch.setText(l);
                tv_dinner.setText(d);
            } else {
                ll_menu.setVisibility(View.GONE);
                rl_pickup_empty.setVisibility(View.VISIBLE);
            }
        } else {
            mToast.showMessage("加载中，请稍后再试");
        }

    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // The selection updates the label and the lookup; a date outside the loaded month has
        // its month fetched first.
        mYear = calendar.getYear();
        tv_select_date.setText(calendar.getYear() + "年" + calendar.getMonth() + "月" + calendar.getDay() + "日");
        // Month and day are padded on their own, e.g. year 2024, month 11, day 5 gives
        // "2024-11-05".
        if (calendar.getMonth() < 10 && calendar.getDay() >= 10) {
            getTodayMenu(calendar.getYear() + "-0" + calendar.getMonth() + "-" + calendar.getDay());
        } else if (calendar.getMonth() < 10 && calendar.getDay() < 10) {
            getTodayMenu(calendar.getYear() + "-0" + calendar.getMonth() + "-0" + calendar.getDay());
        } else if (calendar.getMonth() >= 10 && calendar.getDay() < 10) {
            getTodayMenu(calendar.getYear() + "-" + calendar.getMonth() + "-0" + calendar.getDay());
        } else {
            getTodayMenu(calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay());
        }

        Log.e("onDateSelected", "  -- " + calendar.getYear() +
                "  --  " + calendar.getMonth() +
                "  -- " + calendar.getDay() +
                "  --  " + isClick + "  --   " +
                calendar.getScheme());
    }

    @Override
    public void onYearChange(int year) {
        // The label shows only the year until the next date selection writes the full date back.
        tv_select_date.setText(String.valueOf(year));
    }


}
