/*
 * Lists the camera videos of one entry, chosen by the "order" argument, in two views that show the
 * same data: a live list and a two-column past grid. initViewsAndEvents only reads order from the
 * arguments. Views, adapters and click handlers are set up lazily in onFirstUserVisible, which
 * then starts the request. The response list is indexed by order, and the chosen entry's camera
 * list feeds both adapters; the placeholder replaces the content when that entry is missing or
 * empty. Tapping a live item opens the detail screen for a result, and tapping a past item opens
 * the past-video screen with that item.
 */
package com.solrerel.government.ui.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.DensityUtil;
import com.solrerel.government.R;
import com.solrerel.government.api.ApiLookme;
import com.solrerel.government.model.LookmeListModel230;
import com.solrerel.government.model.LookmeVideoModel;
import com.solrerel.government.ui.activity.lookme.detail.BaseNewLookmeDetailActivity;
import com.solrerel.government.ui.activity.lookme.past.PastLookmeActivity;
import com.solrerel.government.ui.adapter.LookmeNowAdapter;
import com.solrerel.government.ui.adapter.LookmePastAdapter;

import java.io.Serializable;
import java.util.List;

public class LookmeFragment extends BaseLazyFragment {
    private RelativeLayout rl_pickup_empty;
    private LinearLayout ll_have_content;
    private RecyclerView ry_looke_now;
    private RecyclerView ry_lookme_past;
    private LookmePastAdapter lookmePastAdapter;
    private LookmeNowAdapter lookmeNowAdapter;
    private int order;//判断是哪个学校

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_lookme;
    }

    @Override
    protected void onFirstUserVisible() {
        setRecy();
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void initViewsAndEvents() {
        // getArguments must be supplied, else this throws; a missing "order" key yields 0, the
        // first entry.
        order = getArguments().getInt("order");
    }

    private void setRecy() {
        initRecy();

        //调接口传id
        getCamaraVideoList();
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
                // Looks the item up by position in the adapter's own list, so the click matches
                // the data last set on it.
                LookmeVideoModel lookmeVideoModel = lookmeNowAdapter.getVideos().get(position);
                BaseNewLookmeDetailActivity.startActivityForResult(getActivity(),lookmeVideoModel);
            }
        });
        ry_looke_now.setAdapter(lookmeNowAdapter);

        //回顾视频
        ry_lookme_past = $(R.id.ry_lookme_past);
        // Two columns; with the right-only offset, each cell in either column gets 15 dp on its
        // right side.
        ry_lookme_past.setLayoutManager(new GridLayoutManager(mContext, 2));
        ry_lookme_past.addItemDecoration(new BelowSpacesItemDecoration(DensityUtil.dip2px(mContext, 15)));
        lookmePastAdapter = new LookmePastAdapter(mContext);
        lookmePastAdapter.setOnItemClickListener(new LookmePastAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, PastLookmeActivity.class);
                // The item is cast to Serializable to travel in the intent, so the model must
                // implement Serializable at run time.
                intent.putExtra("lookme_model", (Serializable) lookmePastAdapter.getVideos().get(position));
                startActivity(intent);
            }
        });
        ry_lookme_past.setAdapter(lookmePastAdapter);
    }

    private void getCamaraVideoList() {
        mDialog.showLoadingDialog();
        // Always requests with id 0 and then picks the entry at "order"; an order at or past the
        // list size shows the placeholder in onSuccess.
        ApiLookme.getCameraPlatformList230(mContext, 0, new ApiBase.ResponseMoldel<List<LookmeListModel230>>() {
            @Override
            public void onSuccess(List<LookmeListModel230> videoList) {
                mDialog.closeDialog();
                // Example: with order 2 and a three-entry list, entry 2 is used; with a two-entry
                // list, order 2 is out of range and the placeholder shows instead of an exception.
                if (videoList == null || order >= videoList.size()
                        || ArrayUtil.isEmpty(videoList.get(order).getClassCameraPlatfromList())) {
                    ll_have_content.setVisibility(View.GONE);
                    rl_pickup_empty.setVisibility(View.VISIBLE);
                    return;
                }
                ll_have_content.setVisibility(View.VISIBLE);
                rl_pickup_empty.setVisibility(View.GONE);
                // Both adapters get the same camera list, so the live list and the past grid show
                // the same items.
                lookmeNowAdapter.setList(videoList.get(order).getClassCameraPlatfromList());
                lookmePastAdapter.setList(videoList.get(order).getClassCameraPlatfromList());
            }

            @Override
            public void onFailure(int i, String error_msg) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, error_msg);
            }
        });
    }

    /**
     * Adds space only on each item's right edge; left, top and bottom stay zero.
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
