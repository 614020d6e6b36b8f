/*
 * Base screen for a paged list of messages of one type. The subclass supplies the layout, the
 * adapter and the PullRefreshAndLoadMoreHelper, and this class loads pages from ApiMessage, routes
 * a tapped item, deletes items and marks all of them read. Each local read-state change raises
 * hasReadCount. Leaving through either back path returns RESULT_OK with the type and that count
 * when it is above zero, and finishes with no result set otherwise. Subclasses must call
 * super.initViewsAndEvents() before touching the views, and must create mAdapter and mPLHelper
 * before any load or click.
 */
package com.lorbera.user.ui.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.FrameworkLibManager;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.adapter.BaseAdapter;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.ui.widgets.SwipeItemLayout;
import com.lorbera.framework.ui.widgets.ptr.PtrFrameLayout;
import com.lorbera.framework.utils.PullRefreshAndLoadMoreHelper;
import com.lorbera.framework.utils.TLog;
import com.lorbera.user.R;
import com.lorbera.user.api.ApiMessage;
import com.lorbera.user.model.MsgTypeModel;
import com.lorbera.user.model.NoticeAndMsgModel;
import com.lorbera.user.model.NoticeAndMsgResultModel;
import com.lorbera.user.utils.MessageHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseMsgListActivity extends BaseActivity {
    public static final String MSG_TYPE = "msg_type";
    public static final String MSG_MODEL = "msg_model";

    /**
     * Written into hasReadCount after a successful mark-all in place of a real count, and returned
     * to the caller in the "hasReadCount" result extra.
     */
    public static int COUNT_TAG_ALL_READED = 9999;

    protected RecyclerView mRecyclerview;
    protected PtrFrameLayout ptrFrame;
    protected MultiStateView multiStateView;

    protected BaseAdapter mAdapter;
    protected PullRefreshAndLoadMoreHelper<BaseAdapter> mPLHelper;

    protected int msgType;
    private String msgTypeName;
    private ImageView iv_set_readed;

    protected int PAGE_SIZE = 20;
    /**
     * Counts read-state changes made on this screen: one per unread item opened and one per unread
     * item deleted, or COUNT_TAG_ALL_READED after a mark-all. For example, opening two unread
     * items and deleting one more unread item gives 3, which is returned on back.
     */
    protected int hasReadCount = 0;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Precondition: the extras must hold a MsgTypeModel under MSG_MODEL; if they don't, model
        // is null and the next line throws.
        MsgTypeModel model = (MsgTypeModel) extras.getSerializable(MSG_MODEL);
        msgType = model.getType();
        msgTypeName = model.getTypeName();
    }

    @Override
    protected void initViewsAndEvents() {
        // Uses the msgTypeName read from the extras, so getBundleExtras must already have run.
        initTitleBar(msgTypeName, true);
        iv_set_readed = $(R.id.iv_set_readed);

        multiStateView = $(R.id.multiStateView);
        ptrFrame = $(R.id.ptrFrame);
        mRecyclerview = $(R.id.recyclerview);

        // Registers the empty-message layout as the view for state 2 of multiStateView.
        multiStateView.setViewForState(R.layout.empty_msg_view, 2);
        // Attaches the SwipeItemLayout touch listener so that rows built from that layout can be
        // swiped inside this list.
        mRecyclerview.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        ptrFrame.addUseLazyPapingTouchSlopView(mRecyclerview);
        inirEvent();
    }


    /**
     * 初始化控件事件
     */
    protected void inirEvent() {
        mTitleBarView.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exit rule as onBackPressed: set a result only when something changed,
                // otherwise finish with no result.
                if (hasReadCount > 0) {
                    setResultAndFinish();
                } else {
                    finish();
                }
            }
        });

        iv_set_readed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String typeName = msgTypeName;
                // Appends "消息" only when the category name lacks it, so the confirm text never
                // repeats the word; a name that already contains it is used unchanged.
                if (!typeName.contains("消息")) {
                    typeName += "消息";
                }

                // The server call runs only after the user confirms the dialog.
                mDialog.showConfirmDialog("是否全部标为已读？", typeName + "都会变成已读文件", new Runnable() {
                    @Override
                    public void run() {
                        setAllNoticeReaded();
                    }
                });
            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing MSG_TYPE reads as 0 and leaves the current list untouched. Any other value
        // switches this screen to that type, retitles it and reloads from page 1.
        int msgTypeFromPush = intent.getIntExtra(MSG_TYPE, 0);
        TLog.i(TAG_LOG, "msgTypeFromPush : " + msgTypeFromPush);
        if (msgTypeFromPush != 0) {
            msgType = msgTypeFromPush;
            msgTypeName = MsgTypeModel.getMessageTypeName(msgTypeFromPush);
            mTitleBarView.setTitleText(msgTypeName);
            loadData(1);
        }
    }

    /**
     * 获取列表
     *
     * @param pageIndex
     */
    protected void loadData(int pageIndex) {
        // Called through mPLHelper with the page to fetch, which is 1 for a first load or a
        // refresh. Both outcomes are handed back to mPLHelper, the success together with the
        // server total and PAGE_SIZE.
        ApiMessage.appMessagePageList(mContext, msgType, pageIndex, PAGE_SIZE, new ApiBase.ResponseMoldel<NoticeAndMsgResultModel>() {
            @Override
            public void onSuccess(NoticeAndMsgResultModel model) {
                List<NoticeAndMsgModel> datas = model.getDatas();
                mPLHelper.loadingSuccessByTotalCount(datas, model.getTotal(), PAGE_SIZE);
            }

            @Override
            public void onFailure(int errCode, String message) {
                mPLHelper.loadingFail(message);
            }
        });
    }

    /**
     * 将所有消息设置为已读
     */
    private void setAllNoticeReaded() {
        mDialog.showLoadingDialog();
        // Local rows change only after the server accepts the call; on failure the list stays as
        // it is and the server message is shown.
        ApiMessage.setAllReaded(msgType, new ApiBase.ResponseMoldel<Object>() {
            @Override
            public void onSuccess(Object o) {
                mDialog.closeDialog();
                // With no adapter or an empty list, this returns before hasReadCount is set, so
                // this call reports nothing back to the caller.
                if (mAdapter == null)
                    return;
                List<NoticeAndMsgModel> data = mAdapter.getList();
                if (data == null || data.size() == 0)
                    return;
                // Marks the loaded rows read in place instead of reloading pages, then redraws the
                // whole list once.
                for (NoticeAndMsgModel item : data) {
                    if (item.getIf_read() != 1)
                        item.setIf_read(1);    //显示为已读
                }
                mAdapter.dataSetChange();
                hasReadCount = COUNT_TAG_ALL_READED;
            }

            @Override
            public void onFailure(int errCode, String message) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, message);
            }
        });
    }

    /**
     * 删除一条消息
     */
    public void deleteMessage(final int position) {
        // position indexes the adapter list. The row model is captured now because the callback
        // removes the row from the list later.
        final NoticeAndMsgModel msgDetailModel = (NoticeAndMsgModel) mAdapter.getList().get(position);
        mDialog.showLoadingDialog();
        ApiMessage.deleteMessage(mContext, msgDetailModel.getId(), msgType, new ApiBase.ResponseMoldel<Object>() {
            @Override
            public void onSuccess(Object o) {
                mDialog.closeDialog();
                // The row is removed only after the server confirms the delete.
                mAdapter.getList().remove(position);
                mAdapter.dataSetChange();

                int pastIfReaded = msgDetailModel.getIf_read();
                // Deleting an unread message also lowers the unread total, so it is counted the
                // same way as a read.
                if (pastIfReaded == 0) {
                    hasReadCount++;
                }
            }

            @Override
            public void onFailure(int errCode, String message) {
                mDialog.closeDialog();
                mToast.showMessage(message);
            }
        });
    }

    /**
     * 项目点击事件处理
     *
     * @param position
     */
    protected void handleItemClick(int position) {
        NoticeAndMsgModel model = (NoticeAndMsgModel) mAdapter.getList().get(position);

        // Routing order: a non-zero business type goes to bannerClick with its relevance.
        // Otherwise, an empty type_key opens the text detail screen with the whole model under the
        // key that MessageCommonDetailActivity reads. Otherwise, the type key, url and params go
        // to handleMessgeAction.
        if (model.getBusinessType() != null && model.getBusinessType() != 0) {//跳转到目标页面
            FrameworkLibManager.getLibListener().bannerClick(mContext, model.getBusinessType(), model.getRelevance());
        } else {
            if (TextUtils.isEmpty(model.getType_key())) { //文字消息，跳转到详情页
                Intent intent = new Intent(mContext, MessageCommonDetailActivity.class);
                intent.putExtra("noticeAndMsgModel", model);
                mContext.startActivity(intent);
            } else {  //跳转到目标页
                FrameworkLibManager.getLibListener().handleMessgeAction(mContext, model.getType_key(), model.getUrl(), model.getParams_map(), null, -1);
            }
        }

        //标记已读
        if (model.getIf_read() == 0) {
            model.setIf_read(1);
            mAdapter.dataSetChangeItemChanged(position);
            MessageHelper.setMessageReaded(model.getId(), msgType);
            hasReadCount++;
        }
    }

    //跳转到首页
    private void toMain(String type_key, String url, Map<String, String> params_map) {
        Intent intent = new Intent(mContext, FrameworkLibManager.getLibListener().getMainPage());
        intent.putExtra("message_woher", 1);
        intent.putExtra("message_type_key", type_key);
        intent.putExtra("message_url", url);
        if (params_map == null)
            params_map = new HashMap<>();

        intent.putExtra("message_params", new Gson().toJson(params_map));

        startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        // The hardware back key follows the same rule as the title-bar back.
        if (hasReadCount > 0) {
            setResultAndFinish();
        } else {
            super.onBackPressed();
        }
    }

    protected void setResultAndFinish() {
        Intent intent = new Intent();
        // The result carries the current type, which onNewIntent may have changed, and the raw
        // hasReadCount value.
        intent.putExtra(MSG_TYPE, msgType);
        intent.putExtra("hasReadCount", hasReadCount);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


}
