package com.lorbera.user.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.utils.Callback;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.DialogUtil;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.user.api.ApiUser;
import com.lorbera.user.model.CaptchaModel;

/**
 * 图形验证码：取验证码图片，弹框让用户输入，服务器校验通过后回调 onSuccess(输入的验证码)。
 * 输错时换一张图继续输入；取图失败或用户取消时回调 onFailure
 */
public class CaptchaHelper {

    private Context mContext;
    private DialogUtil mDialog;
    private Callback mCallback;

    private AlertDialog captchaDialog;
    private ImageView ivCaptcha;
    private EditText etCode;
    /**
     * 当前这张图的 key，校验时和输入一起发给服务器
     */
    private String captchaKey;

    public CaptchaHelper(Context context, DialogUtil dialog, Callback callback) {
        this.mContext = context;
        this.mDialog = dialog;
        this.mCallback = callback;
    }

    /**
     * 开始：取验证码并弹出输入框
     */
    public void captcha() {
        mDialog.showLoadingDialog();
        ApiUser.captcha(mContext, new ApiBase.ResponseMoldel<CaptchaModel>() {
            @Override
            public void onSuccess(CaptchaModel model) {
                mDialog.closeDialog();
                if (model == null || TextUtils.isEmpty(model.getKey()) || !showCaptcha(model)) {
                    fail(-1, "获取验证码失败，请稍后重试");
                    return;
                }
                captchaKey = model.getKey();
            }

            @Override
            public void onFailure(int code, String message) {
                mDialog.closeDialog();
                fail(code, message);
            }
        });
    }

    private void fail(int code, String message) {
        dismissCaptchaDialog();
        mDialog.showMsgDialog(null, message);
        mCallback.onFailure(code, message);
    }

    /**
     * 把图片放进输入框（第一次时创建并弹出）
     *
     * @return 图片无法显示时返回 false
     */
    private boolean showCaptcha(CaptchaModel model) {
        if (captchaDialog == null) {
            createDialog();
        }
        if (!setImage(model.getImage())) {
            return false;
        }
        etCode.setText("");
        if (!captchaDialog.isShowing()) {
            captchaDialog.show();
            // Replaces the default listener so that a wrong code does not close the dialog.
            captchaDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    verify();
                }
            });
        }
        return true;
    }

    private void createDialog() {
        int padding = DensityUtil.dip2px(mContext, 20);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(padding, padding / 2, padding, 0);

        ivCaptcha = new ImageView(mContext);
        ivCaptcha.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Tapping the picture fetches a new one.
        ivCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captcha();
            }
        });
        layout.addView(ivCaptcha, new LinearLayout.LayoutParams(
                DensityUtil.dip2px(mContext, 160), DensityUtil.dip2px(mContext, 60)));

        etCode = new EditText(mContext);
        etCode.setHint("请输入图中的验证码（看不清可点图片换一张）");
        etCode.setSingleLine(true);
        etCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        layout.addView(etCode, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        captchaDialog = new AlertDialog.Builder(mContext)
                .setTitle("请输入图形验证码")
                .setView(layout)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .create();
        captchaDialog.setCanceledOnTouchOutside(false);
        captchaDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mCallback.onFailure(-1, "已取消");
            }
        });
    }

    /**
     * 图片可以是 http(s) 地址，也可以是 Base64（可带 data:image/...;base64, 前缀）
     */
    private boolean setImage(String image) {
        if (TextUtils.isEmpty(image)) {
            return false;
        }
        if (image.startsWith("http://") || image.startsWith("https://")) {
            ImageLoaderHelper.displayImage(image, ivCaptcha, 0);
            return true;
        }
        try {
            int comma = image.indexOf(',');
            String data = image.startsWith("data:") && comma >= 0 ? image.substring(comma + 1) : image;
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null) {
                return false;
            }
            ivCaptcha.setImageBitmap(bitmap);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private void verify() {
        final String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        mDialog.showLoadingDialog();
        ApiUser.verify(mContext, captchaKey, code, new ApiBase.ResponseMoldel<Object>() {
            @Override
            public void onSuccess(Object o) {
                mDialog.closeDialog();
                dismissCaptchaDialog();
                mCallback.onSuccess(code);
            }

            @Override
            public void onFailure(int errCode, String message) {
                mDialog.closeDialog();
                Toast.makeText(mContext, TextUtils.isEmpty(message) ? "验证码错误" : message, Toast.LENGTH_SHORT).show();
                // A code is checked once; a new picture is needed for the next try.
                captcha();
            }
        });
    }

    private void dismissCaptchaDialog() {
        if (captchaDialog != null && captchaDialog.isShowing()) {
            // dismiss, not cancel, so the cancel listener does not report a second failure.
            captchaDialog.dismiss();
        }
    }
}
