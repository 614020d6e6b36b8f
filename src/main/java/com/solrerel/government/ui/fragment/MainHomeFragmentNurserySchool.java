/*
 * Home-screen fragment for nursery schools that adds only its own layout to BaseMainHomeFragment;
 * its initEvent hook, run after the base setup, is empty.
 */
package com.solrerel.government.ui.fragment;

import com.solrerel.government.R;

public class MainHomeFragmentNurserySchool extends BaseMainHomeFragment {

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        initEvent();
    }

    private void initEvent() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_main_home_nursery;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }
}
