/*
 * Shows a school's camera videos grouped into tabs, one per entry of the response. The selected
 * tab's camera list is shown in a live list and in a two-column past grid. initViewsAndEvents
 * binds views, registers the tab listener and builds both lists; onFirstUserVisible reads the
 * school from the host activity and requests the groups by school id. The response is kept in
 * videoList, which the tab listener later indexes by each tab's tag. An empty response hides the
 * whole scrolling area behind a full-page placeholder; otherwise one tab per group is added and
 * the first is selected.
 */
package com.solrerel.government.ui.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.DensityUtil;
import com.solrerel.government.R;
import com.solrerel.government.api.ApiLookme;
import com.solrerel.government.model.LookmeListModel230;
import com.solrerel.government.model.LookmeVideoModel;
import com.solrerel.government.model.SchoolInfoMoudel;
import com.solrerel.government.ui.activity.SchoolDetailActivity;
import com.solrerel.government.ui.activity.lookme.detail.BaseNewLookmeDetailActivity;
import com.solrerel.government.ui.activity.lookme.past.PastLookmeActivity;
import com.solrerel.government.ui.adapter.LookmeNowAdapter;
import com.solrerel.government.ui.adapter.LookmePastAdapter;

import java.io.Serializable;
import java.util.List;

public class LookmeVideoFragment extends BaseLazyFragment {
    /**
     * rl_pickup_empty covers only the lists under the tabs when one group has no cameras;
     * rl_pickup_empty_all replaces the whole page when there are no groups.
     */
    private RelativeLayout rl_pickup_empty,rl_pickup_empty_all;
    private LinearLayout ll_have_content;
    private RecyclerView ry_looke_now;
    private RecyclerView ry_lookme_past;
    private LookmePastAdapter lookmePastAdapter;
    private LookmeNowAdapter lookmeNowAdapter;
    private TabLayout tab_title;
    private NestedScrollView nes_all;
    private SchoolInfoMoudel schoolInfo;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_lookme_video;
    }

    @Override
    protected void onFirstUserVisible() {
        // The host must be a SchoolDetailActivity; schoolInfo is set here before the request reads
        // its school id.
        schoolInfo = ((SchoolDetailActivity)getActivity()).getSchoolInfo();
        getCamaraVideoList();
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void initViewsAndEvents() {
        // initView must run before initEvent, because initEvent registers a listener on tab_title,
        // which initView binds.
        initView();
        initEvent();
        initRecy();
    }

    private void initRecy() {
        ry_looke_now = $(R.id.ry_looke_now);
        rl_pickup_empty = $(R.id.rl_pickup_empty);
        ll_have_content = $(R.id.ll_have_content);
        ry_looke_now.setLayoutManager(new LinearLayoutManager(mContext));
        // Gives each live row 12 dp of bottom spacing through the inner SpacesItemDecoration.
        ry_looke_now.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(mContext, 12)));
        lookmeNowAdapter = new LookmeNowAdapter(mContext);
        lookmeNowAdapter.setOnItemClickListener(new LookmeNowAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LookmeVideoModel lookmeVideoModel = lookmeNowAdapter.getVideos().get(position);
                BaseNewLookmeDetailActivity.startActivityForResult(getActivity(),lookmeVideoModel);
            }
        });
        ry_looke_now.setAdapter(lookmeNowAdapter);

        //回顾视频
        ry_lookme_past = $(R.id.ry_lookme_past);
        ry_lookme_past.setLayoutManager(new GridLayoutManager(mContext, 2));
        ry_lookme_past.addItemDecoration(new BelowSpacesItemDecoration(DensityUtil.dip2px(mContext, 15)));
        lookmePastAdapter = new LookmePastAdapter(mContext);
        lookmePastAdapter.setOnItemClickListener(new LookmePastAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, PastLookmeActivity.class);
                intent.putExtra("lookme_model", (Serializable) lookmePastAdapter.getVideos().get(position));
                startActivity(intent);
            }
        });
        ry_lookme_past.setAdapter(lookmePastAdapter);
    }

    private void initEvent() {
        tab_title.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag is the group's index set in setTablayout, so tab i selects videoList
                // entry i.
                int valang = (int) tab.getTag();
                // videoList is assigned in onSuccess before any tab is added, so it is set
                // whenever one of these tabs can be selected.
                if (ArrayUtil.isEmpty(videoList.get(valang).getClassCameraPlatfromList())) {
                    rl_pickup_empty.setVisibility(View.VISIBLE);
                    ll_have_content.setVisibility(View.GONE);
                    return;
                }
                rl_pickup_empty.setVisibility(View.GONE);
                ll_have_content.setVisibility(View.VISIBLE);
                // Both adapters get the same list, replacing whatever the previously selected tab
                // showed.
                lookmeNowAdapter.setList(videoList.get(valang).getClassCameraPlatfromList());
                lookmePastAdapter.setList(videoList.get(valang).getClassCameraPlatfromList());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initView() {
        tab_title = $(R.id.tab_title);
        rl_pickup_empty_all = $(R.id.rl_pickup_empty_all);
        nes_all = $(R.id.nes_all);
        ry_looke_now = $(R.id.ry_looke_now);
        ry_lookme_past = $(R.id.ry_lookme_past);
        rl_pickup_empty = $(R.id.rl_pickup_empty);
    }
    /**
     * Groups from the last successful response, shared between the request callback and the tab
     * listener; null until a response arrives.
     */
    List<LookmeListModel230> videoList;
    private void getCamaraVideoList() {
        mDialog.showLoadingDialog();
        ApiLookme.getCameraPlatformList230(mContext, schoolInfo.getSchoolId(), new ApiBase.ResponseMoldel<List<LookmeListModel230>>() {
            @Override
            public void onSuccess(List<LookmeListModel230> videoList) {
                mDialog.closeDialog();
                // Stored before the empty check so the tab listener reads the same list the tabs
                // are built from.
                LookmeVideoFragment.this.videoList = videoList;
                if (ArrayUtil.isEmpty(videoList)) {
                    rl_pickup_empty_all.setVisibility(View.VISIBLE);
                    nes_all.setVisibility(View.GONE);
                    return;
                }
                rl_pickup_empty_all.setVisibility(View.GONE);
                nes_all.setVisibility(View.VISIBLE);
                //设置tab数据
                setTablayout(videoList);
                //默认选中第一个tab
                tab_title.getTabAt(0).select();
            }

            @Override
            public void onFailure(int i, String error_msg) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, error_msg);
            }
        });
    }

    /**
     * Adds one custom-view tab per group, titled from its getTitle and tagged with its index; new
     * tabs are appended after any tabs already present.
     */
    private void setTablayout(List<LookmeListModel230> videoList) {
        for (int i = 0; i < videoList.size(); i++) {
            TabLayout.Tab tab = tab_title.newTab();
            View view = LayoutInflater.from(mContext).inflate(R.layout.widget_choose_icon_tab_bg, null);
            TextView choose_icon_tab_tv = (TextView) view.findViewById(R.id.choose_icon_tab_tv);
            choose_icon_tab_tv.setText(videoList.get(i).getTitle());
            tab.setCustomView(view);
            tab.setTag(i);
            tab_title.addTab(tab);
        }
    }

    /**
     * Adds space only on each item's right edge, which gives both grid columns the same right gap.
     */
    class BelowSpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public BelowSpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = space;
        }
    }

    /**
     * Adds space only under each item, including the last one.
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = space;
        }
    }
}
