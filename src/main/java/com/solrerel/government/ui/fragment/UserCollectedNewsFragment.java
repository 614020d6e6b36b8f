/*
 * Shows the user's collected news as a paged, pull-to-refresh list, with a header row of up to
 * three of the user's tags above it. initViewsAndEvents wires the adapter into a
 * PullRefreshAndLoadMoreHelper, whose loadListData callback sends each requested page to loadData,
 * and it also starts the tag request. The first list page is requested when the fragment first
 * becomes visible. Event-bus codes -119 and -118 rerun the list load or the tag load. A result
 * from the detail screen changes one item's like count in place.
 */
package com.solrerel.government.ui.fragment;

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
import com.lorbera.framework.ui.BaseLazyFragment;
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

public class UserCollectedNewsFragment extends BaseLazyFragment {

    String TAG = "collected_test";
    /**
     * The same value goes into the collect-list request and into loadingSuccessByTotalCount, so
     * the request and the helper's paging always agree on the page size.
     */
    final int PAGE_SIZE = 20;

    private PullRefreshAndLoadMoreHelper<NewsListAdapter> mPLHelper;
    private NewsListAdapter mAdapter;
    private RecyclerView mRecyclerview;
    private LinearLayout ll_head;
    private LinearLayout ll_tag;
    private LinearLayout ll_see_all;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TLog.i(TAG, "资讯 -- onCreate");
    }

    @Override
    protected void initViewsAndEvents() {
        TLog.i(TAG, "资讯 -- initViewsAndEvents");
        ll_head = $(R.id.ll_head);
        ll_tag = $(R.id.ll_tag);
        ll_see_all = $(R.id.ll_see_all);
        mRecyclerview = $(R.id.recyclerview);
        MultiStateView multiStateView = $(R.id.multiStateView);
        PtrFrameLayout ptrFrameLayout = $(R.id.ptrFrame);

        mAdapter = new NewsListAdapter(mContext);
        mAdapter.setOnItemClickListener(new NewsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes the adapter's own list. It is sent along with the id, and
                // onActivityResult reads a "position" extra back to find the same item.
                NewsModel item = mAdapter.getList().get(position);
                NewsDetailActivcity.startActivityForResult(UserCollectedNewsFragment.this, item.getId(), position,true);
            }
        });


        mPLHelper = new PullRefreshAndLoadMoreHelper<NewsListAdapter>(mContext, mRecyclerview, mAdapter,
                new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {
                    @Override
                    public void loadListData(int targetPage) {
                        loadData(targetPage);
                    }

                    @Override
                    public boolean checkCanDoRefresh() {
                        // Pull-to-refresh is allowed in every state.
                        return true;
                    }
                });
        mPLHelper.addPullToRefrensh(ptrFrameLayout);
        // The multi-state view covers the first load and the failure display for the list.
        mPLHelper.setFirstLoadingAndFailViewDefault(multiStateView);
        // Tags load apart from the list, at view setup rather than on first visibility.
        getTagsData();
    }

    private void getTagsData() {
        ApiNews.getMyList(mContext, new ApiBase.ResponseMoldel<List<TagNewsModel>>() {
            @Override
            public void onSuccess(List<TagNewsModel> data) {
                // An empty tag result hides the whole header row.
                if(ArrayUtil.isEmpty(data)){
                    ll_head.setVisibility(View.GONE);
                }else {
                    setTopView(data);
                    ll_head.setVisibility(View.VISIBLE);
                }

            }

            // A failed tag request leaves the header as it was.
            @Override
            public void onFailure(int code, String errorMsg) {

            }
        });
    }

    private void setTopView(final List<TagNewsModel> data) {
        // Clearing first keeps a -118 refresh from appending a second set of tag chips.
        ll_tag.removeAllViews();
        int len = 0;
        // At most three chips are shown. For example, 5 tags give 3 chips and a visible "see all",
        // while 2 tags give 2 chips and a hidden "see all".
        if(data.size() > 3){
            len = 3;
            ll_see_all.setVisibility(View.VISIBLE);
        }else {
            len = data.size();
            ll_see_all.setVisibility(View.GONE);
        }
        for (int i = 0; i < len; i++) {
            TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_tag,null);
            tv.setText(data.get(i).getName());
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
            // A final copy of the loop index lets the anonymous listener capture it.
            final int finalI = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagDetailActivity.startActivity(mContext, "tag", data.get(finalI).getId(), data.get(finalI).getName());
                }
            });
            ll_tag.addView(tv);
        }

        // The "see all" listener is set again on every rebuild and opens the full tag list.
        ll_see_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), TagListActivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void onFirstUserVisible() {
        TLog.i(TAG, "资讯 -- onFirstUserVisible");
        // Starts the helper at page 1. The items themselves are fetched in loadData.
        mPLHelper.loadingStart(1);
    }

    @Override
    protected void onUserVisible() {
        TLog.i(TAG, "资讯 -- onUserVisible");
    }

    @Override
    protected void onUserInvisible() {
        TLog.i(TAG, "资讯 -- onUserInvisible");
    }

    private void loadData(int targetPage) {
        TLog.i(TAG_LOG, "loadData() :: page:" + targetPage);

        ApiNews.listNewsCollect(mContext,targetPage, PAGE_SIZE, new ApiBase.ResponseMoldel<NewsTotalModel>() {
            @Override
            public void onSuccess(NewsTotalModel data) {
                // Hands the page items, the server's total count and the page size to the helper
                // so it can place this page.
                mPLHelper.loadingSuccessByTotalCount(data.getDatas(),data.getTotal(), PAGE_SIZE);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Error code -2 skips the helper's failure state, but it is still logged below.
                if(errorCode != -2){
                    mPLHelper.loadingFail(errorMsg);
                }
                TLog.i(TAG_LOG,"onFailure..  code: "+errorCode+"--- errorMsg: "+errorMsg);
            }
        });

    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter eb) {
        // A null event is ignored.
        if (null == eb) {
            return;
        }
        switch (eb.getEventCode()) {
            case -119:
                //重新加载收藏列表
                mPLHelper.resetView();
                mPLHelper.loadingStart(1);
                break;
            case -118:
                //刷新标签
                getTagsData();
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2000 with RESULT_OK is handled.
        if (resultCode == Activity.RESULT_OK && requestCode == 2000) {
            int index = data.getIntExtra("position", -1);
            int likeChangedNum = data.getIntExtra("likeChangedNum",0);
            // The defaults -1 and 0 turn a missing extra into a no-op. For example, position 4
            // with likeChangedNum -1 lowers item 4's like count by one and refreshes only that
            // row.
            if(index != -1 && likeChangedNum != 0){
                NewsModel item =  mAdapter.getList().get(index);
                item.setLikeCount(item.getLikeCount()+likeChangedNum);//加减点赞数量
                //更新前端布局
                mAdapter.dataSetChangeItemChanged(index);
            }
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_user_colected_news;
    }

}
