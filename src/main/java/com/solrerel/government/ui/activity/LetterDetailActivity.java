/*
 * Shows one letter fetched by its id and lets the user open the reply screen while the letter is
 * still unanswered. initViewsAndEvents binds the views, attaches the reply click and then starts
 * the detail load. The load's success handler fills the text views and sets the reply button's
 * background, colour and label from the letter's reply flag. That label is the only state the
 * click handler reads. Returning from the reply screen starts a fresh load, so a reply that was
 * sent switches the button to its replied look.
 */
package com.solrerel.government.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.NoDoubleListener;
import com.solrerel.government.R;
import com.solrerel.government.api.ApiLetter;
import com.solrerel.government.model.LetterDetailMoudel;

public class LetterDetailActivity extends BaseActivity {
    /**
     * Request code for the reply screen; onActivityResult does not check it and reloads for any
     * result.
     */
    private static int CODE_RETURN = 1000;
    private int letterId;
    private TextView tv_title;
    private TextView tv_time;
    private TextView tv_content;
    private TextView tv_reply;
    private TextView tv_return_content;
    private LinearLayout ll_return;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getInt yields 0 when the extra is absent, so the detail request would then ask
        // for id 0.
        letterId = extras.getInt("letterId");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_letter_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        initView();
        initEvent();
        setData();
    }

    private void initEvent() {
        tv_reply.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // The label doubles as the replied flag: onSuccess sets this text only when
                // getIfReturn() is 0, so once a replied letter has loaded, a tap does nothing.
                if (tv_reply.getText().equals("立即回复")) {
                    Intent intent = new Intent(mContext, ReturnLetterActivity.class);
                    // The same letterId travels on to the reply screen under the same extra key
                    // this activity reads.
                    intent.putExtra("letterId", letterId);
                    startActivityForResult(intent, CODE_RETURN);
                }
            }
        });
    }

    private void setData() {
        mDialog.showLoadingDialog();
        ApiLetter.info(mContext, letterId, new ApiBase.ResponseMoldel<LetterDetailMoudel>() {
            @Override
            public void onFailure(int errorCode, String message) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, message);
            }

            @Override
            public void onSuccess(LetterDetailMoudel result) {
                mDialog.closeDialog();
                tv_title.setText(result.getUserName());
                tv_time.setText(result.getTime());
                tv_content.setText(result.getContent());
                tv_return_content.setText(result.getReturnContent());
                // Only 0 counts as unanswered; any other value shows the reply section, whose text
                // was set just above.
                if (result.getIfReturn() == 0) {//未回复
                    ll_return.setVisibility(View.GONE);
                    tv_reply.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_reply));
                    tv_reply.setTextColor(Color.parseColor("#FFFFFF"));
                    tv_reply.setText("立即回复");
                } else {//已回复
                    ll_return.setVisibility(View.VISIBLE);
                    tv_reply.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_reply_false));
                    tv_reply.setTextColor(Color.parseColor("#999999"));
                    tv_reply.setText("已回复");
                }
            }
        });
    }

    private void initView() {
        initTitleBar(null, true);
        tv_title = $(R.id.tv_title);
        tv_time = $(R.id.tv_time);
        tv_content = $(R.id.tv_content);
        tv_reply = $(R.id.tv_reply);
        tv_return_content = $(R.id.tv_return_content);
        ll_return = $(R.id.ll_return);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the request or result code, including a cancelled reply, so the button
        // state is read again from the server.
        setData();
    }

    @Override
    public void finish() {
        // setResult runs before super.finish(), so RESULT_OK reaches the caller.
        setResult(RESULT_OK);
        super.finish();
    }
}
