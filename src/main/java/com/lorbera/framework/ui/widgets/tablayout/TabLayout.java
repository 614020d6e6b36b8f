package com.lorbera.framework.ui.widgets.tablayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 框架的标签栏：即设计库的 TabLayout（newTab、addTab、getTabAt、setupWithViewPager）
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
