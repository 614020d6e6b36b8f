/*
 * Lists one subject's lessons across all terms; the subject id comes from the fragment arguments.
 * The adapter and paging helper are built together with the views in initViewsAndEvents. The first
 * page is requested when the page first becomes visible, and later pages and pull refreshes go
 * through loadData.
 */
package com.lorbera.micro.lesson.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.ui.widgets.ptr.PtrFrameLayout;
import com.lorbera.framework.utils.PullRefreshAndLoadMoreHelper;
import com.lorbera.framework.utils.TLog;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.api.ApiLesson;
import com.lorbera.micro.lesson.model.MicLessonResultModel;
import com.lorbera.micro.lesson.model.ParLessonModel;
import com.lorbera.micro.lesson.ui.LessonDetailActivity;
import com.lorbera.micro.lesson.ui.adapter.LessonsAdapter;

/**
 * 资源库子类
 */

public class TabLessonChildFragment extends BaseLazyFragment {
    String TAG = "TabLessonChildFragment_";

    private String subjectId;

    private RecyclerView mRecyclerview;
    private LessonsAdapter mAdapter;
    private PullRefreshAndLoadMoreHelper<LessonsAdapter> mPLHelper;

    final int PAGE_SIZE = 15;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Read once at creation. The fragment needs arguments holding a "subjectId" string, which
        // every request then uses.
        subjectId = arguments.getString("subjectId");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_lesson_list;
    }

    @Override
    protected void initViewsAndEvents() {

        mRecyclerview = $(R.id.recyclerview);
        MultiStateView multiStateView = $(R.id.multiStateView);
        PtrFrameLayout ptrFrame = $(R.id.ptrFrame);

        mAdapter = new LessonsAdapter(mContext);
        mAdapter.setOnItemClickListener(new LessonsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //点击后
                ParLessonModel model = mAdapter.getList().get(position);
                Intent intent = new Intent(mContext, LessonDetailActivity.class);
                intent.putExtra("micro_id", model.getId());
                // The lesson id goes to the detail screen under "micro_id"; the fragment itself
                // starts the activity.
                startActivity(intent);
            }
        });

        mPLHelper = new PullRefreshAndLoadMoreHelper<LessonsAdapter>(mContext, mRecyclerview, mAdapter, new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {
            @Override
            public void loadListData(int pageIndex) {
                loadData(pageIndex);
            }
            @Override
            public boolean checkCanDoRefresh() {
                return true;
            }
        });
        mPLHelper.addPullToRefrensh(ptrFrame);
        mPLHelper.setFirstLoadingAndFailViewDefault(multiStateView);
        mPLHelper.addLoadMoreView();
    }


    @Override
    protected void onFirstUserVisible() {
        TLog.i(TAG, "onFirstUserVisible() -- "+subjectId);
        // Resets the list's view state and then requests page 1, the only automatic load.
        mPLHelper.resetView();
        mPLHelper.loadingStart(1);
    }

    @Override
    protected void onUserVisible() {
        // Later visibility only logs. The list is not reloaded, so fresh data needs a
        // pull-to-refresh.
        TLog.i(TAG, "onUserVisible() -- "+subjectId);
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Loads the subject's lessons of every term, one page at a time.
     */
    private void loadData(int pageIndex){
        ApiLesson.pageListMicro(mContext, subjectId, null, pageIndex, PAGE_SIZE, new ApiBase.ResponseMoldel<MicLessonResultModel>() {
            @Override
            public void onSuccess(MicLessonResultModel data) {
                // Appends the page's items and gives the helper the server's total and PAGE_SIZE
                // so it can judge whether more pages follow.
                mPLHelper.loadingSuccessByTotalCount(data.getDatas(), data.getTotal(), PAGE_SIZE);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // Every failure code, including -2, shows errMsg through the helper's failure
                // state.
                mPLHelper.loadingFail(errMsg);
            }
        });
    }

}
