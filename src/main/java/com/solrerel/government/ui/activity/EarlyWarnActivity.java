/*
 * Lists warnings fifteen at a time. A paging helper owns pull-to-refresh and load-more: it calls
 * loadData with a page number and receives each page or failure back. Tapping a row fetches its
 * detail under a loading dialog, shows it in a message dialog and marks that row read in place.
 * initView has to run before initData, because the helper is built from the RecyclerView, refresh
 * frame and state view that initView looks up.
 */
package com.solrerel.government.ui.activity;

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
import com.solrerel.government.api.ApiWarn;
import com.solrerel.government.model.WarnDetailMoudel;
import com.solrerel.government.model.WarnMoudel;
import com.solrerel.government.model.WarnResultMoudel;
import com.solrerel.government.ui.adapter.WarnAdapter;

/**
 * 预警：分页列表，下拉刷新、上拉加载；点击一条查看详情并标为已读
 */
public class EarlyWarnActivity extends BaseActivity {
    /**
     * Used both in the request and when telling the helper the page size, so the two always agree;
     * for example, a total of 40 spans pages of 15, 15 and 10.
     */
    final int PAGE_SIZE = 15;
    private RecyclerView ry_warn;
    private MultiStateView multiStateView;
    private PtrFrameLayout ptrFrame;
    private PullRefreshAndLoadMoreHelper<WarnAdapter> mPLHelper;

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_early_warn;
    }

    @Override
    protected void initViewsAndEvents() {
        initView();
        initData();
    }

    private void initData() {
        // Final so the click listener can capture it; the helper keeps the same adapter.
        final WarnAdapter warnAdapter = new WarnAdapter(mContext);
        warnAdapter.setOnItemClickListener(new WarnAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int position) {
                showDetail(warnAdapter, position);
            }
        });
        mPLHelper = new PullRefreshAndLoadMoreHelper<>(mContext, ry_warn, warnAdapter, new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {
            @Override
            public void loadListData(int i) {
                // The helper supplies the page number, and the first load below asks for page 1,
                // so pages are 1-based.
                loadData(i);
            }

            @Override
            public boolean checkCanDoRefresh() {
                // Pull-to-refresh is allowed at any time.
                return true;
            }
        });
        // Wires the refresh frame, the first-load and failure state view, and the load-more footer
        // before the first load starts.
        mPLHelper.addPullToRefrensh(ptrFrame);
        mPLHelper.setFirstLoadingAndFailViewDefault(multiStateView);
        mPLHelper.addLoadMoreView();
        mPLHelper.loadingStart(1);
    }

    private void loadData(int i) {
        ApiWarn.page(mContext, i, PAGE_SIZE, new ApiBase.ResponseMoldel<WarnResultMoudel>() {
            @Override
            public void onFailure(int status, String msg) {
                // The server message goes to the helper, which handles the failed load.
                mPLHelper.loadingFail(msg);
            }

            @Override
            public void onSuccess(WarnResultMoudel warnResultMoudel) {
                mPLHelper.loadingSuccessByTotalCount(warnResultMoudel.getDatas(), warnResultMoudel.getTotal(), PAGE_SIZE);
            }
        });
    }

    /**
     * 详情（标题、类型、时间、内容）在对话框里显示；服务端查看即已读，列表这一条去掉未读点
     */
    private void showDetail(final WarnAdapter warnAdapter, final int position) {
        final WarnMoudel warnMoudel = warnAdapter.getList().get(position);
        // Both outcomes close the loading dialog before showing a message dialog, so it never
        // stays open; errors appear with no title.
        mDialog.showLoadingDialog();
        ApiWarn.info(mContext, warnMoudel.getId(), new ApiBase.ResponseMoldel<WarnDetailMoudel>() {
            @Override
            public void onFailure(int status, String msg) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, msg);
            }

            @Override
            public void onSuccess(WarnDetailMoudel detail) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(detail.getTitle(), detail.getTypeName() + "  " + detail.getTime() + "\n" + detail.getContent());
                // Only the local row changes: its flag goes to 1 and only that position is
                // redrawn, with no list reload.
                warnMoudel.setIfRead(1);
                warnAdapter.dataSetChangeItemChanged(position);
            }
        });
    }

    private void initView() {
        initTitleBar("预警", true);
        ry_warn = $(R.id.ry_warn);
        // 16 dp is converted to pixels for the spacing between items.
        ry_warn.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(mContext, 16.0f)));
        multiStateView = $(R.id.multiStateView);
        ptrFrame = $(R.id.ptrFrame);
    }
}
