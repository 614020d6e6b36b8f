/*
 * Shows one notice or message in detail: its title, sender name, time and content. It uses the
 * model directly when the opener passed one; otherwise it fetches the item by id, using the
 * notice-detail API when the system flag is set and the message-detail API when it is not. With
 * neither a model nor an id, it reports the case through CrashReportUtil and shows a toast. Both
 * the direct path and the fetch path end in bindViews, which reads the msgModel field.
 */
package com.lorbera.user.ui.activity.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.CrashReportUtil;
import com.lorbera.user.R;
import com.lorbera.user.api.ApiMessage;
import com.lorbera.user.model.NoticeAndMsgModel;

public class MessageCommonDetailActivity extends BaseActivity {
    public static final String COMMON_MESSAGE_ID = "common_message_id";
    public static final String COMMON_MESSAGE_TYPE_SYSTEM = "common_message_type_system";

    String msgId;
    boolean isSystem;
    NoticeAndMsgModel msgModel;

    TextView tv_title;
    TextView tv_name;
    TextView tv_publish_time;
    TextView tv_notice_content;

    @Override
    protected void getBundleExtras(Bundle extras) {
        msgId = extras.getString(COMMON_MESSAGE_ID);
        isSystem = extras.getBoolean(COMMON_MESSAGE_TYPE_SYSTEM);
        // The key matches the one the message list uses when it opens this screen with a full
        // model.
        msgModel = extras.getParcelable("noticeAndMsgModel");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_message_common_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        tv_title = $(R.id.tv_title);
        tv_name = $(R.id.tv_name);
        tv_publish_time = $(R.id.tv_publish_time);
        tv_notice_content = $(R.id.tv_notice_content);

        // A passed model takes precedence over an id; the id is fetched only when no model came
        // in.
        if (msgModel != null) {
            bindViews();
        } else if (!TextUtils.isEmpty(msgId)) {
            loadData();
        } else {
            CrashReportUtil.postCatchedException("msgId 或 msgModel 为空");
            mToast.showMessage("数据异常，请稍后重试");
        }

        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void loadData() {
        mDialog.showLoadingDialog();
        // isSystem picks the endpoint, and both callbacks handle their results the same way.
        if (isSystem) {
            ApiMessage.getNoticeDetail(mContext, msgId, new ApiBase.ResponseMoldel<NoticeAndMsgModel>() {
                @Override
                public void onSuccess(NoticeAndMsgModel msgModel) {
                    mDialog.closeDialog();
                    // The result is stored in the field first because bindViews reads msgModel,
                    // not the callback argument.
                    MessageCommonDetailActivity.this.msgModel = msgModel;
                    bindViews();
                }

                @Override
                public void onFailure(int errCode, String message) {
                    mDialog.closeDialog();
                    mDialog.showMsgDialog(null, message);
                }
            });
        } else {
            ApiMessage.getMessageDetail(mContext, msgId, new ApiBase.ResponseMoldel<NoticeAndMsgModel>() {
                @Override
                public void onSuccess(NoticeAndMsgModel msgModel) {
                    mDialog.closeDialog();
                    MessageCommonDetailActivity.this.msgModel = msgModel;
                    bindViews();
                }

                @Override
                public void onFailure(int errCode, String message) {
                    mDialog.closeDialog();
                    mDialog.showMsgDialog(null, message);
                }
            });
        }
    }

    private void bindViews() {
        // A null or empty title hides its view so that no blank row shows, and the non-empty case
        // sets VISIBLE explicitly. The other three fields are set as given.
        if (TextUtils.isEmpty(msgModel.getTitle())) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(msgModel.getTitle());
        }

        tv_name.setText(msgModel.getNickName());
        tv_publish_time.setText(msgModel.getCreatedOn());
        tv_notice_content.setText(msgModel.getContent());

    }
}
