/*
 * Pages a fixed list of prebuilt Views in a ViewPager. Each page's key object is the View itself,
 * so isViewFromObject compares by identity, and instantiating or destroying a page just adds or
 * removes that View in the container. The list must be non-null, and the page count follows its
 * size.
 */
package com.solrerel.government.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class LookmeViewPagerAdapter extends PagerAdapter {

    List<View> views;

    public LookmeViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same View is both added and returned as the key, which is what lets the identity
        // check in isViewFromObject match.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
