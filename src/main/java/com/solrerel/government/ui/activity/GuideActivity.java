/*
 * Builds a three-page image walkthrough shown in a ViewPager. initViews creates each page in code
 * as a LinearLayout holding a full-size, centre-cropped ImageView. It collects the pages in one
 * list and hands that same list to GuideAdapter, which adds and removes the page views as the
 * pager asks. Only the third image is clickable: tapping it stores that the guide need not be
 * shown again, opens LoginActivity and closes this screen.
 */
package com.solrerel.government.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.user.ui.activity.login.LoginActivity;
import com.solrerel.government.AppPreferences;
import com.solrerel.government.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity {

    private List<View> views;

    /**
     * Adapter over a fixed list of ready-made views, where each page's view also serves as its
     * key.
     */
    public class GuideAdapter extends PagerAdapter {

        private List<View> views;

        public GuideAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages instead of throwing.
            if (views != null) {
                return views.size();
            }
            return 0;
        }

        /**
         * Adds the page view at child index 0 and returns the view itself, which isViewFromObject
         * then matches by identity.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            return views.get(position);
        }

        /**
         * Removes the same view object that instantiateItem returned for this position.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    private ViewPager viewPagerYD;
    private GuideAdapter vpAdapter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_guide;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }
    /**
     * 启动引导页
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context,GuideActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViewsAndEvents() {

        viewPagerYD = $(R.id.viewPagerYinDaoYe);
        initViews();
    }

    public void initViews() {
        views = new ArrayList<View>();
        LinearLayout tempLayout = null;
        ImageView ivDisplay = null;
        // The loop index picks the drawable: 0, 1 and 2 map to guide_01, guide_02 and guide_03.
        for (int i = 0; i < 3; i++) {
            tempLayout = new LinearLayout(mContext);
            tempLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));

            ivDisplay = new ImageView(mContext);
            ivDisplay.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));

            ivDisplay.setScaleType(ImageView.ScaleType.CENTER_CROP);

            if (i == 0) {
                ivDisplay.setImageResource(R.drawable.guide_01);
            } else if (i == 1) {
                ivDisplay.setImageResource(R.drawable.guide_02);
            } else if (i == 2) {
                ivDisplay.setImageResource(R.drawable.guide_03);
                // The click handler is set only on the last page, so the preference is cleared
                // only by tapping that page.
                ivDisplay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppPreferences.setGuideShow(false);
                        LoginActivity.actionStart(mContext);
                        finish();
                    }
                });
            }

            tempLayout.addView(ivDisplay);
            views.add(tempLayout);
        }

        vpAdapter = new GuideAdapter(views);
        viewPagerYD = (ViewPager) findViewById(R.id.viewPagerYinDaoYe);
        viewPagerYD.setAdapter(vpAdapter);
    }
}
