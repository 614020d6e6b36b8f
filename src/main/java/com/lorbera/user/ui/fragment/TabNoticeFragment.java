/*
 * Shows notices one page at a time inside a lazy fragment. The first time the fragment becomes
 * visible it asks PullRefreshAndLoadMoreHelper for page 1, and the helper calls loadData for each
 * page on pull-to-refresh and load-more. loadData requests MSG_TYPE notices and hands the page
 * rows, the total and PAGE_SIZE back to the helper. Tapping a row opens its detail page, and an
 * unread row is also marked read locally and on the server, and an event is posted. deleteMessage
 * removes a row only after the server agrees; refreshList and setAllNoticeReaded are public entry
 * points for other code.
 */
package com.lorbera.user.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.ui.widgets.SwipeItemLayout;
import com.lorbera.framework.ui.widgets.ptr.PtrFrameLayout;
import com.lorbera.framework.utils.PullRefreshAndLoadMoreHelper;
import com.lorbera.user.R;
import com.lorbera.user.api.ApiMessage;
import com.lorbera.user.model.NoticeAndMsgModel;
import com.lorbera.user.model.NoticeAndMsgResultModel;
import com.lorbera.user.ui.activity.message.NoticeDetailActivity;
import com.lorbera.user.ui.adapter.NoticeAdapter;
import com.lorbera.user.utils.MessageHelper;

import de.greenrobot.event.EventBus;

/**
 * 通知页（MainMsgActivity 的第一个 tab）：分页的校园通知，点开看详情，左滑删除
 */
public class TabNoticeFragment extends BaseLazyFragment {

    /**
     * Sent with the list, mark-read and delete requests alike, so all three act on the same
     * message type.
     */
    private static final int MSG_TYPE = 0;
    /**
     * Used both as the request size and in the total-count check of the helper, so the two always
     * agree.
     */
    private static final int PAGE_SIZE = 15;

    private MultiStateView multiStateView;
    private PtrFrameLayout ptrFrame;
    private RecyclerView mRecyclerview;
    private NoticeAdapter mAdapter;
    private PullRefreshAndLoadMoreHelper<NoticeAdapter> mPLHelper;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_tab_notice;
    }

    @Override
    protected void initViewsAndEvents() {
        multiStateView = $(R.id.multiStateView);
        ptrFrame = $(R.id.ptrFrame);
        mRecyclerview = $(R.id.recyclerview);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerview.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(mContext));

        mAdapter = new NoticeAdapter(this);
        mAdapter.setOnItemClickListener(new NoticeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                NoticeAndMsgModel mModel = mAdapter.getList().get(pos);
                Intent intent = new Intent(mContext, NoticeDetailActivity.class);
                // The whole model goes along as an extra for NoticeDetailActivity.
                intent.putExtra("noticeModel", mModel);
                startActivity(intent);

                Integer ifRead = mModel.getIf_read();
                // A null flag counts as unread; rows already read skip the update, so repeat taps
                // send no extra request or event.
                if (ifRead == null || ifRead == 0) {
                    mModel.setIf_read(1);
                    mAdapter.dataSetChangeItemChanged(pos);
                    MessageHelper.setMessageReaded(mModel.getId(), MSG_TYPE);
                    // Code 105 is posted on the default EventBus after each first read.
                    EventBus.getDefault().post(new EventCenter(105));
                }
            }
        });

        mPLHelper = new PullRefreshAndLoadMoreHelper<>(mContext, mRecyclerview, mAdapter, new
                PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {
                    @Override
                    public void loadListData(int currentPage) {
                        loadData(currentPage);
                    }

                    @Override
                    public boolean checkCanDoRefresh() {
                        // Pull-to-refresh is always allowed.
                        return true;
                    }
                });
        mPLHelper.addPullToRefrensh(ptrFrame);
        multiStateView.setViewForState(R.layout.empty_notice_view, 2);
        mPLHelper.setFirstLoadingAndFailViewDefault(multiStateView);
        mPLHelper.addLoadMoreView();
        ptrFrame.addUseLazyPapingTouchSlopView(mRecyclerview);
    }

    @Override
    protected void onFirstUserVisible() {
        // Loading starts only the first time the fragment is visible; later visibility changes
        // reload nothing.
        mPLHelper.loadingStart(1);
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }

    private void loadData(int currentPage) {
        ApiMessage.getNoticeList234(mContext, MSG_TYPE, null, currentPage, PAGE_SIZE, new
                ApiBase.ResponseMoldel<NoticeAndMsgResultModel>() {
                    @Override
                    public void onSuccess(NoticeAndMsgResultModel result) {
                        mPLHelper.loadingSuccessByTotalCount(result.getDatas(), result.getTotal(), PAGE_SIZE);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        mPLHelper.loadingFail(errorMsg);
                    }
                });
    }

    /**
     * 重新加载第一页
     */
    public void refreshList() {
        // resetView runs before loadingStart(1), so the reload starts from the helper's initial
        // state.
        mPLHelper.resetView();
        mPLHelper.loadingStart(1);
    }

    /**
     * 全部标为已读之后，列表中的通知都显示为已读
     */
    public void setAllNoticeReaded() {
        // Only rows already loaded are changed, and one redraw covers them all.
        for (NoticeAndMsgModel model : mAdapter.getList()) {
            model.setIf_read(1);
        }
        mAdapter.dataSetChange();
    }

    /**
     * 删除通知
     */
    public void deleteMessage(final int position) {
        NoticeAndMsgModel mModel = mAdapter.getList().get(position);
        mDialog.showLoadingDialog();
        ApiMessage.deleteMessage(mContext, mModel.getId(), MSG_TYPE, new ApiBase.ResponseMoldel<Object>() {
            @Override
            public void onSuccess(Object result) {
                mDialog.closeDialog();
                // The row is dropped locally only after the server confirms, using the position
                // captured when the delete began.
                mAdapter.getList().remove(position);
                mAdapter.dataSetChange();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                mDialog.closeDialog();
                // On failure the list is left as it was.
                mToast.showMessage(errorMsg);
            }
        });
    }
}
