/*
 * Shows one classmate's summary record, identified by a record id. startActivity stores the id
 * under "record_id" and getBundleExtras reads it back. initViewsAndEvents finds the text views and
 * calls getData, which shows a loading dialog while ApiLesson.getStudentPush runs. On success
 * bindData fills the views; on failure the server message is shown in a dialog and the views keep
 * their layout text.
 */
package com.lorbera.micro.lesson.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.api.ApiLesson;
import com.lorbera.micro.lesson.model.SubjectRepresentativeDetailModel;

import java.util.List;

/**
 * 小结详情
 */
public class SubjectRepresentativeDetailActivity extends BaseActivity {
    String recordId;

    /**
     * Opens the detail screen for one record. The "record_id" key must match the one read in
     * getBundleExtras.
     */
    public static void startActivity(Context context, String recordId) {
        Intent intent = new Intent(context, SubjectRepresentativeDetailActivity.class);
        intent.putExtra("record_id", recordId);
        context.startActivity(intent);
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        recordId = bundle.getString("record_id");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.subject_representative_detail_layout;
    }

    private TextView tv_name;
    private TextView tv_summary_content;
    private TextView tv_content_1;
    private TextView tv_content_2;
    private TextView tv_content_3;

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("今日课代表", true);

        tv_name = $(R.id.tv_name);
        tv_summary_content = $(R.id.tv_summary_content);
        tv_content_1 = $(R.id.tv_content_1);
        tv_content_2 = $(R.id.tv_content_2);
        tv_content_3 = $(R.id.tv_content_3);

        getData();
    }

    private void getData() {
        mDialog.showLoadingDialog();
        ApiLesson.getStudentPush(mContext, recordId, new ApiBase.ResponseMoldel<SubjectRepresentativeDetailModel>() {
            @Override
            public void onSuccess(SubjectRepresentativeDetailModel tmpMode) {
                mDialog.closeDialog();
                bindData(tmpMode);
            }

            @Override
            public void onFailure(int code, String msg) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null,msg);
            }
        });
    }

    /**
     * Null strings are shown as empty text. The summary view is hidden when its text is null or
     * empty, so no blank block is left.
     */
    private void bindData(SubjectRepresentativeDetailModel tmpMode) {
        // name
        tv_name.setText(tmpMode.getStudentName()==null ?"":tmpMode.getStudentName());
        // 同学的课堂小结
        String summaryContent = tmpMode.getSummaryContent();
        if(TextUtils.isEmpty(summaryContent)){
            tv_summary_content.setVisibility(View.GONE);
        }else{
            tv_summary_content.setVisibility(View.VISIBLE);
            tv_summary_content.setText(summaryContent);
        }

        // 内容1
        tv_content_1.setText(tmpMode.getStart()==null ?  "" : tmpMode.getStart());
        // 内容3
        tv_content_3.setText(tmpMode.getEnd()==null ?  "" : tmpMode.getEnd());
        // 内容2
        StringBuffer stringBuffer = new StringBuffer();
        // Joins the non-empty tips with newlines and skips null or empty entries. For example,
        // ["a", "", "b"] becomes "a\nb". If the list is null or empty, tv_content_2 is not touched
        // and keeps its layout text.
        List<String> tips = tmpMode.getTips();
        if (tips != null && tips.size() > 0) {
            for (String tip : tips) {
                if (!TextUtils.isEmpty(tip)) {
                    stringBuffer.append(tip);
                    stringBuffer.append("\n");
                }
            }
            // Drops the final character, which is always the "\n" added after the last tip. The
            // length check covers a list in which every tip was empty, where nothing was appended.
            if (stringBuffer.length() > 0) {
                stringBuffer.replace(stringBuffer.length() - 1, stringBuffer.length(), "");
            }

            tv_content_2.setText(stringBuffer.toString());
        }
    }
}
