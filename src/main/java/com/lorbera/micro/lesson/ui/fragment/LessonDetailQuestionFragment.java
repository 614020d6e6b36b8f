/*
 * Shows all of a course's questions as a paged list inside LessonDetailActivity. The first page
 * loads only the first time the tab becomes visible, and the list reloads from page 1 on events
 * 110 and -122. PullRefreshAndLoadMoreHelper drives paging: it asks loadListData for a page
 * number, and loadData fetches that page and hands the result back through
 * loadingSuccessByTotalCount or loadingFail. Asking a question reads the purchase state, micro id
 * and current chapter from the host activity, so the host must have them ready when the button is
 * tapped.
 */
package com.lorbera.micro.lesson.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.ui.widgets.ptr.PtrFrameLayout;
import com.lorbera.framework.utils.PullRefreshAndLoadMoreHelper;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.api.ApiLesson;
import com.lorbera.micro.lesson.model.LessonDirChapterModel;
import com.lorbera.micro.lesson.model.LessonIntroModel;
import com.lorbera.micro.lesson.model.QuestionListModel;
import com.lorbera.micro.lesson.ui.LessonDetailActivity;
import com.lorbera.micro.lesson.ui.PublishQuestionActivity;
import com.lorbera.micro.lesson.ui.QuestionDetailActivity;
import com.lorbera.micro.lesson.ui.adapter.LessonQueAdapter;

/**
 * 课程详情的"答疑"页：整门课的问题，分页，第一次可见时加载。点问题进入问题详情；"我要提问"在当前课节下
 * 发布问题（没有在学的课节时挂在整门课下），买了课才能提问。事件 110、-122 后重新加载
 */
public class LessonDetailQuestionFragment extends BaseLazyFragment {

    /**
     * Set in initViewsAndEvents by casting the host. askQuestion and loadData both read their
     * course data through it.
     */
    private LessonDetailActivity parentActivity;
    private PullRefreshAndLoadMoreHelper<LessonQueAdapter> mPLHelper;
    private LessonQueAdapter mAdapter;
    /**
     * The same value is sent to the server as the page size and passed with the returned total to
     * loadingSuccessByTotalCount. Change both together; for example, a total of 40 arrives as
     * pages of 15, 15 and 10.
     */
    final int PAGE_SIZE = 15;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_lesson_detail_question;
    }

    @Override
    protected void initViewsAndEvents() {
        // 宿主必须是 LessonDetailActivity
        parentActivity = (LessonDetailActivity) getActivity();
        MultiStateView multiStateView = $(R.id.multiStateView);
        PtrFrameLayout ptrFrame = $(R.id.ptrFrame);

        mAdapter = new LessonQueAdapter(mContext);
        mAdapter.setOnItemClickListener(new LessonQueAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, QuestionDetailActivity.class);
                // The position indexes the adapter's own list, which the helper fills page by
                // page; the question's id goes out as the "dynamicId" extra.
                intent.putExtra("dynamicId", mAdapter.getList().get(position).getId());
                startActivity(intent);
            }
        });
        // The helper requests pages through loadListData. checkCanDoRefresh returns true, so
        // pull-to-refresh is never blocked.
        mPLHelper = new PullRefreshAndLoadMoreHelper<>(mContext, $(R.id.recyclerview), mAdapter, new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {
            @Override
            public void loadListData(int page) {
                loadData(page);
            }

            @Override
            public boolean checkCanDoRefresh() {
                return true;
            }
        });
        mPLHelper.addPullToRefrensh(ptrFrame);
        mPLHelper.setFirstLoadingAndFailViewDefault(multiStateView);
        mPLHelper.addLoadMoreView();

        $(R.id.tv_question_ask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askQuestion();
            }
        });
    }

    private void askQuestion() {
        LessonIntroModel lessonIntro = parentActivity.getLessonIntro();
        // A null ifBuy is treated like 0, so a missing intro or a missing flag both show the toast
        // and stop here.
        if (lessonIntro == null || lessonIntro.getIfBuy() == null || lessonIntro.getIfBuy() == 0) {
            mToast.showMessage("购买课程后才能提问哦！");
            return;
        }
        LessonDirChapterModel currentChapter = parentActivity.getCurrentChapter();
        Intent intent = new Intent(mContext, PublishQuestionActivity.class);
        intent.putExtra("type", PublishQuestionActivity.COMMENT_TYPE);
        intent.putExtra("microId", parentActivity.getMicroId());
        // With no current chapter from the host, "0" is sent as the chapter id.
        intent.putExtra("chapterId", currentChapter == null ? "0" : currentChapter.getId());
        startActivity(intent);
    }

    private void loadData(int page) {
        // Only the micro id, page and PAGE_SIZE vary between calls; the two "0" arguments are
        // passed as they stand.
        ApiLesson.getCommentPageList(mContext, "0", parentActivity.getMicroId(), "0", page, PAGE_SIZE, new ApiBase.ResponseMoldel<QuestionListModel>() {
            @Override
            public void onSuccess(QuestionListModel data) {
                // Hands over the page's items together with the server's total count.
                mPLHelper.loadingSuccessByTotalCount(data.getDatas(), data.getTotal(), PAGE_SIZE);
            }

            @Override
            public void onFailure(int code, String message) {
                mPLHelper.loadingFail(message);
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {
        // Loading starts here rather than in initViewsAndEvents, so an unseen tab makes no
        // request; later visibility changes do nothing because their handlers are empty.
        mPLHelper.loadingStart(1);
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // 110：发布了问题；-122：问题详情里回答人数变了或问题被关闭
        if (eventCenter.getEventCode() == 110 || eventCenter.getEventCode() == -122) {
            // The view is reset before loadingStart(1) so the list is rebuilt from page 1 instead
            // of appending to the old pages.
            mPLHelper.resetView();
            mPLHelper.loadingStart(1);
        }
    }
}
