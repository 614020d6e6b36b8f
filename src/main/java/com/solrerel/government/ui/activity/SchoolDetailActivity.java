/*
 * Shows the detail screen for one school. The SchoolInfoMoudel passed in the "schoolInfo" extra
 * fills the header image, the name and the address. A three-page tabbed pager hosts the video,
 * menu and ingredient-tracing fragments. initData reads schoolInfo with no null check, so
 * getBundleExtras must have stored it before initViewsAndEvents runs. The pager adapter serves
 * pages straight from fragmentArray, and the titles in optionValue label the tabs by the same
 * index.
 */
package com.solrerel.government.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.CanScrollViewPager;
import com.lorbera.framework.ui.widgets.tablayout.TabLayout;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.solrerel.government.R;
import com.solrerel.government.model.SchoolInfoMoudel;
import com.solrerel.government.ui.fragment.FoodMenuFragment;
import com.solrerel.government.ui.fragment.LookmeVideoFragment;
import com.solrerel.government.ui.fragment.SourceListFragment;

import java.util.List;

public class SchoolDetailActivity extends BaseActivity {

    private ImageView im_school_bg;
    private TextView tv_name;
    private TextView tv_place;
    private TabLayout tab_title;
    //创建一个ViewPager
    private CanScrollViewPager viewpager;

    /**
     * Tab titles by position: entry i labels the page fragmentArray[i]. Both loops in initView
     * hard-code 3, so these arrays must keep that length and the same order.
     */
    private String[] optionValue = {"视频", "菜谱", "食材溯源"};

    private FmPagerAdapter adapter;
    //视频
    private LookmeVideoFragment videoFragment;
    //菜谱
    private FoodMenuFragment menuFragment;
    //食材溯源
    private SourceListFragment listFragment;

    private Fragment[] fragmentArray;


    /**
     * Set once from the launching Intent and exposed through getSchoolInfo so other code that
     * holds this activity can read the selected school.
     */
    private SchoolInfoMoudel schoolInfo;
    public SchoolInfoMoudel getSchoolInfo() {
        return schoolInfo;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // SchoolListActivity puts the model under this same key. If the extra is absent this stays
        // null, and initData would then throw when it reads the image URL.
        schoolInfo = extras.getParcelable("schoolInfo");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_school_detail;
    }

    @Override
    protected void initViewsAndEvents() {

        // Order matters here: the views must be bound by initView before initEvent and initData
        // use them.
        initView();
        initEvent();
        initData();
    }

    private void initData() {

        ImageLoaderHelper.displayImage(schoolInfo.getSchoolImage(), im_school_bg, R.drawable.ic_school_default_big);
        tv_name.setText(schoolInfo.getSchoolName());
        // TextUtils.isEmpty covers both null and "", so a missing address shows the placeholder
        // text instead of a bare label.
        tv_place.setText(TextUtils.isEmpty(schoolInfo.getAddress()) ? "暂无地址" : "地址:" + schoolInfo.getAddress());


    }

    private void initEvent() {

        $(R.id.im_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        im_school_bg = $(R.id.im_school_bg);
        tv_name = $(R.id.tv_name);
        tv_place = $(R.id.tv_place);
        tab_title = $(R.id.tab_title);
        viewpager = $(R.id.viewpager);

        for (int i=0;i<3;i++){
            tab_title.addTab(tab_title.newTab());
        }

        // The three tabs created above are linked to the pager. The titles are set only after the
        // adapter is attached, in the second loop.
        tab_title.setupWithViewPager(viewpager);
        videoFragment = new LookmeVideoFragment();
        menuFragment = new FoodMenuFragment();
        listFragment = new SourceListFragment();

        fragmentArray= new Fragment[] {videoFragment,menuFragment,listFragment};

        adapter = new FmPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        // With three pages, a limit of 2 keeps every created page alive. From page 0, pages 1 and
        // 2 both lie within two steps, so switching tabs does not recreate any fragment's views.
        viewpager.setOffscreenPageLimit(2);

        for (int i=0;i<3;i++){
            tab_title.getTabAt(i).setText(optionValue[i]);
        }
    }

    /**
     * Pager adapter backed by the outer fragmentArray. Both the count and each page come from that
     * array, so positions 0 to 2 map to the video, menu and tracing fragments.
     */
    private class FmPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragmentList;
        public FmPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentList=fragmentList;
        }


        @Override
        public int getCount() {
            return fragmentArray.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentArray[position];
        }
    }
}
