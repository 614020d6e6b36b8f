/*
 * Shows a paged list of news items of one type, fetched through ApiNews and driven by a
 * PullRefreshAndLoadMoreHelper that calls loadData for each page, starting with page 1 as soon as
 * the views are set up. Tapping an item opens its detail screen for a result, and onActivityResult
 * applies the returned like delta to that row. Like changes also arrive as bus events, which
 * updatePraiseNum matches to a row by id. The hidden flag, set in onHiddenChanged, decides whether
 * one of the two event codes is applied, and showing the fragment again scrolls the list to the
 * top.
 */
package com.solrerel.government.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.utils.PullRefreshAndLoadMoreHelper;
import com.lorbera.framework.utils.TLog;
import com.lorbera.news.api.ApiNews;
import com.lorbera.news.model.NewsModel;
import com.lorbera.news.model.NewsTotalModel;
import com.lorbera.news.ui.NewsDetailActivcity;
import com.lorbera.news.ui.adapter.NewsListAdapter;
import com.solrerel.government.R;

import de.greenrobot.event.Subscribe;

import java.util.List;
import java.util.Map;

@Deprecated
public class SchoolNewsFragment extends BaseLazyFragment  implements ISchoolNews{
    String TAG="school_test";
    /**
     * Read from the "type" argument in initViewsAndEvents and sent with every list request, so the
     * fragment needs arguments containing it.
     */
    int type;

    private RecyclerView mRecyclerview;
    private NewsListAdapter mAdapter;
    private PullRefreshAndLoadMoreHelper<NewsListAdapter> mPLHelper;
    int PAGE_SIZE = 15;
    /**
     * Mirrors the last value given to onHiddenChanged; it starts false, so events with code -121
     * are ignored until the fragment is first hidden.
     */
    boolean hidden;


    @Override
    protected void initViewsAndEvents() {
        // getArguments() must be non-null here, or this throws before any view is set up.
        type = getArguments().getInt("type");
        MultiStateView multiStateView = (MultiStateView) getView().findViewById(R.id.multiStateView);
        mRecyclerview = (RecyclerView) getView().findViewById(R.id.recyclerview_info);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));

        mAdapter = new NewsListAdapter(getContext());
        mAdapter.setOnItemClickListener(new NewsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The click position indexes the adapter's current list and is passed on, so the
                // result can be mapped back to the same row.
                NewsModel newsModel = (NewsModel) mAdapter.getList().get(position);
                NewsDetailActivcity.startActivityForResult(SchoolNewsFragment.this,newsModel.getId(),position);
            }
        });
        // No pull-to-refresh frame is attached, so reloading from page 1 happens through update().
        mPLHelper = new PullRefreshAndLoadMoreHelper<>(getContext(), mRecyclerview, mAdapter, new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {
            @Override
            public void loadListData(int page) {
                loadData(page);
            }

            @Override
            public boolean checkCanDoRefresh() {
                return true;
            }
        });
        mPLHelper.setFirstLoadingAndFailViewDefault(multiStateView);
        mPLHelper.addLoadMoreView();
        // Starts loading immediately rather than waiting for onFirstUserVisible, which is empty
        // here.
        mPLHelper.loadingStart(1);
    }


    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        if (eventCenter!=null){
            int eventCode = eventCenter.getEventCode();
            switch (eventCode){
                // Applied only while the fragment is hidden; code -120 below is applied in either
                // state.
                case -121:
                    if (hidden)
                        updatePraiseNum(eventCenter);
                    break;
                case -120:
                    updatePraiseNum(eventCenter);
                    break;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden=hidden;
        if (!hidden){
            TLog.i(TAG,"SchoolNewsFragment -- onHiddenChanged -- hidden:"+hidden);
            // Each time the fragment is shown again, the list jumps back to its first item.
            scrollToFirst();
        }
    }

    public void scrollToFirst(){
        // canScrollVertically(-1) is true only when content lies above, so a list already at the
        // top is left alone; the null check covers calls made before initViewsAndEvents.
        if (mRecyclerview!=null&&mRecyclerview.canScrollVertically(-1)){
            TLog.i(TAG,"scrollToFirst");
            mRecyclerview.scrollToPosition(0);
        }
    }

    private void loadData(int page){
        ApiNews.listNews(getContext(), type, page, PAGE_SIZE, new ApiBase.ResponseMoldel<NewsTotalModel>() {
            @Override
            public void onSuccess(NewsTotalModel newsModel) {
                // The same PAGE_SIZE sent with the request goes to the helper together with the
                // reported total.
                mPLHelper.loadingSuccessByTotalCount(newsModel.getDatas(),newsModel.getTotal(),PAGE_SIZE);
            }
            @Override
            public void onFailure(int code, String errorMsg) {
                // failures with code -2 are not shown
                if (code != -2){
                    mPLHelper.loadingFail(errorMsg);
                }
            }
        });
    }


    /**
     * Expects the event data to be a Map with a String "id" and an int "if_like". An if_like of 0
     * removes one like and any other value adds one. The count is clamped at 0, so a count of 0
     * with if_like 0 stays 0. Only the first row with that id changes. Any exception, such as a
     * wrong type, a missing key or a null like count, is swallowed and nothing changes.
     */
    private void updatePraiseNum(EventCenter eventCenter) {
        try {
            Map data = (Map) eventCenter.getData();
            String _id = (String) data.get("id");
            int ifLike = (int) data.get("if_like");
            TLog.i(TAG, "_id: " + _id);
            TLog.i(TAG, "ifLike: " + ifLike);
            List<NewsModel> list = mAdapter.getList();
            for (int i = 0; i < list.size(); i++) {
                NewsModel newsModel = list.get(i);
                if (newsModel.getId().equals(_id)) {
                    Integer likeNum = newsModel.getLikeCount();
                    if (ifLike == 0) {
                        likeNum -= 1;
                    } else {
                        likeNum += 1;
                    }
                    if (likeNum < 0)
                        likeNum = 0;
                    newsModel.setLikeCount(likeNum);
                    mAdapter.dataSetChangeItemChanged(i);
                    break;
                }
            }
        }catch (Exception e){}
    }

    @Override
    public void update() {
        TLog.i(TAG,"SchoolNewsFragment -- update");
        mPLHelper.resetView();
        mPLHelper.loadingStart(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; only results for request code 2000 are handled.
        if (resultCode==-1&&requestCode== 2000){
            int position = data.getIntExtra("position", -1);
            int likeChangedNum = data.getIntExtra("likeChangedNum", 0);
            // A missing position (-1) or a zero delta means nothing changed. Unlike
            // updatePraiseNum, the sum is not clamped, so a count of 2 with a delta of -3 becomes
            // -1.
            if (position!=-1&&likeChangedNum!=0){
                NewsModel newsModel = (NewsModel) mAdapter.getList().get(position);
                Integer likeNum = newsModel.getLikeCount();
                newsModel.setLikeCount(likeNum+likeChangedNum);
                mAdapter.dataSetChangeItemChanged(position);
            }
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_shool_info;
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
