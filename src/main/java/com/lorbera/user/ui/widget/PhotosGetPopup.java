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
 * 选择图片来源：拍照 / 从相册选择 / 取消。创建时就在 anchor 所在的窗口底部弹出，点任意一项后关闭
 */
public class PhotosGetPopup extends PopupWindow {

    public interface OnCamaraClickListener {
        void onClick();
    }

    public interface OnPhotoClickListener {
        void onClick();
    }

    private OnCamaraClickListener onCamaraClickListener;
    private OnPhotoClickListener onPhotoClickListener;

    public PhotosGetPopup(Context context, View anchor) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_photos_get, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background lets the back key and outside touches close the popup.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);

        View root = getContentView();
        root.findViewById(R.id.ll_photos_get_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.findViewById(R.id.tv_photos_get_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onCamaraClickListener != null) {
                    onCamaraClickListener.onClick();
                }
            }
        });
        root.findViewById(R.id.tv_photos_get_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onPhotoClickListener != null) {
                    onPhotoClickListener.onClick();
                }
            }
        });
        root.findViewById(R.id.tv_photos_get_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void setOnCamaraClickListener(OnCamaraClickListener listener) {
        this.onCamaraClickListener = listener;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        this.onPhotoClickListener = listener;
    }
}
