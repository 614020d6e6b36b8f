/*
 * Lets the user write a new note for a video or edit an existing one, then sends it to the lesson
 * API. The bundle extras decide the mode and prefill the fields: is_add 0 creates a note from the
 * micro, chapter and video ids plus the played position, and any other value updates the note
 * named by note_id with only the name and content. initViewsAndEvents uses fields that
 * getBundleExtras fills, so the extras must be read first. On success the screen returns RESULT_OK
 * and closes; on failure it stays open and shows the server's message.
 */
package com.lorbera.micro.lesson.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.KeyboardUtil;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.api.ApiLesson;

public class AddNoteActivity extends BaseActivity {

    private String TAG = "AddNoteActivity_";
    private View view_popup_top;
    private TextView tv_cancel;
    private TextView tv_save;
    private EditText et_video_name;
    private EditText et_content;

    /**
     * Mode flag read from "is_add": 0, which is also the default when the extra is missing, means
     * create; any other value means edit.
     */
    private int is_add;
    private String video_name;
    private String video_content;
    private String video_id;
    private String microId;
    private String noteId;
    private String chaper_id;
    /**
     * Playback position from the caller, 0 when the extra is absent; it is sent only on the create
     * path.
     */
    private long playedSecond;

    @Override
    protected void getBundleExtras(Bundle bundle) {
        is_add = bundle.getInt("is_add", 0);
        video_name = bundle.getString("video_name");
        video_content = bundle.getString("video_content");
        video_id = bundle.getString("video_id");
        microId = bundle.getString("micro_id");
        noteId = bundle.getString("note_id");
        chaper_id = bundle.getString("chaper_id");
        playedSecond = bundle.getLong("played_second");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_add_note;
    }

    @Override
    protected void initViewsAndEvents() {
        view_popup_top = (View) findViewById(R.id.view_popup_top);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_save = (TextView) findViewById(R.id.tv_save);
        et_video_name = (EditText) findViewById(R.id.et_video_name);
        et_content = (EditText) findViewById(R.id.et_content);
        // Focus goes to the content field so typing starts there rather than in the name field.
        et_content.requestFocus();
        // Prefilled content puts the cursor at its end, e.g. a 12-character note gives selection
        // 12.
        if (video_content != null) {
            et_content.setText(video_content == null ? "" : video_content);
            et_content.setSelection(video_content.length());
        }
        if (video_name != null) {
            et_video_name.setText(video_name == null ? "" : video_name);
        }
        initEvent();
    }

    private void initEvent() {
        // Any touch on the area above the form closes the screen without saving; returning false
        // leaves the event unconsumed.
        view_popup_top.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                return false;
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    /**
     * Checks run in order and each failure returns before any request: a missing name extra, then
     * empty content, then an empty name field. Input is trimmed, so whitespace-only text counts as
     * empty. The keyboard is hidden only once the content has passed its check.
     */
    private void save() {
        if (video_name == null) {
            mToast.showMessage("数据异常，请稍后再试");
            return;
        }

        String content = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            mToast.showMessage("请输入笔记内容");
            return;
        }
        KeyboardUtil.hideSoftKeyboard(mContext, et_content);
        String name = et_video_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            mToast.showMessage("请输入视频名称");
            return;
        }
        // Both callbacks below close this dialog, so it never stays open after a reply.
        mDialog.showLoadingDialog();
        if (is_add == 0) {
            ApiLesson.addMicroNote(mContext, microId, chaper_id, video_id, 1, name, content, playedSecond, new ApiBase.ResponseMoldel<Object>() {
                @Override
                public void onSuccess(Object data) {
                    mDialog.closeDialog();
                    // The result is set before finish so the caller receives RESULT_OK and can
                    // refresh its notes.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    mDialog.closeDialog();
                    mDialog.showMsgDialog(null, errorMsg);
                }
            });
        } else {
            // The edit path sends only the note id, name and content; the ids and played position
            // are not used.
            ApiLesson.changeMicroNote(mContext, noteId, name, content, new ApiBase.ResponseMoldel<Object>() {
                @Override
                public void onSuccess(Object data) {
                    mDialog.closeDialog();
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    mDialog.closeDialog();
                    mDialog.showMsgDialog(null, errorMsg);
                }
            });
        }

    }
}
