package com.lorbera.micro.lesson.ui;

import android.os.Bundle;

import com.lorbera.framework.ui.BaseActivity;

/**
 * 微课问答列表（part 2 的工作，这里只是能编译的外壳）
 */
public class LessonQuestionActivity extends BaseActivity {

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return 0;
    }

    @Override
    protected void initViewsAndEvents() {
    }
}
