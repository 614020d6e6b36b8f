/*
 * Shows SweetAlertDialog message, confirm, retry, network-error and loading dialogs on the wrapped
 * Context, and keeps at most one of them in the shared dialog field. Each of these show methods
 * first checks isFinishActivity and returns silently if it reports true. It then dismisses any
 * dialog still showing, builds a new one and stores it, so closeDialog always acts on the latest.
 * Confirm and retry callbacks are posted through a new Handler after the dismissal, so they run on
 * a later turn of the message loop, not inside the click.
 */
package com.lorbera.framework.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;

import com.lorbera.framework.R;
import com.lorbera.framework.ui.widgets.sweetAlert.SweetAlertDialog;

public class DialogUtil {

    /**
     * Owner of every SweetAlertDialog and source of the string resources; see isFinishActivity for
     * why it must be an Activity.
     */
    Context mContext;

    public DialogUtil(Context context) {
        this.mContext = context;
    }

    /**
     * Returns false only for a live Activity. A finishing Activity returns true directly. A
     * non-Activity context (ClassCastException) or a null one throws; the exception is swallowed
     * and the initial true is kept, so no dialog is shown.
     */
    public boolean isFinishActivity() {
        boolean isFinish = true;
        try {
            if (((Activity) mContext).isFinishing()) {
                return true;
            } else {
                isFinish = false;
            }
        } catch (Exception e) {
        }
        return isFinish;
    }


    public void showMsgDialog(String title, String content) {
        // Passes "" as the button text, which TextUtils.isEmpty treats like none, so
        // setConfirmText is skipped.
        this.showMsgDialog(title, content, "");
    }

    public void showMsgDialog(String title, int contentId) {
        this.showMsgDialog(title, mContext.getResources()
                .getString(contentId), "");
    }

    /**
     * The most recent dialog built here; each show method replaces it after dismissing the old one
     * if it is still on screen.
     */
    SweetAlertDialog dialog;

    /**
     * A literal null third argument matches both this overload and the Runnable one, so callers
     * must cast it to choose.
     */
    public void showMsgDialog(String title, String content,
                              String confirmButton) {
        if (isFinishActivity()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE);
        if (title != null) {
            dialog.setTitleText(title);
        }
        // A null content hides the content area, while any non-null text, even an empty one, is
        // set as is.
        if (content == null) {
            dialog.showContentText(false);
        } else {
            dialog.setContentText(content);
        }
        if (!TextUtils.isEmpty(confirmButton)) {
            dialog.setConfirmText(confirmButton);
        }
        // The back key may cancel, and there is no cancel button, so the dialog has a single
        // button.
        dialog.setCancelable(true);
        dialog.showCancelButton(false);
        dialog.show();
    }

    public void showMsgDialog(String title, String content,
                              final Runnable confirmRun) {
        if (isFinishActivity()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        String confirmText = mContext.getString(R.string.confirm);
        dialog = new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE);
        if (title != null) {
            dialog.setTitleText(title);
        }
        if (content == null) {
            dialog.showContentText(false);
        } else {
            dialog.setContentText(content);
        }
        // With a callback the back key can't cancel, so the user must leave through the confirm
        // button, which runs confirmRun.
        if (confirmRun != null) {
            dialog.setCancelable(false);
        } else {
            dialog.setCancelable(true);
        }
        dialog.setConfirmText(confirmText);
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetDialog) {
                sweetDialog.dismiss();
                // Created inside the click, so it uses that thread's Looper and runs confirmRun
                // after the dismissal is handled.
                Handler handler = new Handler();
                handler.post(confirmRun);
            }
        });
        dialog.showCancelButton(false);
        dialog.show();
    }

    public void showTokenFailDialog() {
    }

    public void showRetryDialog(String title, String content,
                                final Runnable retry) {
        if (isFinishActivity()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        String confirmText = mContext.getString(R.string.retry);
        String cancelText = mContext.getString(R.string.cancel);
        // Error style with retry and cancel buttons; only retry gets a listener, and the dialog
        // stays cancelable either way.
        dialog = new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE);
        if (title != null) {
            dialog.setTitleText(title);
        }
        if (content == null) {
            dialog.showContentText(false);
        } else {
            dialog.setContentText(content);
        }
        dialog.setCancelable(true);
        dialog.setConfirmText(confirmText);
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetDialog) {
                sweetDialog.dismiss();
                Handler handler = new Handler();
                handler.post(retry);
            }
        });
        dialog.setCancelText(cancelText);
        dialog.show();
    }

    /**
     * 网络错误弹出窗口
     *
     * @param retry 点击重试 会调用此参数
     */
    public void showNetErrorRetryDialog(final Runnable retry) {
        if (isFinishActivity()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        String confirmText = mContext.getString(R.string.retry);
        String cancelText = mContext.getString(R.string.cancel);
        dialog = new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE);
        String title = mContext.getString(R.string.net_error_title);
        dialog.setTitleText(title);
        String content = mContext.getString(R.string.net_error);
        dialog.setContentText(content);
        dialog.setConfirmText(confirmText);
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetDialog) {
                sweetDialog.dismiss();
                Handler handler = new Handler();
                handler.post(retry);
            }
        });
        dialog.setCancelText(cancelText);
        dialog.setCancelable(true);
        dialog.show();
    }

    public void showConfirmDialog(String title, String content,
                                  final Runnable confirmRun) {
        this.showConfirmDialog(title, content, null, null, confirmRun);
    }

    public void showConfirmDialog(String title, String content,
                                  String confirmText_, String cancelText_,
                                  final Runnable confirmRun) {
        if (isFinishActivity()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Null or empty labels fall back to resources: confirmText_ "" shows R.string.confirm,
        // while cancelText_ "Later" is kept.
        String confirmText = confirmText_;
        if (TextUtils.isEmpty(confirmText)) {
            confirmText = mContext.getString(R.string.confirm);
        }
        String cancelText = cancelText_;
        if (TextUtils.isEmpty(cancelText)) {
            cancelText = mContext.getString(R.string.cancel);
        }

        dialog = new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE);
        if (title != null) {
            dialog.setTitleText(title);
        }
        if (content == null) {
            dialog.showContentText(false);
        } else {
            dialog.setContentText(content);
        }
        if (confirmRun != null) {
            dialog.setCancelable(false);
        } else {
            dialog.setCancelable(true);
        }
        dialog.setConfirmText(confirmText);
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetDialog) {
                sweetDialog.dismiss();
                Handler handler = new Handler();
                handler.post(confirmRun);
            }
        });
        dialog.setCancelText(cancelText);
        dialog.show();
    }

    public void showLoadingDialog() {
        showLoadingDialog(mContext.getString(R.string.sweetaLert_dialog_loading));
    }

    public void showLoadingDialog(String str) {
        if (isFinishActivity()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Progress style whose title carries the message; cancelable is left at the dialog's own
        // default.
        dialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
        dialog.setTitleText(str);
        dialog.show();
    }

    /**
     * The parameter shadows the field. This list dialog skips the finishing check and is never
     * stored, so closeDialog and later show calls leave it alone.
     */
    public void showChooseDialog(Context mContext, String[] rows, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(mContext).setItems(rows, onClickListener).create().show();
    }

    public void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
