/*
 * Shows the user's points balance and a paged list of balance records. loadData fetches the total
 * once, caches it in UserPreferences and displays it. The list is driven by
 * PullRefreshAndLoadMoreHelper, whose listener calls loadBalance with a page index and which
 * receives each page's results or failure back. Both the title-bar back button and the system back
 * key finish with RESULT_OK.
 */
package com.lorbera.user.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.ui.widgets.ptr.PtrFrameLayout;
import com.lorbera.framework.utils.PullRefreshAndLoadMoreHelper;
import com.lorbera.user.R;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.api.ApiUser;
import com.lorbera.user.model.AllBalanceModel;
import com.lorbera.user.model.BalanceModel;
import com.lorbera.user.model.KmoneyResultMoudel;
import com.lorbera.user.ui.adapter.BalanceAdapter;

import java.util.List;

public class WalletActivity extends BaseActivity {

    private TextView tv_k_money;

    /**
     * Rows requested per page. It is also passed with the server's total count to
     * loadingSuccessByTotalCount.
     */
    final int PAGE_SIZE = 15;

    private RecyclerView ry_record;

    private PullRefreshAndLoadMoreHelper<BalanceAdapter> mPLHelper;
    private BalanceAdapter balanceAdapter;

    private MultiStateView multiStateView;
    private PtrFrameLayout ptrFrame;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("我的积分", true);

        mTitleBarView.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        // initView must run first because initRecy hands ry_record, ptrFrame and multiStateView to
        // the helper.
        initView();
        initRecy();
        loadData();
    }


    /**
     * 加载数据
     */
    private void loadData() {
        ApiUser.getParentPrice(mContext, new ApiBase.ResponseMoldel<AllBalanceModel>() {
            @Override
            public void onSuccess(AllBalanceModel allBalanceModel) {
                // The balance is cached as a string in UserPreferences as well as shown here. A
                // failed request leaves both unchanged.
                UserPreferences.setUserBalance(String.valueOf(allBalanceModel.getkBi()));
                tv_k_money.setText(String.valueOf(allBalanceModel.getkBi()));
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        });
    }

    private void loadBalance(int page) {
        // Every result, success or failure, goes back to mPLHelper, so this method keeps no paging
        // state of its own.
        ApiUser.pageParentWalletFlowing(mContext, page, PAGE_SIZE, 2, new ApiBase.ResponseMoldel<KmoneyResultMoudel>() {
            @Override
            public void onSuccess(KmoneyResultMoudel kmoneyResultMoudel) {
                List<BalanceModel> datas = kmoneyResultMoudel.getDatas();
                mPLHelper.loadingSuccessByTotalCount(datas, kmoneyResultMoudel.getTotal(), PAGE_SIZE);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                mPLHelper.loadingFail(strMsg);
            }
        });

    }

    private void initRecy() {
        balanceAdapter = new BalanceAdapter(mContext);

        // checkCanDoRefresh always returns true, so this listener never blocks a refresh.
        mPLHelper = new PullRefreshAndLoadMoreHelper<BalanceAdapter>(mContext, ry_record, balanceAdapter,
                new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {
                    @Override
                    public void loadListData(int pageIndex) {
                        loadBalance(pageIndex);
                    }

                    @Override
                    public boolean checkCanDoRefresh() {
                        return true;
                    }
                }
        );
        mPLHelper.addPullToRefrensh(ptrFrame);
        mPLHelper.setFirstLoadingAndFailViewDefault(multiStateView);
        mPLHelper.addLoadMoreView();
        // Starts loading from page index 1.
        mPLHelper.loadingStart(1);
    }

    private void initView() {
        tv_k_money = $(R.id.tv_k_money);

        ry_record = $(R.id.ry_record);
        multiStateView = $(R.id.multiStateView);
        ptrFrame = $(R.id.ptrFrame);
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK on the system back key, matching the title-bar back handler.
        setResult(RESULT_OK);
        finish();
        super.onBackPressed();
    }
}
