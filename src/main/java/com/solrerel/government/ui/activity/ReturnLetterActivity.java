/*
 * Lets the user write a reply to the letter given by the "letterId" extra and send it with
 * ApiLetter.LetterReturn. The send button refuses empty text and shows a loading dialog during the
 * request. On success it shows a toast, sets RESULT_OK and finishes; on failure it shows the
 * message and the screen stays open for another try. A text watcher keeps a length counter in
 * tv_current_result.
 */
package com.solrerel.government.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.NoDoubleListener;
import com.solrerel.government.R;
import com.solrerel.government.api.ApiLetter;
import com.solrerel.government.model.LetterDetailMoudel;

public class ReturnLetterActivity extends BaseActivity {

    private EditText et_return;
    private int letterId;
    private TextView tv_current_result;

    @Override
    protected void getBundleExtras(Bundle extras) {
        letterId = extras.getInt("letterId");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_return_letter;
    }

    @Override
    protected void initViewsAndEvents() {
        // Views come before events because initEvent attaches listeners to et_return and reads it
        // on send.
        initView();
        initEvent();
    }

    private void initEvent() {
        $(R.id.im_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the screen without setting a result.
                finish();
            }
        });
        $(R.id.tv_send).setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Only zero-length text is rejected; text of spaces alone is still sent.
                if (TextUtils.isEmpty(et_return.getText().toString())) {
                    mToast.showMessage("请输入回复内容");
                    return;
                }
                mDialog.showLoadingDialog();
                ApiLetter.LetterReturn(mContext, letterId, et_return.getText().toString(), new ApiBase.ResponseMoldel<LetterDetailMoudel>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        mDialog.closeDialog();
                        mDialog.showMsgDialog(null, msg);
                    }

                    @Override
                    public void onSuccess(LetterDetailMoudel model) {
                        mDialog.closeDialog();
                        mToast.showMessage("回复成功");
                        // RESULT_OK tells a caller that started this screen for a result that the
                        // reply was accepted.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        });

        et_return.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length over 200, e.g. 37 characters gives "37/200". Until the
                // first edit, the counter keeps its layout text.
                tv_current_result.setText(editable.length() + "/200");
            }
        });
    }

    private void initView() {
        et_return = $(R.id.et_return);
        tv_current_result = $(R.id.tv_current_result);
    }

}
