/*
 * Lists the user's learning records for one subject in a RecyclerView with pull-to-refresh and
 * paging through PullRefreshAndLoadMoreHelper, 15 records per page. The first load starts when the
 * fragment first becomes visible. An event with code 900 switches the subject and reloads from
 * page 1. mLoadGeneration tags every request so that replies started before a switch are dropped.
 * Tapping a row opens LessonDetailsActivity with the record's id as "micro_id".
 */
package com.lorbera.micro.lesson.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.ui.widgets.ptr.PtrFrameLayout;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.PullRefreshAndLoadMoreHelper;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.api.ApiLesson;
import com.lorbera.micro.lesson.model.ParLessonModel;
import com.lorbera.micro.lesson.model.MicLessonResultModel;
import com.lorbera.micro.lesson.model.SpacesItemDecoration;
import com.lorbera.micro.lesson.ui.LessonDetailsActivity;
import com.lorbera.micro.lesson.ui.adapter.LessonsAdapter;

public class TabMyChildFragment extends BaseLazyFragment {

    String TAG = "TabMyChildFragment_";
    private RecyclerView mRecyclerview;

    private LessonsAdapter mAdapter;
    private PullRefreshAndLoadMoreHelper<LessonsAdapter> mPLHelper;
    /**
     * Used both as the request size and by the helper, which compares it with the total to decide
     * whether more pages remain.
     */
    final int PAGE_SIZE = 15;

    /**
     * Stays null until a code-900 event arrives and is sent as is, so a load made before any event
     * asks with a null subject.
     */
    private String subjecId = null;

    /**
     * Bumped whenever the subject changes, so replies for an earlier subject are ignored.
     */
    private int mLoadGeneration = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_lesson_list;
    }

    @Override
    protected void initViewsAndEvents() {
        mRecyclerview = $(R.id.recyclerview);
        mRecyclerview.addItemDecoration(
                new SpacesItemDecoration(
                        DensityUtil.dip2px(mContext, 12.0F)));

        MultiStateView multiStateView = $(R.id.multiStateView);
        PtrFrameLayout ptrFrame = $(R.id.ptrFrame);

        mAdapter = new LessonsAdapter(mContext, true);
        mAdapter.setOnItemClickListener(new LessonsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The cast requires every adapter item to be a ParLessonModel.
                ParLessonModel lesson = (ParLessonModel) mAdapter.getList().get(position);
                Intent intent = new Intent(mContext, LessonDetailsActivity.class);
                intent.putExtra("micro_id", lesson.getId());
                getActivity().startActivity(intent);

            }
        });
        mPLHelper =
                new PullRefreshAndLoadMoreHelper<LessonsAdapter>(mContext, mRecyclerview, mAdapter,
                        new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {


                            @Override
                            public void loadListData(int page) {
                                loadData(page);
                            }

                            @Override
                            public boolean checkCanDoRefresh() {
                                // Pull-to-refresh is always allowed, whatever the list's scroll
                                // position.
                                return true;
                            }
                        });
        mPLHelper.addPullToRefrensh(ptrFrame);
        mPLHelper.setFirstLoadingAndFailViewDefault(multiStateView);
        mPLHelper.addLoadMoreView();
    }

    @Override
    protected void onFirstUserVisible() {
        // Clears the helper's state before requesting page 1, so the first visible load starts
        // from an empty list.
        mPLHelper.resetView();
        mPLHelper.loadingStart(1);
    }

    private void loadData(int page) {
        // Captured per request. For example, a request made at generation 0 whose reply arrives
        // after a subject switch (now 1) is ignored, so results from the old subject never reach
        // the list.
        final int generation = mLoadGeneration;
        ApiLesson.myLearningRecord(mContext, subjecId, page, PAGE_SIZE, new ApiBase.ResponseMoldel<MicLessonResultModel>() {
            @Override
            public void onFailure(int errNo, String errStr) {
                if (generation != mLoadGeneration) {
                    return;
                }
                mPLHelper.loadingFail(errStr);
            }

            @Override
            public void onSuccess(MicLessonResultModel data) {
                if (generation != mLoadGeneration) {
                    return;
                }
                // The helper uses the total and PAGE_SIZE to work out whether more pages remain;
                // with a total of 40, that means pages 1 to 3.
                mPLHelper.loadingSuccessByTotalCount(data.getDatas(), data.getTotal(), PAGE_SIZE);
            }
        });
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // Code 900 carries the new subject id as a String; any other event code is ignored.
        if (eventCenter.getEventCode() == 900) {
            subjecId = (String) eventCenter.getData();
            mLoadGeneration++;
            // mPLHelper is null before initViewsAndEvents. In that case only the id is stored and
            // the generation bumped, and the first visible load then uses the new id.
            if (mPLHelper != null) {
                mPLHelper.resetView();
                mPLHelper.loadingStart(1);
            }
        }
    }
}
