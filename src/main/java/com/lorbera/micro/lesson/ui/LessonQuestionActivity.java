/*
 * Wires LessonQuestionAdapter into PullRefreshAndLoadMoreHelper so that the first load,
 * pull-to-refresh and load-more all go through loadData. loadData asks
 * ApiLesson.getCommentPageList for PAGE_SIZE questions of listChapterId. listChapterId is the
 * shared state: the tab listener sets it and then calls reload, and loadData reads it, so a switch
 * restarts paging for the new scope. initViewsAndEvents reads chapterId and isAll, so it relies on
 * getBundleExtras having run first.
 */
package com.lorbera.micro.lesson.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.ui.widgets.ptr.PtrFrameLayout;
import com.lorbera.framework.utils.PullRefreshAndLoadMoreHelper;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.api.ApiLesson;
import com.lorbera.micro.lesson.model.QuestionListModel;
import com.lorbera.micro.lesson.ui.adapter.LessonQuestionAdapter;

/**
 * 课程答疑：一门课的问题，分页。从课程页进入（chapterId 为 "0"）看整门课的问题；从播放页进入（is_all 为 1）
 * 先看当前课节的问题，可切换到全部问题。点问题进入问题详情，"我要提问"发布问题（买了课才能提问）。
 * 发布了问题（事件 110）、问题详情里回答人数变了或问题被关闭（事件 -122）后从第一页重新加载
 */
public class LessonQuestionActivity extends BaseActivity {

    private String microId;
    /**
     * Boxed and read with getSerializable, so a missing extra leaves null, which the ask button
     * treats the same as 0.
     */
    private Integer isBuy;
    /**
     * 进入时的课节，"0" 为整门课
     */
    private String chapterId;
    /**
     * Defaults to 0 when the extra is absent, and that value hides the chapter/all switch.
     */
    private int isAll;
    /**
     * 列表当前按哪个课节查，"0" 为全部
     */
    private String listChapterId;

    private PullRefreshAndLoadMoreHelper<LessonQuestionAdapter> mPLHelper;
    private LessonQuestionAdapter mAdapter;
    /**
     * Sent as the page size and also handed to loadingSuccessByTotalCount, so both uses share this
     * one value.
     */
    final int PAGE_SIZE = 15;

    @Override
    protected void getBundleExtras(Bundle extras) {
        microId = extras.getString("microId");
        // The cast expects the extra to have been stored as an Integer; a Serializable of another
        // type would throw ClassCastException here.
        isBuy = (Integer) extras.getSerializable("isBuy");
        chapterId = extras.getString("chapterId");
        isAll = extras.getInt("is_all", 0);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_lesson_question;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("答疑", true);
        MultiStateView multiStateView = $(R.id.multiStateView);
        PtrFrameLayout ptrFrame = $(R.id.ptrFrame);
        RadioGroup rg_question = $(R.id.rg_question);

        mAdapter = new LessonQuestionAdapter(mContext);
        mAdapter.setOnItemClickListener(new LessonQuestionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, QuestionDetailActivity.class);
                intent.putExtra("dynamicId", mAdapter.getList().get(position).getId());
                startActivity(intent);
            }
        });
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

        // 从课节进入时才能在本节和全部之间切换
        listChapterId = chapterId;
        // check() runs before the change listener below is attached, so selecting the chapter tab
        // here does not add a reload on top of the loadingStart(1) at the end.
        if (isAll == 1) {
            rg_question.setVisibility(View.VISIBLE);
            rg_question.check(R.id.rb_question_chapter);
        } else {
            rg_question.setVisibility(View.GONE);
        }
        rg_question.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The all button maps to "0"; any other checked id, including the chapter button,
                // maps back to the entry chapterId.
                listChapterId = checkedId == R.id.rb_question_all ? "0" : chapterId;
                reload();
            }
        });

        $(R.id.tv_question_ask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both null and 0 block asking; any other value, for example 1, opens the publish
                // screen.
                if (isBuy == null || isBuy == 0) {
                    mToast.showMessage("购买课程后才能提问哦！");
                    return;
                }
                Intent intent = new Intent(mContext, PublishQuestionActivity.class);
                intent.putExtra("type", PublishQuestionActivity.COMMENT_TYPE);
                intent.putExtra("microId", microId);
                // Passes the entry chapterId, not listChapterId, so a new question is filed under
                // the chapter the screen was opened with even while the all tab is showing.
                intent.putExtra("chapterId", chapterId);
                startActivity(intent);
            }
        });

        // The first request goes out only after the helper's views and the tab state are set, so
        // it already uses listChapterId.
        mPLHelper.loadingStart(1);
    }

    private void reload() {
        // Resets the helper's view state and then requests page 1, the same pair MyOrderActivity
        // uses after a refund.
        mPLHelper.resetView();
        mPLHelper.loadingStart(1);
    }

    private void loadData(int page) {
        // listChapterId is read when each request is made, so every page follows the tab that is
        // selected at that moment.
        ApiLesson.getCommentPageList(mContext, "0", microId, listChapterId, page, PAGE_SIZE, new ApiBase.ResponseMoldel<QuestionListModel>() {
            @Override
            public void onSuccess(QuestionListModel data) {
                // Hands the helper this page's items together with the overall total and
                // PAGE_SIZE; the paging decision is left to the helper.
                mPLHelper.loadingSuccessByTotalCount(data.getDatas(), data.getTotal(), PAGE_SIZE);
            }

            @Override
            public void onFailure(int code, String message) {
                // The server's message goes back to the helper in the same way for a first load
                // and for a later page.
                mPLHelper.loadingFail(message);
            }
        });
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // super runs first, so the base class still sees every event. The reload below restarts
        // from page 1 with the current listChapterId.
        super.onEventComming(eventCenter);
        // 110：发布了问题；-122：问题详情里回答人数变了或问题被关闭
        if (eventCenter.getEventCode() == 110 || eventCenter.getEventCode() == -122) {
            reload();
        }
    }
}
