package com.lorbera.user.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lorbera.user.R;

/**
 * 客服电话：电话一行 + 取消。创建时就在 anchor 所在的窗口底部弹出，点电话后关闭并回调
 */
public class PhonePopup extends PopupWindow {

    public interface OnPhoneClickListener {
        void onClick();
    }

    private OnPhoneClickListener onPhoneClickListener;

    public PhonePopup(Context context, View anchor) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_phone, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background lets the back key and outside touches close the popup.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);

        View root = getContentView();
        root.findViewById(R.id.ll_phone_popup_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.findViewById(R.id.tv_phone_popup_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onPhoneClickListener != null) {
                    onPhoneClickListener.onClick();
                }
            }
        });
        root.findViewById(R.id.tv_phone_popup_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void setOnPhoneClickListener(OnPhoneClickListener listener) {
        this.onPhoneClickListener = listener;
    }
}
