/*
 * Shows the course catalogue as a flat list of units, chapters and their videos, loaded by
 * initData and rebuilt in bindViews. Tapping a video returns that row's position to the caller as
 * a position in the caller's list and closes the screen.
 */
package com.lorbera.micro.lesson.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.api.ApiLesson;
import com.lorbera.micro.lesson.model.LessonDirChapterModel;
import com.lorbera.micro.lesson.model.LessonDirItemType;
import com.lorbera.micro.lesson.model.LessonDirUnitModel;
import com.lorbera.micro.lesson.model.LessonDirVideoAdapter;

import java.util.ArrayList;
import java.util.List;

public class LessonDirActivity extends BaseActivity {

    private RecyclerView ry_lesson_dir;
    private String microId;
    private LessonDirVideoAdapter lessonDirVideoAdapter;
    private List<LessonDirChapterModel> listChapter = new ArrayList<>();
    private MultiStateView multiStateView;
    /**
     * Rows in order: each unit, then each of its chapters, each followed by that chapter's videos.
     * There are no title or intro rows here.
     */
    private ArrayList<LessonDirItemType> lessonList = new ArrayList<>();

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Read under "microId", the key LessonDetailsActivity uses when opening this screen.
        microId = (String) extras.get("microId");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_lesson_dir;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("目录", true);
        mTitleBarView.setDivingLineVisibility(View.GONE);
        ry_lesson_dir = $(R.id.ry_lesson_dir);
        multiStateView = $(R.id.multiStateView);
        ry_lesson_dir.setLayoutManager(new LinearLayoutManager(mContext));

        initData();
    }

    private void initData() {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        Log.d(TAG_LOG, "initData: " + microId);
        ApiLesson.getCatalogue(mContext, microId, new ApiBase.ResponseMoldel<List<LessonDirUnitModel>>() {
            @Override
            public void onSuccess(List<LessonDirUnitModel> data) {
                mDialog.closeDialog();
                // A null or empty catalogue shows the empty state, so bindViews always gets at
                // least one unit.
                if (data == null || data.size() == 0) {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    return;
                }

                bindViews(data);
                multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            }

            @Override
            public void onFailure(int code, String message) {
                showErrorPage();
            }
        });
    }

    private void bindViews(List<LessonDirUnitModel> data) {

        for (int i = 0; i < data.size(); i++) {
            LessonDirUnitModel lessonDirUnitModel = data.get(i);
            lessonList.add(lessonDirUnitModel);
            for (int n = 0; n < lessonDirUnitModel.getList().size(); n++) {
                // Every element of a unit's list is cast to a chapter; anything else would throw
                // here.
                LessonDirChapterModel lessonDirChapterModel = (LessonDirChapterModel) lessonDirUnitModel.getList().get(n);
                lessonList.add(lessonDirChapterModel);

                // Must run before getVideoList, whose videos are appended right after the chapter
                // row.
                lessonDirChapterModel.parseVideoList();//播放列表转换

                lessonList.addAll(lessonDirChapterModel.getVideoList());
            }
        }
        // The adapter and its click listener are set up once; later calls only hand over the row
        // list.
        if (lessonDirVideoAdapter == null) {
            lessonDirVideoAdapter = new LessonDirVideoAdapter(mContext);
            lessonDirVideoAdapter.setOnDirItemListener(new LessonDirVideoAdapter.onDirItemListener() {
                @Override
                public void videoClickListener(int position) {
                    handleItemClick(position);
                }
            });
            ry_lesson_dir.setAdapter(lessonDirVideoAdapter);
        }
        lessonDirVideoAdapter.setLessonList(lessonList);

    }

    private void showErrorPage() {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        View errorView = multiStateView.getView(MultiStateView.VIEW_STATE_ERROR);
        errorView.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the catalogue request with the same microId.
                initData();
            }
        });
    }

    private void handleItemClick(int position) {
        Intent intent = getIntent();
        // Adds 2 because the caller's list starts with a title row and an intro row. Row 0 here
        // (the first unit) becomes row 2 there, which the caller scrolls to.
        intent.putExtra("position", (position + 2));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
