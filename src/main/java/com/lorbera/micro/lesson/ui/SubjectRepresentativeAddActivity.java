/*
 * Lets the user write a summary for a lesson and submit it. getBundleExtras reads the lesson id, a
 * tip and any earlier summary, and initViewsAndEvents shows the tip and prefills the box. The "完成"
 * button runs commit, which sends the text with the lesson id to ApiLesson.addSummary. On success
 * it returns the text to the caller with RESULT_OK.
 */
package com.lorbera.micro.lesson.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.api.ApiLesson;

/**
 * 添加小结
 */
public class SubjectRepresentativeAddActivity extends BaseActivity {

    /**
     * Filled from the starting extras in getBundleExtras. Any of them may be null, so the tip and
     * the prefill are each guarded before use.
     */
    String microId;
    String summaryContent;
    String tip;
    private TextView tv_tip;
    private EditText et_content;

    @Override
    protected void getBundleExtras(Bundle bundle) {
        microId = bundle.getString("micro_id");
        tip = bundle.getString("tip");
        summaryContent = bundle.getString("summary_content");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.subject_representative_add_layout;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("今日课代表", true);
        mTitleBarView.setRightText("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断内容
                commit();
            }
        });
        tv_tip = $(R.id.tv_tip);
        tv_tip.setText(tip == null ? "" : tip);
        et_content = $(R.id.et_content);
        if (!TextUtils.isEmpty(summaryContent)) {
            et_content.setText(summaryContent);
            // Puts the cursor after the prefilled summary so typing continues at its end.
            et_content.setSelection(summaryContent.length());
        }
    }

    private void commit() {
        final String content = et_content.getText().toString();
        // An empty box returns quietly, with no dialog and no request. Text is not trimmed, so
        // whitespace alone is still sent.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The loading dialog is closed in both callbacks before the screen either finishes or
        // shows the error.
        mDialog.showLoadingDialog();
        ApiLesson.addSummary(mContext, microId, content, new ApiBase.ResponseMoldel<Object>() {
            @Override
            public void onSuccess(Object tmpMode) {
                mDialog.closeDialog();
                Intent intent = new Intent(mContext, LessonDetailsActivity.class);
                // RESULT_OK tells the caller the summary was saved; "text" carries it.
                intent.putExtra("text", content);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the screen stays open with the text kept, so the user can press "完成"
                // again.
                mDialog.closeDialog();
                mDialog.showMsgDialog(null,msg);
            }
        });
    }
}
