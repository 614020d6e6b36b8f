/*
 * Builds a tabbed pager with one page per camera group. getCamaraVideoList fetches the group list
 * from ApiLookme. On success it creates one LookmeFragment per group, passing only its index, adds
 * a matching tab, attaches FmPagerAdapter and then labels each tab with its group's title. An
 * empty response shows the empty-state layout and hides the tabs and the pager instead. The
 * fragments list is shared: the callback fills it in response order and the adapter reads it by
 * position, so page i, tab i and response element i all line up.
 */
package com.solrerel.government.ui.activity.lookme;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.CanScrollViewPager;
import com.lorbera.framework.ui.widgets.tablayout.TabLayout;
import com.lorbera.framework.utils.ArrayUtil;
import com.solrerel.government.R;
import com.solrerel.government.api.ApiLookme;
import com.solrerel.government.model.LookmeListModel230;
import com.solrerel.government.ui.fragment.LookmeFragment;

import java.util.ArrayList;
import java.util.List;

public class LookmeListActivity extends BaseActivity {
    private CanScrollViewPager viewpager;
    private TabLayout tab_title;
    protected RelativeLayout rl_pickup_empty;
    private FmPagerAdapter pagerAdapter;
    /**
     * Filled once in the success callback and handed to FmPagerAdapter by reference.
     */
    private ArrayList<Fragment> fragments=new ArrayList<>();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_lookme_list;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected void initViewsAndEvents() {
        initView();
        initEvent();
        getCamaraVideoList();

    }

    private void initView() {
        initTitleBar(R.string.lookme,true);
        rl_pickup_empty=$(R.id.rl_pickup_empty);
        viewpager=$(R.id.viewpager);
        tab_title=$(R.id.tab_title);
    }


    /**
     * 获取摄像头视频列表
     */
    private void getCamaraVideoList() {
        mDialog.showLoadingDialog();
        ApiLookme.getCameraPlatformList230(mContext, 0, new ApiBase.ResponseMoldel<List<LookmeListModel230>>() {
            @Override
            public void onSuccess(List<LookmeListModel230> response) {
                mDialog.closeDialog();

                // With no groups there is nothing to page, so the method returns before any
                // fragment or tab is created.
                if (ArrayUtil.isEmpty(response)) {
                    rl_pickup_empty.setVisibility(View.VISIBLE);
                    tab_title.setVisibility(View.GONE);
                    viewpager.setVisibility(View.GONE);
                    return;
                }else {
                    rl_pickup_empty.setVisibility(View.GONE);
                    tab_title.setVisibility(View.VISIBLE);
                    viewpager.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < response.size(); i++) {
                    LookmeFragment fragment = new LookmeFragment();
                    Bundle bundle = new Bundle();
                    // The index is the only argument the fragment receives from this screen.
                    bundle.putInt("order", i);
                    fragment.setArguments(bundle);
                    fragments.add(fragment);
                    tab_title.addTab(tab_title.newTab());
                }
                // The tabs are linked to the pager before the adapter is set. Titles are applied
                // afterwards by index.
                tab_title.setupWithViewPager(viewpager,false);
                pagerAdapter=new FmPagerAdapter(fragments,getSupportFragmentManager());
                viewpager.setAdapter(pagerAdapter);
                // A limit of size minus one keeps every page alive. For example, 4 groups give a
                // limit of 3, so all four fragments stay created while the user swipes.
                viewpager.setOffscreenPageLimit(response.size()-1);
                // getTabAt(i) depends on the loop above having added exactly response.size() tabs
                // in the same order as the response.
                for(int i=0;i<response.size();i++) tab_title.getTabAt(i).setText(response.get(i).getTitle());
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null,errorMsg);
            }
        });
    }

    private void initEvent() {

    }
    /**
     * Pager adapter over a fixed list of fragments. A position maps directly to a list index.
     */
    private class FmPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;

        public FmPagerAdapter(List<Fragment> list, FragmentManager fragmentManager) {
            super(fragmentManager);
            this.fragmentList = list;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            // A null or empty list reports 0 pages; otherwise the list size is returned.
            return fragmentList == null || fragmentList.isEmpty() ? 0 : fragmentList.size();
        }
    }

}
