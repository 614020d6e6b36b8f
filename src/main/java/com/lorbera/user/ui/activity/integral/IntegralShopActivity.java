/*
 * Shows point-shop products in a pull-to-refresh RecyclerView, requesting 20 per page from
 * ApiPoint. PullRefreshAndLoadMoreHelper calls loadListData with a page index. loadData requests
 * that page, and the callback passes the products and server total back to the helper, which fills
 * IntegralShopAdapter or shows the failure in the multi-state view.
 */
package com.lorbera.user.ui.activity.integral;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.ui.widgets.ptr.PtrFrameLayout;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.PullRefreshAndLoadMoreHelper;
import com.lorbera.user.R;
import com.lorbera.user.api.ApiPoint;
import com.lorbera.user.model.PointProductPageModel;
import com.lorbera.user.ui.adapter.IntegralShopAdapter;

public class IntegralShopActivity extends BaseActivity {

    /**
     * Created in initViewsAndEvents and used by loadData's callbacks, so requests must only start
     * after it is set.
     */
    protected PullRefreshAndLoadMoreHelper<IntegralShopAdapter> mPLHelper;

    /**
     * 多状态组建
     */
    protected MultiStateView multiStateView;

    /**
     * 下拉刷新组建
     */
    protected PtrFrameLayout ptrFrame;

    /**
     * 列表组件
     */
    protected RecyclerView mRecyclerview;

    IntegralShopAdapter mAdapter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_integral_shop;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("K币商城", true);
        multiStateView = $(R.id.multiStateView);
        ptrFrame = $(R.id.ptrFrame);
        mRecyclerview = $(R.id.recyclerview);

        // Display width minus 10 dp on each side. For example, on a 1080 px wide screen at density
        // 3, 20 dp is 60 px, giving 1020.
        int newWidth = DensityUtil.getDisplayWidth(mContext) - DensityUtil.dip2px(mContext, 10 * 2);
        // Besides the context, the adapter receives 2 and the width computed above.
        mAdapter = new IntegralShopAdapter(mContext, 2, newWidth);
        mPLHelper = new PullRefreshAndLoadMoreHelper<>(
                mContext,
                mRecyclerview,
                mAdapter,
                new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {
                    @Override
                    public void loadListData(int pageIndex) {
                        loadData(pageIndex);
                    }

                    @Override
                    public boolean checkCanDoRefresh() {
                        return true;
                    }
                });
        // The refresh frame and the multi-state view are attached before loadingStart, so the
        // first page shows its loading and failure states.
        mPLHelper.addPullToRefrensh(ptrFrame);
        mPLHelper.setFirstLoadingAndFailViewDefault(multiStateView);
        mPLHelper.loadingStart(1); // 加载最新的数据
    }

    private void loadData(int pageIndex) {
        // The page size 20 is passed both here and to loadingSuccessByTotalCount, so both values
        // should change together.
        ApiPoint.pointProductPage(mContext, pageIndex, 20, new ApiBase.ResponseMoldel<PointProductPageModel>() {

            @Override
            public void onSuccess(PointProductPageModel pointProductPageModel) {
                mPLHelper.loadingSuccessByTotalCount(pointProductPageModel.getDatas(), pointProductPageModel.getTotal(), 20);

            }

            @Override
            public void onFailure(int statuCode, String msg) {
                mPLHelper.loadingFail(msg);
            }
        });
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }
}
