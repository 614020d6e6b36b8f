/*
 * Builds a pull-to-refresh screen with an activity image, a tab strip and a ViewPager of fragments
 * inside a custom scroll view. The first page holds a recommended fragment and every other page a
 * normal fragment. Heights are read once from the display and dimension resources, and are then
 * used to size the ViewPager. When the selected page moves onto or off page 0, the options row and
 * its divider are hidden or shown and the ViewPager height is recomputed; lastViewPagerPosition
 * keeps the previous page for that check. Selected tabs are drawn at text size 18 and unselected
 * tabs at 15.
 */
package com.lorbera.micro.video.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.ptr.PtrClassicFrameLayout;
import com.lorbera.framework.ui.widgets.ptr.PtrDefaultHandler;
import com.lorbera.framework.ui.widgets.ptr.PtrFrameLayout;
import com.lorbera.framework.ui.widgets.ptr.PtrHandler;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.TLog;
import com.lorbera.micro.video.R;
import com.lorbera.micro.video.ui.adapter.MvHomeFragmentAdapter;
import com.lorbera.micro.video.ui.fragment.MvNormalFragment;
import com.lorbera.micro.video.ui.fragment.MvRecommendedFragment;
import com.lorbera.micro.video.ui.widget.YScrollViewInMvHome;

import java.util.ArrayList;
import java.util.List;

/**
 * 随着ViewPager所处的Item不同,ViewPager的高度和options的显示状态也会不同
 */
public class MvHomeActivityTest extends BaseActivity {
    String TAG_LOG = "MvHomeActivityTest_";

    private PtrClassicFrameLayout mPtrFrame;
    LinearLayout ll_rootview;
    FrameLayout fl_active_container;
    ImageView iv_active;
    TabLayout mTabLayout;
    YScrollViewInMvHome mScrollView;
    ViewPager mViewPager;
    LinearLayout ll_options;
    View view_line;

    /**
     * Index of the page selected before the current one; onPageSelected compares it with the new
     * page and then overwrites it.
     */
    int lastViewPagerPosition;

    int screenHeight;   //屏幕高度
    int statusBarHeight;//状态栏高度

    float titleHeight;  //标题栏高度
    float activeHeight;  //活动图片高度
    float tabsHeight;   //tabs:推荐,语文,数学...高度
    float optionHeight; //options区域高度
    float lineHeight;   //options分割线高度

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_mv_home_test;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("微课", true);

