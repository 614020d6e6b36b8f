/*
 * Shows one teacher's profile and a list of their lessons. The teacher id comes from the
 * "teacher_id" extra; when it is empty, only the title bar is set and nothing is loaded. Otherwise
 * the views are bound and getTeacherInfo requests the profile, whose reply goes to bindViews.
 * bindViews fills the text fields with fallbacks, picks the empty or content state of
 * MultiStateView from the lesson rows, and builds an adapter whose taps open LessonDetailActivity.
 */
package com.lorbera.micro.lesson.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.api.ApiLesson;
import com.lorbera.micro.lesson.model.LecturerModel;
import com.lorbera.micro.lesson.model.LecturerRowsModle;
import com.lorbera.micro.lesson.model.ParLessonModel;
import com.lorbera.micro.lesson.ui.adapter.LessonsAdapter;

import java.util.List;

public class LecturerDetailActivity extends BaseActivity {
    private MultiStateView multiStateView;
    private RecyclerView mRecyclerView;

    private ImageView iv_head;
    private TextView tv_name;
    private TextView tv_subject;
    private TextView tv_intro;
    private TextView tv_achievement;

    private String teacherId;

    @Override
    protected void getBundleExtras(Bundle bundle) {
        teacherId = bundle.getString("teacher_id");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.lesson_detail_lecturer;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("讲师详情", true);
        // Returning here leaves every view field null, which is fine only because getTeacherInfo
        // is then never called.
        if (TextUtils.isEmpty(teacherId)) {
            return;
        }
        multiStateView = $(R.id.multiStateView);
        mRecyclerView = $(R.id.recyclerview);
        iv_head = $(R.id.iv_head);
        tv_name = $(R.id.tv_name);
        tv_subject = $(R.id.tv_subject);
        tv_intro = $(R.id.tv_intro);
        tv_achievement = $(R.id.tv_achievement);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The list is kept out of nested scrolling so it does not scroll separately from the
        // screen.
        mRecyclerView.setNestedScrollingEnabled(false);

        getTeacherInfo();
    }

    private void getTeacherInfo() {
        // Both callbacks close the loading dialog; a failure shows the server's message and leaves
        // the fields empty.
        mDialog.showLoadingDialog();
        ApiLesson.getTeacherInfo(mContext, teacherId, 1, 3, new ApiBase.ResponseMoldel<LecturerModel>() {
            @Override
            public void onSuccess(LecturerModel data) {
                mDialog.closeDialog();
                bindViews(data);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, errorMsg);
            }
        });
    }

    private void bindViews(LecturerModel data) {
        ImageLoaderHelper.displayImage(data.getTeacherImage(), iv_head, R.drawable.default_user_head);
        tv_name.setText(data.getTeacherName() == null ? "" : data.getTeacherName());
        tv_subject.setText(data.getSubjectName() == null ? "" : data.getSubjectName());
        // Introduction and achievement fall back to placeholder text when null, while name and
        // subject fall back to an empty string.
        tv_intro.setText(data.getTeacherIntroduction() == null ? "暂无" : data.getTeacherIntroduction());
        tv_achievement.setText(data.getTeacherAchievement() == null ? "暂无" : data.getTeacherAchievement());

        LecturerRowsModle microList = data.getMicroList();
        // With no lesson block in the reply the method returns before setting any view state, so
        // MultiStateView keeps its layout default.
        if (microList == null) {
            return;
        }

        List<ParLessonModel> mList = microList.getRows();
        // Both a null and a zero-length row list switch to the empty state; one or more rows show
        // the list.
        if (mList == null || mList.size() == 0) {
            // empty state
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            return;
        }
        // content state
        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);

        // A new adapter is built on each bind; the click handler reads the list from it at tap
        // time, so the position indexes the rows shown.
        final LessonsAdapter mAdapter = new LessonsAdapter(mContext);
        mAdapter.setList(mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new LessonsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                List<ParLessonModel> list = mAdapter.getList();
                ParLessonModel lessonModel = list.get(position);
                Intent intent = new Intent(mContext, LessonDetailActivity.class);
                // The lesson id is passed on as "micro_id", the extra LessonDetailActivity reads.
                intent.putExtra("micro_id", lessonModel.getId());
                startActivity(intent);
            }
        });
    }
}
