/*
 * Shows four swipeable tabs, each holding a PunishFragment for one filter, plus a button that
 * opens AddPunishActivity for request code CODE_PUBLISH. initView builds the fragments with an
 * order argument from 0 to 3 and attaches the tab bar to the pager. It then installs
 * FmPagerAdapter and finally labels each tab from optionValue at the same index.
 */
package com.solrerel.government.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;

import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.CanScrollViewPager;
import com.lorbera.framework.ui.widgets.tablayout.TabLayout;
import com.lorbera.framework.utils.NoDoubleListener;
import com.solrerel.government.R;
import com.solrerel.government.ui.fragment.PunishFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 处罚
 */
public class PunishActivity extends BaseActivity {
    /**
     * Tab labels are indexed the same as each fragment's order argument, so tab i shows the
     * fragment built with order i.
     */
    private String[] optionValue = {"全部", "未处理", "处理中", "已完成"};
    private TabLayout tab_title;
    private CanScrollViewPager viewpager;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ImageView im_publish;
    private static int CODE_PUBLISH = 1002;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_punish;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected void initViewsAndEvents() {
        initView();
    }

    private void initView() {
        initTitleBar("处罚", true);
        viewpager = $(R.id.viewpager);
        tab_title = $(R.id.tab_title);
        im_publish = $(R.id.im_publish);
        im_publish.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(mContext, AddPunishActivity.class);
                startActivityForResult(intent, CODE_PUBLISH);
            }
        });
        // Builds the four tabs and fragments in lockstep. The count of 4 must not exceed the
        // length of optionValue, or the labelling loop below will index past the end of the array.
        for (int i = 0; i < 4; i++) {
            tab_title.addTab(tab_title.newTab());
            PunishFragment punishFragment = new PunishFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("order", i);
            punishFragment.setArguments(bundle);
            fragments.add(punishFragment);
        }
        tab_title.setupWithViewPager(viewpager);
        FmPagerAdapter fragmentPagerAdapter = new FmPagerAdapter(fragments, getSupportFragmentManager());
        viewpager.setAdapter(fragmentPagerAdapter);
        // For a ViewPager with four pages, a limit of 3 keeps every other page alive, so switching
        // tabs does not recreate the fragments.
        viewpager.setOffscreenPageLimit(3);
        for (int i = 0; i < 4; i++) {
            tab_title.getTabAt(i).setText(optionValue[i]);
        }
    }

    private class FmPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;

        public FmPagerAdapter(List<Fragment> fragmentList, FragmentManager fm) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public int getCount() {
            // Reports zero pages for a null or empty list, so the pager has nothing to ask getItem
            // for.
            return fragmentList != null && !fragmentList.isEmpty() ? fragmentList.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }

}
