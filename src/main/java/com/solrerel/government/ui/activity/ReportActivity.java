/*
 * Shows a paged, pull-to-refresh list of reports and opens ReportDetailActivity with the tapped
 * report's id. initView binds the list, the multi-state view and the refresh frame. initData then
 * builds the adapter and a PullRefreshAndLoadMoreHelper over them; the helper calls loadListData
 * with a page number, which loadData turns into an ApiReport.page request of PAGE_SIZE items. Each
 * response is handed back to the helper, and the loading dialog is closed on success or failure.
 */
package com.solrerel.government.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.ui.widgets.ptr.PtrFrameLayout;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.PullRefreshAndLoadMoreHelper;
import com.lorbera.micro.lesson.model.SpacesItemDecoration;
import com.solrerel.government.R;
import com.solrerel.government.api.ApiReport;
import com.solrerel.government.model.ReportMoudel;
import com.solrerel.government.model.ReportResultMoudel;
import com.solrerel.government.ui.adapter.ReportAdapter;

public class ReportActivity extends BaseActivity {

    private RecyclerView ry_report;
    private MultiStateView multiStateView;
    private PtrFrameLayout ptrFrame;
    private PullRefreshAndLoadMoreHelper<ReportAdapter> mPLHelper;
    /**
     * Used as the request size and passed to the helper together with the total count, so both
     * sides step through pages of 15.
     */
    final int PAGE_SIZE = 15;


    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_report;
    }

    @Override
    protected void initViewsAndEvents() {
        // Views come first because initData builds the helper from ry_report, ptrFrame and
        // multiStateView.
        initView();
        initData();
    }

    private void initData() {
        final ReportAdapter reportAdapter = new ReportAdapter(mContext);
        reportAdapter.setOnItemClickListener(new ReportAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, ReportDetailActivity.class);
                // Casts the adapter's item at the tapped position to ReportMoudel; its id is sent
                // under "reportId", the key ReportDetailActivity reads.
                intent.putExtra("reportId", ((ReportMoudel) reportAdapter.getList().get(position)).getId());
                startActivity(intent);
            }
        });
        mPLHelper = new PullRefreshAndLoadMoreHelper<>(mContext,
                ry_report, reportAdapter, new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {
            @Override
            public void loadListData(int page) {
                loadData(page);
            }

            @Override
            public boolean checkCanDoRefresh() {
                // Pull-to-refresh is allowed regardless of scroll position.
                return true;
            }
        });
        mPLHelper.addPullToRefrensh(ptrFrame);
        mPLHelper.setFirstLoadingAndFailViewDefault(multiStateView);
        mPLHelper.addLoadMoreView();
        // Starts the first load at page 1, which reaches loadData through loadListData.
        mPLHelper.loadingStart(1);
    }

    private void loadData(int page) {
        mDialog.showLoadingDialog();
        ApiReport.page(mContext, page, PAGE_SIZE, new ApiBase.ResponseMoldel<ReportResultMoudel>() {
            @Override
            public void onFailure(int code, String msg) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, msg);
                // The helper is also told of the failure, on top of the message dialog.
                mPLHelper.loadingFail(msg);
            }

            @Override
            public void onSuccess(ReportResultMoudel model) {
                mDialog.closeDialog();
                mPLHelper.loadingSuccessByTotalCount(model.getDatas(), model.getTotal(), PAGE_SIZE);
            }
        });
    }

    private void initView() {
        initTitleBar("报告", true);
        ry_report = $(R.id.ry_report);
        ry_report.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(mContext, 16)));
        multiStateView = $(R.id.multiStateView);
        ptrFrame = $(R.id.ptrFrame);
    }

}
