/*
 * Shows the mailbox letters as a paged list with pull-to-refresh and load-more, both handled by
 * PullRefreshAndLoadMoreHelper. The helper calls loadData with a page number, and loadData reports
 * success or failure back to it. Tapping a letter opens its detail screen for a result, and coming
 * back from there reloads the list from page 1.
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
import com.solrerel.government.api.ApiLetter;
import com.solrerel.government.model.LetterMoudel;
import com.solrerel.government.model.LetterResultMoudel;
import com.solrerel.government.ui.adapter.LetterAdapter;

public class LetterActivity extends BaseActivity {
    /**
     * Request code used when a letter's detail screen is opened.
     */
    private static int CODE_ISREAD = 1006;
    final int PAGE_SIZE = 15;
    private RecyclerView ry_letter;
    private MultiStateView multiStateView;
    private PtrFrameLayout ptrFrame;
    private PullRefreshAndLoadMoreHelper<LetterAdapter> mPLHelper;

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_letter;
    }

    @Override
    protected void initViewsAndEvents() {
        initView();
        initData();
    }

    private void initData() {
        final LetterAdapter letterAdapter = new LetterAdapter(mContext);
        letterAdapter.setOnItemClickListener(new LetterAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, LetterDetailActivity.class);
                // Looks up the tapped letter by its position in the adapter's current list and
                // passes its id to the detail screen.
                intent.putExtra("letterId", ((LetterMoudel) letterAdapter.getList().get(position)).getId());
                startActivityForResult(intent, CODE_ISREAD);
            }
        });
        mPLHelper = new PullRefreshAndLoadMoreHelper<>(mContext, ry_letter, letterAdapter, new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {
            @Override
            public void loadListData(int i) {
                loadData(i);
            }

            @Override
            public boolean checkCanDoRefresh() {
                return true;
            }
        });
        mPLHelper.addPullToRefrensh(ptrFrame);
        mPLHelper.setFirstLoadingAndFailViewDefault(multiStateView);
        mPLHelper.addLoadMoreView();
        // Loads the first page right after the helper is set up.
        mPLHelper.loadingStart(1);
    }

    private void loadData(int i) {
        mDialog.showLoadingDialog();
        ApiLetter.page(mContext, i, PAGE_SIZE, new ApiBase.ResponseMoldel<LetterResultMoudel>() {
            @Override
            public void onFailure(int status, String msg) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, msg);
                mPLHelper.loadingFail(msg);
            }

            @Override
            public void onSuccess(LetterResultMoudel letterResultMoudel) {
                mDialog.closeDialog();

                // The helper is given the page items, the server's total count and the page size,
                // and uses them to decide if more pages remain.
                mPLHelper.loadingSuccessByTotalCount(letterResultMoudel.getDatas(), letterResultMoudel.getTotal(), PAGE_SIZE);
            }
        });
    }

    private void initView() {
        initTitleBar("信箱", true);
        ry_letter = $(R.id.ry_letter);
        ry_letter.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(mContext, 16.0f)));
        multiStateView = $(R.id.multiStateView);
        ptrFrame = $(R.id.ptrFrame);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request and result code: the view is reset and page 1 is fetched again.
        mPLHelper.resetView();
        mPLHelper.loadingStart(1);
    }
}
