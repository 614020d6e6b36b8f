package com.lorbera.framework.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbera.framework.R;

/**
 * 通用标题栏：返回键、标题、右侧文字或图标、底部分割线
 */
public class TitleBarView extends RelativeLayout {

    public ImageView mBtnBack;
    public TextView mTxtTitle;
    public View mDivingLine;
    private TextView mTxtRight;
    private ImageView mIvRight;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int height = getResources().getDimensionPixelSize(R.dimen.title_height);
        int padding = dp(12);

        mBtnBack = new ImageView(context);
        mBtnBack.setImageResource(R.drawable.titlebar_back);
        mBtnBack.setPadding(padding, padding, padding, padding);
        LayoutParams backParams = new LayoutParams(height, height);
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(mBtnBack, backParams);

        mTxtTitle = new TextView(context);
        mTxtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTxtTitle.setTextColor(Color.BLACK);
        mTxtTitle.setSingleLine(true);
        mTxtTitle.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTxtTitle, titleParams);

        mTxtRight = new TextView(context);
        mTxtRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTxtRight.setTextColor(Color.BLACK);
        mTxtRight.setGravity(Gravity.CENTER);
        mTxtRight.setPadding(padding, 0, padding, 0);
        mTxtRight.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mTxtRight, rightParams);

        mIvRight = new ImageView(context);
        mIvRight.setPadding(padding, padding, padding, padding);
        mIvRight.setVisibility(GONE);
        LayoutParams iconParams = new LayoutParams(height, height);
        iconParams.addRule(ALIGN_PARENT_RIGHT);
        iconParams.addRule(CENTER_VERTICAL);
        addView(mIvRight, iconParams);

        mDivingLine = new View(context);
        mDivingLine.setBackgroundColor(Color.parseColor("#EDEDED"));
        LayoutParams lineParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lineParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mDivingLine, lineParams);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTitleText(String title) {
        mTxtTitle.setText(title);
    }

    public void setTitleColor(int color) {
        mTxtTitle.setTextColor(color);
    }

    public TextView getTxtTitle() {
        return mTxtTitle;
    }

    public void setBackVisibility(int visibility) {
        mBtnBack.setVisibility(visibility);
    }

    public void setBackImageView(int resId) {
        mBtnBack.setImageResource(resId);
    }

    public void setOnBackListener(OnClickListener listener) {
        mBtnBack.setOnClickListener(listener);
    }

    public void setTitleBarHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        } else {
            setMinimumHeight(height);
        }
    }

    public void setRightText(String text, OnClickListener listener) {
        mTxtRight.setText(text);
        mTxtRight.setVisibility(VISIBLE);
        mTxtRight.setOnClickListener(listener);
    }

    public void setRightText(String text, int colorRes, OnClickListener listener) {
        mTxtRight.setTextColor(getResources().getColor(colorRes));
        setRightText(text, listener);
    }

    public TextView getRightTextView() {
        return mTxtRight;
    }

    public void setRightIcon(int resId, OnClickListener listener) {
        mIvRight.setImageResource(resId);
        mIvRight.setVisibility(VISIBLE);
        mIvRight.setOnClickListener(listener);
    }

    public ImageView getRightIcon() {
        return mIvRight;
    }

    public void setDivingLineVisibility(int visibility) {
        mDivingLine.setVisibility(visibility);
    }
}
