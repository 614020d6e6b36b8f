package com.lorbera.framework.ui.widgets.sweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorbera.framework.R;

/**
 * 提示框：类型 0 普通，1 错误，5 加载中（无按钮）
 */
public class SweetAlertDialog extends Dialog {

    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int PROGRESS_TYPE = 5;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private int mType;
    private String mTitleText;
    private String mContentText;
    private boolean mShowContent = true;
    private String mConfirmText;
    private String mCancelText;
    private boolean mShowCancel;
    private OnSweetClickListener mConfirmClickListener;

    private TextView mTitleTextView;
    private TextView mContentTextView;
    private Button mConfirmButton;
    private Button mCancelButton;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        mType = alertType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = dp(20);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth(dp(260));

        if (mType == PROGRESS_TYPE) {
            root.addView(new ProgressBar(getContext()));
        }
        mTitleTextView = new TextView(getContext());
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleTextView.setTextColor(mType == ERROR_TYPE ? Color.parseColor("#D0021B") : Color.BLACK);
        mTitleTextView.setGravity(Gravity.CENTER);
        root.addView(mTitleTextView);

        mContentTextView = new TextView(getContext());
        mContentTextView.setTextColor(Color.DKGRAY);
        mContentTextView.setGravity(Gravity.CENTER);
        mContentTextView.setPadding(0, dp(10), 0, dp(10));
        root.addView(mContentTextView);

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.CENTER);
        mCancelButton = new Button(getContext());
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        buttons.addView(mCancelButton);
        mConfirmButton = new Button(getContext());
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirmClickListener != null) {
                    mConfirmClickListener.onClick(SweetAlertDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        buttons.addView(mConfirmButton);
        if (mType == PROGRESS_TYPE) {
            buttons.setVisibility(View.GONE);
        }
        root.addView(buttons);
        setContentView(root);
        refresh();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    private void refresh() {
        if (mTitleTextView == null) {
            return;
        }
        mTitleTextView.setText(mTitleText);
        mTitleTextView.setVisibility(mTitleText == null ? View.GONE : View.VISIBLE);
        mContentTextView.setText(mContentText);
        mContentTextView.setVisibility(mShowContent && mContentText != null ? View.VISIBLE : View.GONE);
        mConfirmButton.setText(mConfirmText != null ? mConfirmText : getContext().getString(R.string.confirm));
        mCancelButton.setText(mCancelText != null ? mCancelText : getContext().getString(R.string.cancel));
        mCancelButton.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);
    }

    public SweetAlertDialog setTitleText(String text) {
        mTitleText = text;
        refresh();
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        mContentText = text;
        mShowContent = true;
        refresh();
        return this;
    }

    public SweetAlertDialog showContentText(boolean isShow) {
        mShowContent = isShow;
        refresh();
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        mConfirmText = text;
        refresh();
        return this;
    }

    /**
     * 设置取消按钮的文字并显示该按钮
     */
    public SweetAlertDialog setCancelText(String text) {
        mCancelText = text;
        mShowCancel = text != null;
        refresh();
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean isShow) {
        mShowCancel = isShow;
        refresh();
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }
}
