/*
 * Lists food sources of the school shown by the hosting SchoolDetailActivity, one page at a time,
 * optionally filtered by a start and an end date picked in date dialogs. The first page loads with
 * both dates unset. After that, a reload from page 1 runs when an end date is picked while a start
 * date is set. Picking a start date only stores it, and may clear an end date that falls before it
 * or more than TIME_MILLIS_FIFTEEN after it. Dates are kept as "yyyy-MM-dd" strings in startTime
 * and endTime, shared by the pickers, getCalendar and the request, and tapping a row opens its
 * detail screen by id.
 */
package com.solrerel.government.ui.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.ui.widgets.ptr.PtrFrameLayout;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.PullRefreshAndLoadMoreHelper;
import com.lorbera.micro.lesson.model.SpacesItemDecoration;
import com.solrerel.government.R;
import com.solrerel.government.api.ApiFoodSource;
import com.solrerel.government.model.FoodSourceMoudel;
import com.solrerel.government.model.FoodSourceResultMoudel;
import com.solrerel.government.model.SchoolInfoMoudel;
import com.solrerel.government.ui.activity.SchoolDetailActivity;
import com.solrerel.government.ui.activity.source.SourceDetailActivity;
import com.solrerel.government.ui.adapter.SourceAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SourceListFragment extends BaseLazyFragment {

    private TextView tv_start_time;
    private TextView tv_end_time;
    private RecyclerView ry_food_source;
    private MultiStateView multiStateView;
    /**
     * Taken from the host activity once; loadData reads its school id for every request.
     */
    private SchoolInfoMoudel schoolInfo;
    /**
     * Parses and formats the "yyyy-MM-dd" strings stored in startTime and endTime; it is created
     * in initView, so the pickers rely on initView having run.
     */
    private SimpleDateFormat simpleDateFormat;

    private PullRefreshAndLoadMoreHelper<SourceAdapter> mPLHelper;
    private SourceAdapter sourceAdapter;

    final int PAGE_SIZE=15;
    /**
     * Null until the user picks a date; both values are passed to the request as they are, so the
     * first load sends neither.
     */
    private String startTime;
    private String endTime;
    private PtrFrameLayout ptrFrame;

    /**
     * 19 days in milliseconds: 1000*60*60*24*19 = 1,641,600,000, which still fits in an int; 25
     * days or more would overflow the int multiplication.
     */
    int TIME_MILLIS_FIFTEEN = 1000*60*60*24*19;//19天

    @Override
    protected void initViewsAndEvents() {
        // The host must be a SchoolDetailActivity, or this cast throws.
        schoolInfo = ((SchoolDetailActivity)getActivity()).getSchoolInfo();
        // Views are found first because initEvent and initData use them; initData also starts the
        // first load.
        initView();
        initEvent();
        initData();
    }


    private void initView() {
        tv_start_time = $(R.id.tv_start_time);
        tv_end_time = $(R.id.tv_end_time);
        ry_food_source = $(R.id.ry_food_source);
        ry_food_source.setLayoutManager(new LinearLayoutManager(mContext));


        // Spacing of 15dp is converted to pixels for the current screen density.
        ry_food_source.addItemDecoration(new SpacesItemDecoration((int) DensityUtil.dip2px(mContext, 15)));

        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        multiStateView = $(R.id.multiStateView);
        ptrFrame =  (PtrFrameLayout)$(R.id.ptrFrame);
    }

    private void initEvent() {
        tv_start_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same method serves both date fields; the boolean picks which one is set and
                // which limits apply.
                getPickupTime(tv_start_time, tv_end_time, true);
            }
        });
        tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPickupTime(tv_start_time, tv_end_time, false);
            }
        });
    }

    private void getPickupTime(final TextView tv_start_time,final TextView tv_end_time, final boolean isStratTime) {
        // Opens the dialog on the stored date for that field, or on today if none is set.
        Calendar calendar = getCalendar(isStratTime);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, so index 2 becomes 3 and is padded to "03";
                // days below 10 are padded the same way, matching the "yyyy-MM-dd" format.
                month++;
                String time = (year + "-" + (month < 10 ? "0" + month : month) + "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth));
                if (isStratTime)
                    tv_start_time.setText(time);
                else
                    tv_end_time.setText(time);
                // A new start date never triggers a load by itself; the user must pick an end date
                // afterwards.
                if (isStratTime){
                    startTime=time;
                    try {
                        if (!TextUtils.isEmpty(endTime)) {
                            long endTimeL = simpleDateFormat.parse(endTime).getTime();
                            long startTimeL = simpleDateFormat.parse(startTime).getTime();
                            // An end date earlier than the new start is dropped, so the range
                            // never runs backwards.
                            if(endTimeL<startTimeL){
                                endTime=null;
                                tv_end_time.setText("");
                            }

                            // An end date more than TIME_MILLIS_FIFTEEN after the start is dropped
                            // as well. Clearing it does not reload, so the list keeps the previous
                            // range's results.
                            if((endTimeL-startTimeL)>TIME_MILLIS_FIFTEEN){
                                endTime=null;
                                tv_end_time.setText("");
                            }

                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }else{
                    endTime = time;
                    // Reloads from page 1 only when a start date exists; an end date chosen first
                    // is just stored and used by the next load.
                    if(!TextUtils.isEmpty(startTime)){
                        mPLHelper.resetView();
                        mPLHelper.loadingStart(1);
                    }
                }

            }
        }, year, month, day);
        DatePicker datePicker = datePickerDialog.getDatePicker();
        // Start dates cannot be later than today.
        if (isStratTime){
            datePicker.setMaxDate(System.currentTimeMillis());
        }else {
            if (TextUtils.isEmpty(startTime)){
                datePicker.setMaxDate(System.currentTimeMillis());
            }else{
                try {
                    // The end date is limited to the span from the start date to whichever comes
                    // first: start plus TIME_MILLIS_FIFTEEN, or now.
                    long startTimeL = simpleDateFormat.parse(startTime).getTime() ;
                    datePicker.setMinDate(startTimeL);
                    datePicker.setMaxDate(Math.min(startTimeL+TIME_MILLIS_FIFTEEN, System.currentTimeMillis()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        datePickerDialog.show();
    }

    /**
     * Falls back to the current date when the field is empty or its text fails to parse.
     */
    private Calendar getCalendar(boolean isStartTime) {
        Calendar calendar = Calendar.getInstance();
        if (isStartTime){
            if (!TextUtils.isEmpty(startTime)) {
                try {
                    calendar.setTime(simpleDateFormat.parse(startTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }else {
            if (!TextUtils.isEmpty(endTime)) {
                try {
                    calendar.setTime(simpleDateFormat.parse(endTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        return calendar;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_source_list;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }


    public void initData() {

        sourceAdapter = new SourceAdapter(mContext);
        sourceAdapter.setOnItemClickListener(new SourceAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, SourceDetailActivity.class);
                intent.putExtra("sourceId", ((FoodSourceMoudel) sourceAdapter.getList().get(position)).getId());
                startActivity(intent);
            }
        });
        // Every page request from the helper, including pull-to-refresh and load-more, goes
        // through loadData.
        mPLHelper = new PullRefreshAndLoadMoreHelper<SourceAdapter>(mContext, ry_food_source, sourceAdapter, new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {
            @Override
            public void loadListData(int page) {
                loadData(page);
            }

            @Override
            public boolean checkCanDoRefresh() {
                return true;
            }
        });
        mPLHelper.addPullToRefrensh(ptrFrame);
        mPLHelper.setFirstLoadingAndFailViewDefault(multiStateView);
        mPLHelper.addLoadMoreView();
        mPLHelper.loadingStart(1);
    }

    private void loadData(int page) {

        // The loading dialog is closed in both callbacks, so every request ends with closeDialog.
        mDialog.showLoadingDialog();
        ApiFoodSource.pageFoodSource(mContext, schoolInfo.getSchoolId(), page, PAGE_SIZE, startTime, endTime,new ApiBase.ResponseMoldel<FoodSourceResultMoudel>() {
            @Override
            public void onFailure(int code, String errorMsg) {
                mDialog.closeDialog();
                // Failures are shown twice: in a message dialog and in the helper's fail view.
                mDialog.showMsgDialog(null, errorMsg);
                mPLHelper.loadingFail(errorMsg);
            }

            @Override
            public void onSuccess(FoodSourceResultMoudel foodSourceResultMoudel) {
                mDialog.closeDialog();
                mPLHelper.loadingSuccessByTotalCount(foodSourceResultMoudel.getDatas(), foodSourceResultMoudel.getTotal(), PAGE_SIZE);
            }
        });

    }

}
