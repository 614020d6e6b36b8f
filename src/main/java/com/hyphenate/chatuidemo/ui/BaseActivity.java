/*
 * Base class for the chat screens: it builds the toast and dialog helpers in onCreate and cancels
 * the toast in onDestroy. From onResume to onStop it registers itself with ImHelper, so
 * forced-logout handling can use the visible screen.
 */
package com.hyphenate.chatuidemo.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.hyphenate.chatuidemo.ImHelper;
import com.lorbera.framework.ui.widgets.CustomToast;
import com.lorbera.framework.utils.DialogUtil;

/**
 * 环信页面的基类：子类自己 setContentView；提示、加载框、收起键盘，在前台时记在 ImHelper
 */
public class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    public CustomToast mToast;
    public DialogUtil mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses use this as their context, for example ChatActivity's adapter when it
        // inflates rows.
        mContext = this;
        mToast = new CustomToast(this);
        mDialog = new DialogUtil(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with popActivity in onStop; while the activity is resumed, it is the topmost
        // entry ImHelper hands to the disconnect handler.
        ImHelper.getInstance().pushActivity(this);
    }

    @Override
    protected void onStop() {
        // Removed before super.onStop, so a stopped screen is never picked as topmost.
        ImHelper.getInstance().popActivity(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancelled so that no pending toast shows after the screen is gone.
        mToast.cancel();
        super.onDestroy();
    }

    /**
     * 布局里返回键的 onClick
     */
    public void back(View view) {
        finish();
    }

    protected void hideSoftKeyboard() {
        // Hides the keyboard only when the window's input mode isn't already
        // SOFT_INPUT_STATE_HIDDEN and a focused view exists to supply the window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                && getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
