/*
 * Shows the user's collected news as a paged list with pull-to-refresh and load-more, above a
 * header of up to three tags plus an optional 'see all' link. A PullRefreshAndLoadMoreHelper asks
 * loadData for pages and receives each page's items together with the server total. Tags come from
 * a separate request. Both are refreshed by event-bus codes, and a detail screen's result adjusts
 * one item's like count in place.
 */
package com.solrerel.government.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.ui.widgets.ptr.PtrFrameLayout;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.PullRefreshAndLoadMoreHelper;
import com.lorbera.framework.utils.TLog;
import com.lorbera.news.api.ApiNews;
import com.lorbera.news.model.NewsModel;
import com.lorbera.news.model.NewsTotalModel;
import com.lorbera.news.model.TagNewsModel;
import com.lorbera.news.ui.NewsDetailActivcity;
import com.lorbera.news.ui.TagDetailActivity;
import com.lorbera.news.ui.TagListActivity;
import com.lorbera.news.ui.adapter.NewsListAdapter;
import com.solrerel.government.R;

import de.greenrobot.event.Subscribe;

import java.util.List;

public class UserCollectedActivity extends BaseActivity {

    String TAG = "collected_test";

    private LinearLayout ll_head;

    private LinearLayout ll_tag;

    private LinearLayout ll_see_all;

    private RecyclerView mRecyclerview;

    /**
     * Items requested per page; the helper also uses it with the total count to decide whether
     * more pages remain.
     */
    final int PAGE_SIZE = 20;

    private NewsListAdapter mAdapter;

    private PullRefreshAndLoadMoreHelper<NewsListAdapter> mPLHelper;

    @Override
    protected void initViewsAndEvents() {

        initTitleBar("我的收藏", true);

        ll_head = $(R.id.ll_head);
        ll_tag = $(R.id.ll_tag);
        ll_see_all = $(R.id.ll_see_all);

        mRecyclerview = $(R.id.recyclerview);
        MultiStateView multiStateView = $(R.id.multiStateView);
        PtrFrameLayout ptrFrame = $(R.id.ptrFrame);

        mAdapter = new NewsListAdapter(mContext);
        mAdapter.setOnItemClickListener(new NewsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                NewsModel newsModel = mAdapter.getList().get(position);
                // The list position goes to the detail screen so its result can point back to the
                // same item.
                NewsDetailActivcity.startNewActivityForResult(UserCollectedActivity.this, newsModel.getId(), position, true);
            }
        });
        mPLHelper = new PullRefreshAndLoadMoreHelper<>(mContext, mRecyclerview, mAdapter,
                new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {
                    @Override
                    public void loadListData(int targetPage) {
                        loadData(targetPage);
                    }

                    @Override
                    public boolean checkCanDoRefresh() {
                        // Pull-to-refresh is allowed at any time.
                        return true;
                    }
                });

        mPLHelper.addPullToRefrensh(ptrFrame);
        mPLHelper.setFirstLoadingAndFailViewDefault(multiStateView);
        // The first page is 1; the event handler restarts from it too.
        mPLHelper.loadingStart(1);

        getTagsData();
    }

    private void setTopView(final List<TagNewsModel> data) {
        ll_tag.removeAllViews();
        // At most three tags are shown, and the 'see all' link appears only when more exist: 5
        // tags show 3 plus the link, while 3 tags show all 3 without it.
        int loopSize = data.size() > 3 ? 3 : data.size();
        if (data.size() > 3) {
            ll_see_all.setVisibility(View.VISIBLE);
        } else {
            ll_see_all.setVisibility(View.GONE);
        }
        for (int i = 0; i < loopSize; i++) {
            TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_tag, null);
            textView.setText(data.get(i).getName());
            textView.setGravity(Gravity.CENTER);
            // -2 is WRAP_CONTENT for both width and height.
            textView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));

            // Each listener keeps its own copy of the index, so every tag opens its own detail
            // page.
            final int finalI = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TagDetailActivity.startActivity(mContext, "tag", data.get(finalI).getId(), data.get(finalI).getName());
                }
            });
            ll_tag.addView(textView);
        }
        ll_see_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), TagListActivity.class);
                startActivity(intent);
            }
        });
    }

    private void getTagsData() {
        ApiNews.getMyList(mContext, new ApiBase.ResponseMoldel<List<TagNewsModel>>() {
            @Override
            public void onSuccess(List<TagNewsModel> tagModels) {
                // With no tags the whole header is hidden; a failed request leaves it as it was.
                if (ArrayUtil.isEmpty(tagModels)) {
                    ll_head.setVisibility(View.GONE);
                } else {
                    setTopView(tagModels);
                    ll_head.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {

            }
        });
    }

    private void loadData(int targetPage) {
        TLog.i(TAG_LOG, "loadData() :: page:" + targetPage);

        ApiNews.listNewsCollect(mContext, targetPage, PAGE_SIZE, new ApiBase.ResponseMoldel<NewsTotalModel>() {
            @Override
            public void onSuccess(NewsTotalModel newsTotal) {
                // The helper gets the page items, the server total and the page size; for example,
                // with a total of 45 and 20 per page, a third page is needed for the last 5.
                mPLHelper.loadingSuccessByTotalCount(newsTotal.getDatas(), newsTotal.getTotal(),
                        PAGE_SIZE);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                // -2: request not reported as a load failure
                if (code != -2) {
                    mPLHelper.loadingFail(errorMsg);
                }
                TLog.i(TAG_LOG, "onFailure..  code: " + code + "--- errorMsg: " + errorMsg);

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for request code 2000 are handled; other codes and cancelled
        // results change nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 2000) {
            int postion = data.getIntExtra("position", -1);
            int likeChangedNum = data.getIntExtra("likeChangedNum", 0);

            // A position of -1 means none was returned and a change of 0 means nothing changed;
            // both leave the list alone.
            if (postion != -1 && likeChangedNum != 0) {
                NewsModel item = mAdapter.getList().get(postion);
                // The returned value is a delta, so a count of 10 with a change of -1 becomes 9.
                item.setLikeCount(item.getLikeCount() + likeChangedNum);

                // Only this row is redrawn; the list is not reloaded.
                mAdapter.dataSetChangeItemChanged(postion);
            }
        }
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
        if (eventCenter != null) {
            switch (eventCenter.getEventCode()) {
                // collected list changed
                case -119:
                    // The list is reset before reloading page 1, which replaces the list shown
                    // before.
                    mPLHelper.resetView();
                    mPLHelper.loadingStart(1);
                    break;
                // tags changed
                case -118:
                    getTagsData();
                    break;
            }
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_user_colected_news;
    }
}
