/*
 * Lists the user's followed tags as wrapping chips laid out by a FlexboxLayoutManager, fetched in
 * one request with no paging. Tapping a tag opens TagDetailActivity in tag mode with that tag's id
 * and name. When an EventCenter with code -118 arrives, which TagDetailActivity posts when leaving
 * a tag page, the list is fetched again so that follow changes made there appear here.
 */
package com.lorbera.news.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.news.R;
import com.lorbera.news.api.ApiNews;
import com.lorbera.news.model.TagNewsModel;
import com.lorbera.news.ui.adapter.TagAdapter;
import com.lorbera.recordvideo.utils.ToastUtils;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class TagListActivity extends BaseActivity {

    private RecyclerView mRecyclerview;
    private TagAdapter mAdapter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_tag_list;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("我关注的标签", true);
        mRecyclerview = $(R.id.recyclerview);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        // Items run left to right and start at the left edge, so tags of different widths pack
        // into lines.
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        mRecyclerview.setLayoutManager(layoutManager);
        // Adds 20 dp of space above each tag, converted to pixels for the current screen density.
        mRecyclerview.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(mContext, 20)));
        mRecyclerview.setNestedScrollingEnabled(false);
        mAdapter = new TagAdapter(mContext);
        mAdapter.setmOnItemClickListener(new TagAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Both the id and the name are read from the same position in the adapter's list.
                TagDetailActivity.startActivity(mContext,TagDetailActivity.TYPE,((TagNewsModel) mAdapter.getList().get(position)).getId(),((TagNewsModel) mAdapter.getList().get(position)).getName());
            }
        });
        mRecyclerview.setAdapter(mAdapter);
        getTagsData();
    }

    private void getTagsData() {
        ApiNews.getMyList(mContext, new ApiBase.ResponseMoldel<List<TagNewsModel>>() {
            @Override
            public void onSuccess(List<TagNewsModel> tagNewsModels) {
                // An empty or null result clears the adapter, so no tags remain listed once the
                // user unfollows their last tag.
                if (!ArrayUtil.isEmpty(tagNewsModels)) {
                    mAdapter.setList(tagNewsModels);
                } else {
                    mAdapter.setList(new ArrayList<TagNewsModel>());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // On failure the current list is left as it was and only a toast appears.
                ToastUtils.s(mContext, errorMsg);
            }
        });
    }

    /**
     * Overrides the base class's event handler: only code -118 triggers a refetch, and all other
     * events, including null, are ignored.
     */
    @Override
    @Subscribe
    public void onEventMainThread(EventCenter event) {
        if (event != null && event.getEventCode() == -118) {
            getTagsData();
        }
    }

    /**
     * Sets only the top offset of each item, which spaces the wrapped lines of tags apart.
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = space;
        }
    }
}
