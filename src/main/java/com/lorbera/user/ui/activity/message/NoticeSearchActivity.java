/*
 * Searches notices by keyword and shows the results as a paged, pull-to-refresh list. Submitting
 * text from the keyboard's search action stores it in searchTxt, resets the paging helper and
 * starts it at page 1. The helper then asks for each page through its loadListData callback, which
 * calls loadData; loadData queries ApiMessage with the stored text and passes the result back to
 * the helper. Opening an unread item marks it read both locally and on the server and sets
 * unreadNoticeCountChanged, which both exit paths turn into RESULT_OK for the caller.
 */
package com.lorbera.user.ui.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.ui.widgets.SwipeItemLayout;
import com.lorbera.framework.ui.widgets.ptr.PtrFrameLayout;
import com.lorbera.framework.utils.KeyboardUtil;
import com.lorbera.framework.utils.PullRefreshAndLoadMoreHelper;
import com.lorbera.framework.utils.TLog;
import com.lorbera.user.R;
import com.lorbera.user.api.ApiMessage;
import com.lorbera.user.model.NoticeAndMsgModel;
import com.lorbera.user.model.NoticeAndMsgResultModel;
import com.lorbera.user.ui.adapter.NoticeAdapter;
import com.lorbera.user.utils.MessageHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Description : 消息搜索页面
 */

public class NoticeSearchActivity extends BaseActivity {
    private EditText et_search;

    private MultiStateView multiStateView;
    private RecyclerView mRecyclerview;
    private PtrFrameLayout ptrFrame;
    private PullRefreshAndLoadMoreHelper<NoticeAdapter> mPLHelper;

    private NoticeAdapter mAdapter;
    /**
     * Type code sent unchanged with both the list request and the delete request.
     */
    private int msgType = 0;
    /**
     * Last submitted search text, read again by every page request, so loading more pages keeps
     * the keyword of the latest search even if the field has been edited since.
     */
    private String searchTxt;

    /**
     * Set once any unread notice is opened here and never cleared, so leaving reports RESULT_OK if
     * at least one notice changed to read.
     */
    private boolean unreadNoticeCountChanged;
    /**
     * Items asked for per page; the helper also gets this value with the server total, so a total
     * of 40 fills pages of 15, 15 and 10 items.
     */
    private int PAGE_SIZE = 15;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.notice_search_layout;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {
        et_search = (EditText) findViewById(R.id.et_search);


        multiStateView = $(R.id.multiStateView);
        ptrFrame = $(R.id.ptrFrame);
        mRecyclerview = $(R.id.recyclerview_notice);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerview.setLayoutManager(layoutManager);
        mRecyclerview.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));

        mAdapter = new NoticeAdapter(this, true);
        mAdapter.setOnItemClickListener(new NoticeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                NoticeAndMsgModel mModel = mAdapter.getList().get(pos);

                Intent intent = new Intent(mContext, NoticeDetailActivity.class);
                intent.putExtra("noticeModel", mModel);
                startActivity(intent);

                // Only opening an unread item does this work; once if_read is 1, later clicks just
                // open the detail page again. The local flag and the single-row refresh update the
                // row at once, without waiting for the server.
                if (mModel.getIf_read() == 0) {
                    mModel.setIf_read(1);
                    mAdapter.dataSetChangeItemChanged(pos);
                    // 设为已读
                    MessageHelper.setMessageReaded(mModel.getId(), 0);
                    // 发送未读通知数量变化的事件
                    EventBus.getDefault().post(new EventCenter(105));
                    unreadNoticeCountChanged = true;
                }
            }
        });

        mPLHelper = new PullRefreshAndLoadMoreHelper<>(mContext, mRecyclerview, mAdapter, new
                PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {
                    @Override
                    public void loadListData(int currentPage) {
                        loadData(currentPage);
                        TLog.i(TAG_LOG, "initViewsAndEvents -- loadListData ...");
                    }

                    @Override
                    public boolean checkCanDoRefresh() {
                        // Pull-to-refresh is allowed at any scroll position.
                        return true;
                    }
                }
        );

        mPLHelper.addPullToRefrensh(ptrFrame);
        // Registers the notice-specific empty layout with the state view before the helper takes
        // over its loading and failure states.
        multiStateView.setViewForState(R.layout.empty_notice_view, 2);
        mPLHelper.setFirstLoadingAndFailViewDefault(multiStateView);
        mPLHelper.addLoadMoreView();
        ptrFrame.addUseLazyPapingTouchSlopView(mRecyclerview);
        initEvent();
    }

    private void initEvent() {
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchTxt = et_search.getText().toString().trim();
                    // A blank or whitespace-only query returns false, which leaves the action to
                    // default handling and keeps the current results on screen.
                    if (TextUtils.isEmpty(searchTxt)) {
                        return false;
                    } else {
                        // Resetting before loadingStart(1) means each new search begins from page
                        // 1 on an empty list.
                        mPLHelper.resetView();// 加载前 清空列表和状态
                        mPLHelper.loadingStart(1);
                        // 隐藏键盘
                        KeyboardUtil.hideSoftKeyboard(NoticeSearchActivity.this);
                        return true;
                    }
                }
                return false;
            }
        });
        //返回
        $(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no read state changed, the activity finishes without setting a result, so the
                // caller gets the default canceled result.
                if (unreadNoticeCountChanged) {
                    setResult(RESULT_OK);
                }
                finish();
            }
        });

    }

    private void loadData(int currentPage) {
        // Shown again before every request, so the loading, empty or failure states stay visible.
        multiStateView.setVisibility(View.VISIBLE);
        TLog.i(TAG_LOG, "loadData ... page :" + currentPage);
        ApiMessage.getNoticeList234(mContext, msgType, searchTxt, currentPage, PAGE_SIZE, new
                ApiBase.ResponseMoldel<NoticeAndMsgResultModel>() {
                    @Override
                    public void onSuccess(NoticeAndMsgResultModel result) {
                        List<NoticeAndMsgModel> list = result.getDatas();
                        // Passes this page's items together with the server's total and the page
                        // size, so the helper can place the page within the full result count.
                        mPLHelper.loadingSuccessByTotalCount(list, result.getTotal(), PAGE_SIZE);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // Failures go to the helper with the server message rather than being
                        // shown here.
                        mPLHelper.loadingFail(errorMsg);
                    }
                });
    }

    /**
     * 删除消息
     */
    public void deleteMessage(final int position) {
        // The item is looked up by position before the request starts, and on success that same
        // index is removed and the whole list is redrawn. The loading dialog is closed in both
        // callbacks.
        NoticeAndMsgModel mModel = mAdapter.getList().get(position);
        mDialog.showLoadingDialog();
        ApiMessage.deleteMessage(mContext, mModel.getId(), msgType, new ApiBase.ResponseMoldel<Object>() {
            @Override
            public void onSuccess(Object result) {
                mDialog.closeDialog();
                mAdapter.getList().remove(position);
                mAdapter.dataSetChange();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                mDialog.closeDialog();
                mToast.showMessage(errorMsg);
            }
        });
    }

    /**
     * Matches the title bar's back button: after a read-state change it reports RESULT_OK and
     * finishes, otherwise the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (unreadNoticeCountChanged) {
            //  更新未读数量
            setResult(RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }

    }
}
