/*
 * A pager adapter that serves pages and their titles from two lists given at construction. The
 * page count follows the fragment list, so the title list needs at least as many entries or
 * getPageTitle throws.
 */
package com.lorbera.micro.video.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 微视频首页原型的分页适配器：每页一个 Fragment，标题给 TabLayout
 */
public class MvHomeFragmentAdapter extends FragmentPagerAdapter {

    /**
     * The lists are stored as passed, so later changes to them show up in the next lookup.
     */
    private ArrayList<Fragment> fragments;
    private List<String> titles;

    public MvHomeFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
