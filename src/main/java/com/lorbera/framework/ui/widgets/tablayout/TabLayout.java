package com.lorbera.framework.ui.widgets.tablayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 顶部标签栏（design 库 TabLayout 的框架版本：addTab、newTab、setupWithViewPager、getTabAt 都用它的）
 */
public class TabLayout extends android.support.design.widget.TabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
