/*
 * Lists food-source records page by page, filtered by a start date and an end date that the user
 * picks from two date dialogs. Pull-to-refresh, load-more and the first-load and failure states
 * are handled by a PullRefreshAndLoadMoreHelper. The helper's page requests are routed to
 * loadData, which queries the API with the current startTime, endTime and PAGE_SIZE rows per page.
 * Picking a start date only checks the existing end date, while picking an end date reloads from
 * page 1 once a start date exists. Tapping a row opens SourceDetailActivity with that row's id.
 */
package com.solrerel.government.ui.activity.source;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.ui.widgets.ptr.PtrFrameLayout;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.PullRefreshAndLoadMoreHelper;
import com.lorbera.micro.lesson.model.SpacesItemDecoration;
import com.solrerel.government.R;
import com.solrerel.government.api.ApiFoodSource;
import com.solrerel.government.model.FoodSourceResultMoudel;
import com.solrerel.government.ui.adapter.SourceAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SourceListActivity extends BaseActivity {

    /**
     * Rows requested per page; the same value is given to the helper along with the total count.
     */
    final int PAGE_SIZE =  15;

    private RecyclerView ry_food_source;
    private PullRefreshAndLoadMoreHelper<SourceAdapter> mPLHelper;
    private PtrFrameLayout ptrFrame;
    private MultiStateView multiStateView;
    private TextView tv_start_time, tv_end_time;
    /**
     * Selected dates as yyyy-MM-dd strings, sent to the list query; null or empty means not
     * picked.
     */
    private String startTime, endTime;
    private SimpleDateFormat simpleDateFormat;
    private SourceAdapter sourceAdapter;
    /**
     * Largest span allowed between start and end date: 1641600000 / 86400000 = 19 days.
     */
    int TIME_MILLIS_FIFTEEN = 1641600000; // 19 days in milliseconds

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_source_list;
    }

    @Override
    protected void initViewsAndEvents() {
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        initTitleBar("食材溯源", true);
        tv_start_time = ((TextView) $(R.id.tv_start_time));
        tv_end_time = ((TextView) $(R.id.tv_end_time));

        ry_food_source = ((RecyclerView) $(R.id.ry_food_source));
        ry_food_source.setLayoutManager(new LinearLayoutManager(mContext));
        ry_food_source.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(mContext,15)));

        // The pattern matches the strings built in onDateSet, so a picked date parses back to the
        // start of that day in the default time zone.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        multiStateView = $(R.id.multiStateView);
        ptrFrame = $(R.id.ptrFrame);

    }

    private void initEvent() {
        // Both date fields open the same picker; the boolean flag decides which date is edited.
        tv_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPickupTime(tv_start_time,tv_end_time, true);
            }
        });

        tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPickupTime(tv_start_time,tv_end_time, false);
            }
        });

    }

    /**
     * Opens a date dialog preset to the field's current date and bounded by the other date, then
     * stores the choice and applies the range rules.
     */
    private void getPickupTime(final TextView tv_start_time,final TextView tv_end_time, final boolean isStratTime) {
        Calendar calendar = getCalendar(isStratTime);
        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months are 0-based; month 2 becomes 3 and is padded to "03", and day
                // 5 becomes "05".
                month += 1;
                String ms = month < 10 ? "0" + month : month + "";
                String ds = day < 10 ? "0" + day : day + "";
                String time = year + "-" + ms + "-" + ds;
                if (isStratTime) {
                    tv_start_time.setText(time);
                } else {
                    tv_end_time.setText(time);
                }
                if (isStratTime) {
                    startTime = time;
                    try {
                        // A new start date voids an end date that is earlier or more than 19 days
                        // later; an end 20 days after the new start is cleared. No reload happens
                        // on this branch.
                        if (!TextUtils.isEmpty(endTime)) {
                            long endDate = simpleDateFormat.parse(endTime).getTime();
                            long startDate = simpleDateFormat.parse(startTime).getTime();
                            if (endDate < startDate) {
                                endTime = null;
                                tv_end_time.setText("");
                            }
                            if (endDate - startDate > TIME_MILLIS_FIFTEEN) {
                                endTime = null;
                                tv_end_time.setText("");
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    //刷新数据
                    endTime = time;
                    // Reloading needs both dates, so an end date picked without a start date is
                    // only stored.
                    if (!TextUtils.isEmpty(startTime)) {
                        // Clears the list and restarts at page 1 so the rows match the new range;
                        // mPLHelper exists by now because initData runs during setup, before any
                        // click.
                        mPLHelper.resetView();
                        mPLHelper.loadingStart(1);
                    }
                }
            }

        }, year, monthOfYear, dayOfMonth);
        DatePicker datePicker = dialog.getDatePicker();
        if (isStratTime) {
            // Start dates cannot be in the future.
            datePicker.setMaxDate(System.currentTimeMillis());
        } else {
            if (TextUtils.isEmpty(startTime)) {
                datePicker.setMaxDate(System.currentTimeMillis());
            } else {
                try {
                    // The end date cannot be earlier than the start date, and cannot be later than
                    // the start date plus 19 days or today, whichever comes first.
                    long max = simpleDateFormat.parse(startTime).getTime();
                    datePicker.setMinDate(max);
                    if (max + TIME_MILLIS_FIFTEEN > System.currentTimeMillis()) {
                        datePicker.setMaxDate(System.currentTimeMillis());
                    } else {
                        datePicker.setMaxDate(max + TIME_MILLIS_FIFTEEN);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        }

        dialog.show();
    }

    /**
     * Returns today unless the requested field already holds a date, in which case the dialog
     * opens on that date; a parse failure also falls back to today.
     */
    private Calendar getCalendar(boolean isStartTime) {
        Calendar calendar = Calendar.getInstance();
        if (isStartTime) {
            if (!TextUtils.isEmpty(startTime)) {
                try {
                    Date date = simpleDateFormat.parse(startTime);
                    calendar.setTime(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (!TextUtils.isEmpty(endTime)) {
                try {
                    Date date = simpleDateFormat.parse(endTime);
                    calendar.setTime(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        return calendar;
    }

    public void initData() {

       sourceAdapter = new SourceAdapter(mContext);
        // A row click passes that row's id as the "sourceId" extra, which SourceDetailActivity
        // reads.
        sourceAdapter.setOnItemClickListener(new SourceAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, SourceDetailActivity.class);
                intent.putExtra("sourceId",sourceAdapter.getList().get(position).getId());
                startActivity(intent);
            }
        });

        // The helper calls loadListData with the page index to fetch, and refresh is always
        // allowed.
        mPLHelper = new PullRefreshAndLoadMoreHelper<>(mContext, ry_food_source,
                sourceAdapter, new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {

            @Override
            public boolean checkCanDoRefresh() {
                return true;
            }

            @Override
            public void loadListData(final int curPageIndex) {
                loadData(curPageIndex);
            }
        });
        mPLHelper.addPullToRefrensh(ptrFrame);
        mPLHelper.setFirstLoadingAndFailViewDefault(multiStateView);
        mPLHelper.addLoadMoreView();
        // The first load starts at page 1 with no date filter, since both dates are still unset
        // here.
        mPLHelper.loadingStart(1);
    }

    private void loadData(final int curPageIndex) {
        mDialog.showLoadingDialog();
        // startTime and endTime go into the query as they stand, and are null when the user has
        // not picked them.
        ApiFoodSource.pageFoodSource(mContext, 0, curPageIndex, PAGE_SIZE, startTime, endTime,
                new ApiBase.ResponseMoldel<FoodSourceResultMoudel>() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null,strMsg);
                // Besides the message dialog, the helper is told of the failure with the same
                // message.
                mPLHelper.loadingFail(strMsg);
            }

            @Override
            public void onSuccess(FoodSourceResultMoudel moudel) {
                mDialog.closeDialog();
                // Hands this page's rows, the server's total count and PAGE_SIZE to the helper.
                mPLHelper.loadingSuccessByTotalCount(moudel.getDatas(), moudel.getTotal(), PAGE_SIZE);
            }
        });
    }

}