        // The heights must be read before getTabs, because setTabsAndViewPager sizes the ViewPager
        // from them. The views must be looked up before the listeners are attached to them.
        initHeightParam();
        initViews();
        initEvent();
        getTabs();
    }

    private void initHeightParam() {
        screenHeight = DensityUtil.getDisplayHeight(mContext);
        statusBarHeight = getStatusBarHeight();

        titleHeight = getResources().getDimension(R.dimen.title_height);
        activeHeight = getResources().getDimension(R.dimen.mv_active_height);
        tabsHeight = getResources().getDimension(R.dimen.mv_tabs_height);
        optionHeight = getResources().getDimension(R.dimen.mv_options_height);
        lineHeight = getResources().getDimension(R.dimen.mv_line_height);
    }

    private void initViews() {
        mTabLayout = $(R.id.tabs);
        mScrollView = $(R.id.yscrollview);
        mViewPager = $(R.id.viewpager);
        ll_rootview = $(R.id.ll_rootview);
        fl_active_container = $(R.id.fl_active_container);
        iv_active = $(R.id.iv_active);
        mPtrFrame = $(R.id.ptrFrame);
        ll_options = $(R.id.ll_options);
        view_line = $(R.id.view_line);

        // Keeps one page on each side of the current page alive in the fragment manager.
        mViewPager.setOffscreenPageLimit(1);
        // Passes the activity image height, truncated to whole pixels, as the scroll view's
        // scrollable height.
        mScrollView.setCanScrollHeight((int) activeHeight);
        //Tabs和ViewPager上的滑动使用延迟的下拉触发判断
        mPtrFrame.addUseLazyPapingTouchSlopView(mTabLayout);
        mPtrFrame.addUseLazyPapingTouchSlopView(mViewPager);
    }

    /**
     * 获取Tabs列表,并设置
     */
    private void getTabs() {
        List<String> tabs = new ArrayList<>();
        tabs.add("推荐");
        tabs.add("语文");
        tabs.add("数学");
        tabs.add("英语");
        tabs.add("思想道德");
        tabs.add("地理");
        tabs.add("物理");
        tabs.add("化学");
        setTabsAndViewPager(tabs);
    }

    private void setTabsAndViewPager(List<String> tabs) {
        //ViewPager适配器
        ArrayList<Fragment> mFragments = new ArrayList<>();
        // Index 0 gets the recommended fragment and each later index a normal fragment, so the
        // fragment list has the same size and order as the tab titles.
        for (int i = 0; i < tabs.size(); i++) {
            if (i == 0) {
                mFragments.add(new MvRecommendedFragment());
            } else {
                mFragments.add(new MvNormalFragment());
            }
        }
        MvHomeFragmentAdapter mAdapter = new MvHomeFragmentAdapter(getSupportFragmentManager(), mFragments, tabs);
        //ViewPager绑定适配器
        mViewPager.setAdapter(mAdapter);
        //TabLayout绑定ViewPager,实际Tabs也随着绑定
        mTabLayout.setupWithViewPager(mViewPager);
        //替换Tab中的布局样式
        for (int i = 0; i < tabs.size(); i++) {
            TabLayout.Tab tabAt = mTabLayout.getTabAt(i);
            // Inflating against mTabLayout without attaching it gives the view the tab strip's
            // layout params; the tab then holds it as its custom view.
            TextView textView = (TextView) LayoutInflater.from(MvHomeActivityTest.this).inflate(R.layout.activity_mv_home_tablayout_child, mTabLayout, false);
            textView.setText(tabs.get(i));
            // Only the first tab starts at the selected size; the others keep the layout's size
            // until onTabSelected enlarges them.
            if (i == 0) {
                textView.setTextSize(18);
            }
            tabAt.setCustomView(textView);
        }
        //初始状态为推荐,故设置options不可用
        lastViewPagerPosition = 0;
        setOptionStatus(lastViewPagerPosition);
        //按第一个Item设置ViewPager高度
        setViewPagerHeight(getViewPagerHeight(lastViewPagerPosition));
    }

    private void initEvent() {
        iv_active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mToast.showMessage("活动");
            }
        });

        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Stands in for a real reload: the refresh indicator is closed 1000 ms later on
                // the thread that created this Handler.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrame.refreshComplete();
                    }
                }, 1000);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling to refresh is allowed only when the scroll view itself can be pulled
                // down, so scrolling back up through the content does not start a refresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView, header);
            }
        });

        //ViewPager切换到或离开推荐模块时,需要调整其高度,并切换选项的显示
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Layout work happens only when page 0 is involved. For example, 2→3 leaves
                // everything unchanged, while 0→1 shows the options and shrinks the pager, and 3→0
                // hides them and enlarges it.
                if (needChangeLayoutParamAboutViewPager(lastViewPagerPosition, position)) {
                    setOptionStatus(position);
                    setViewPagerHeight(getViewPagerHeight(position));
                    TLog.i(TAG_LOG, "changeLayoutParamAboutViewPager...");
                }
                // Updated on every selection, including those that caused no layout change, so the
                // next comparison uses the real previous page.
                lastViewPagerPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TLog.i(TAG_LOG, "onTabSelected --- position: " + tab.getPosition());
                // The custom view is attached in setTabsAndViewPager; the null and type checks
                // skip any tab that was selected before then or that has a different view.
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    if (tabView instanceof TextView) {
                        ((TextView) tabView).setTextSize(18);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TLog.i(TAG_LOG, "onTabUnselected --- position: " + tab.getPosition());
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    if (tabView instanceof TextView) {
                        ((TextView) tabView).setTextSize(15);
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * 设置ViewPager的高度
     */
    private void setViewPagerHeight(int height) {
        // Edits the existing params in place; setLayoutParams is what makes the view lay itself
        // out again with the new height.
        ViewGroup.LayoutParams viewPagerParam = mViewPager.getLayoutParams();
        viewPagerParam.height = height;
        mViewPager.setLayoutParams(viewPagerParam);
    }

    /**
     * 计算ViewPager的高度
     */
    private int getViewPagerHeight(int position) {
        float height;
        if (position == 0) {
            height = screenHeight - statusBarHeight - titleHeight - tabsHeight - lineHeight;
        } else {
            // With options 100, the other pages subtract the options row and a second divider:
            // 1594-100-2 = 1492.
            height = screenHeight - statusBarHeight - titleHeight - tabsHeight - lineHeight - optionHeight - lineHeight;
        }
        // The cast drops any fractional pixel from the dimension values.
        return (int) height;
    }

    /**
     * 设置Options的隐藏或显示
     */
    private void setOptionStatus(int position) {
        if (position == 0) {
            ll_options.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        } else {
            ll_options.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 活动模块是否可见
     */
    public boolean isActiveViewVisible() {
        // True while the scroll offset is smaller than the image height. For example, offset 0
        // returns true, and an offset equal to activeHeight returns false.
        return mScrollView.getScrollY_() < activeHeight;
    }

    /**
     * Forwards the given offset to the scroll view.
     */
    public void setRecommendedScrollY(int scrollY) {
        mScrollView.setRecommendedScrollY(scrollY);
    }


    /**
     * ViewPager转到"推荐"或者从"推荐"转走时,
     * 需要调整ViewPager的高度和options的显示
     */
    private boolean needChangeLayoutParamAboutViewPager(int oldPosition, int newPosition) {
        // True when either page is 0. For example, 1→2 gives false, while 0→4 and 4→0 give true.
        return oldPosition == 0 || newPosition == 0;
    }
}
