/*
 * Base for activities that register with ActivityManagerLoginRelated. Each instance is pushed
 * after the superclass onCreate runs and popped after the superclass onDestroy runs, so the
 * manager holds those still alive between the two calls.
 */
package com.lorbera.user.ui.activity;

import android.os.Bundle;

import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.user.ActivityManagerLoginRelated;

/** 登录相关的Activity继承此类 */
public abstract class BaseActivityLoginRelated extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //入栈
        ActivityManagerLoginRelated.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //出栈
        ActivityManagerLoginRelated.getInstance().popActivity(this);
    }
}
