/*
 * Shows the notice list, fetched page by page, with pull-to-refresh and load-more driven by a
 * shared helper. The helper asks for a page number through loadListData, loadData requests that
 * page and reports success or failure back to it, and the helper runs the refresh, first-load,
 * failure and load-more views. Tapping a row opens the notice detail with that row's id.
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
import com.solrerel.government.api.ApiNotice;
import com.solrerel.government.model.NoticeMoudel;
import com.solrerel.government.model.NoticeResultMoudel;
import com.solrerel.government.ui.adapter.NoticeAdapter;

public class NoticeActivity extends BaseActivity {
    private RecyclerView ry_notice;
    private MultiStateView multiStateView;
    private PullRefreshAndLoadMoreHelper<NoticeAdapter> mPLHelper;
    private PtrFrameLayout ptrFrame;
    /**
     * Items per request; passed both to the API and to the helper's total-count check.
     */
    final int PAGE_SIZE = 15;

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_notice;
    }

    @Override
    protected void initViewsAndEvents() {
        initView();
        initData();
    }

    private void initData() {
        NoticeAdapter noticeAdapter = new NoticeAdapter(mContext);
        noticeAdapter.setOnItemClickListener(new NoticeAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, NoticeDetailActivity.class);
                // The adapter's list is cast to NoticeMoudel; the id goes under the key
                // NoticeDetailActivity reads.
                intent.putExtra("noticeId", ((NoticeMoudel) noticeAdapter.getList().get(position)).getId());
                startActivity(intent);
            }
        });
        mPLHelper = new PullRefreshAndLoadMoreHelper<NoticeAdapter>(mContext, ry_notice, noticeAdapter, new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {
            @Override
            public void loadListData(int pageNo) {
                loadData(pageNo);
            }

            @Override
            public boolean checkCanDoRefresh() {
                // Returning true allows a pull to refresh at any scroll position the frame
                // reports.
                return true;
            }
        });
        mPLHelper.addPullToRefrensh(ptrFrame);
        mPLHelper.setFirstLoadingAndFailViewDefault(multiStateView);
        mPLHelper.addLoadMoreView();
        // The refresh frame, state view and load-more footer are set on the helper before page 1
        // is requested.
        mPLHelper.loadingStart(1);
    }

    private void loadData(int pageNo) {
        mDialog.showLoadingDialog();
        ApiNotice.page(mContext, pageNo, PAGE_SIZE, new ApiBase.ResponseMoldel<NoticeResultMoudel>() {
            @Override
            public void onFailure(int errorCode, String message) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, message);
                // Besides the dialog, the helper is told of the failure so it can update the list
                // state.
                mPLHelper.loadingFail(message);
            }

            @Override
            public void onSuccess(NoticeResultMoudel result) {
                mDialog.closeDialog();
                // The page's items go to the helper with the server total and PAGE_SIZE; e.g. a
                // total of 40 yields pages of 15, 15 and 10 items.
                mPLHelper.loadingSuccessByTotalCount(result.getDatas(), result.getTotal(), PAGE_SIZE);

            }
        });
    }

    private void initView() {
        initTitleBar("公示公告", true);
        ry_notice = $(R.id.ry_notice);
        // Row spacing of 16dp is converted to pixels for the current screen density.
        ry_notice.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(mContext, 16)));
        multiStateView = $(R.id.multiStateView);
        ptrFrame = $(R.id.ptrFrame);
    }
}
