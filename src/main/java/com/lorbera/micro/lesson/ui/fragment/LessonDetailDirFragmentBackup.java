/*
 * Shows a lesson's table of contents in a RecyclerView inside LessonDetailActivity, fetching it
 * with ApiLesson.getCatalogue once the activity's intro model is available. The fetched units are
 * flattened into one list: a type-1 header built from the intro, then for each unit a type-2 row
 * followed by that unit's chapter rows. The activity drives the fragment through tryLoadData,
 * updateDir, refreshData and setCurrentLearningPosition, and the fragment calls back into the
 * activity to play video or place an order. currentPlayingPosition marks the highlighted row and
 * is shared by binding, highlighting and play handling, while isLoading drops new loads while a
 * request is in flight.
 */
package com.lorbera.micro.lesson.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.utils.TLog;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.api.ApiLesson;
import com.lorbera.micro.lesson.model.LessonCoursewareModel;
import com.lorbera.micro.lesson.model.LessonDirChapterContentModel;
import com.lorbera.micro.lesson.model.LessonDirChapterModel;
import com.lorbera.micro.lesson.model.LessonDirUnitModel;
import com.lorbera.micro.lesson.model.LessonIntroModel;
import com.lorbera.micro.lesson.model.LessonLearningRecordModel;
import com.lorbera.micro.lesson.model.LessonTryAndSeeModel;
import com.lorbera.micro.lesson.ui.LessonDetailActivity;
import com.lorbera.micro.lesson.ui.adapter.LessonsDirAdapter;
import com.lorbera.micro.lesson.ui.lessonCoursewareActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程目录
 *
 */
public class LessonDetailDirFragmentBackup extends BaseLazyFragment{

    String TAG = LessonDetailActivity.TAG_FRAGMENT;
    String TAG_ = "LessonDetailDirFragment_";

    private MultiStateView multiStateView;
    private RecyclerView mRecyclerview;

    private String microId;

    private LessonDetailActivity parentActivity;
    private LessonsDirAdapter mAdapter;

    /**
     * Index of the row named by the intro's learning record, set in bindViews; -2 means no such
     * row and is restored by resetLastLearningTag.
     */
    private int lastLearningTag = -2;
    /**
     * Index in listLessonDir of the highlighted row, or -1 when none is highlighted.
     */
    private int currentPlayingPosition = -1;

    /**
     * Flattened rows: header at 0, then each unit row followed by its chapters; bindViews clears
     * and refills this same object on every successful load.
     */
    private List<LessonDirChapterModel> listLessonDir = new ArrayList<>();

    boolean isLoading; // 是否正在加载(防重复请求)

    /**
     * Returns the live list, not a copy, so a caller sees later reloads.
     */
    public List<LessonDirChapterModel> getListLessonDir() {
        return listLessonDir;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TLog.i(TAG,"LessonDetailDirFragment - onCreate");

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_lesson_detail_dir;
    }

    @Override
    protected void initViewsAndEvents() {
        TLog.i(TAG,"initViewsAndEvents: " + hashCode());

        // The cast requires the host to be LessonDetailActivity; microId is read once here and is
        // read again only by refreshData.
        parentActivity = (LessonDetailActivity)getActivity();

        microId = parentActivity.getMicroId();

        multiStateView = $(R.id.multiStateView);
        mRecyclerview = $(R.id.recyclerview);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    protected void onFirstUserVisible() {

        TLog.i(TAG,"LessonDetailDirFragment -- onFirstUserVisible");

        // bindViews needs the intro model, so without it nothing loads here and the activity must
        // call tryLoadData once the intro arrives.
        if(parentActivity.getLessonIntro() != null){
            tryLoadData();
        }
    }


    /**
     * 尝试加载目录数据
     */
    public void tryLoadData() {

        // 第一次加载时控件未初始化，取消加载，等调用完initViews时再加载
        if (mRecyclerview == null) {
            return;
        }

        // A non-empty list means a load already succeeded, so tryLoadData fetches at most once;
        // updateDir, refreshData and the retry button call loadData directly and skip this check.
        if (listLessonDir.size() > 0) {
            return;
        }

        loadData();
    }

    private void loadData(){

        if(isLoading){
            return;
        }

        TLog.i(TAG_,"loadData() ... ");

        // Set before the request and cleared in both callbacks, so calls made while a request is
        // pending return early.
        isLoading = true;

        // 3: 加载中
        multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        ApiLesson.getCatalogue(mContext, microId, new ApiBase.ResponseMoldel<List<LessonDirUnitModel>>() {
            @Override
            public void onSuccess(List<LessonDirUnitModel> lessonDirUnitModels) {

                isLoading = false;

                // bindViews returns without touching the list when the intro is null, yet the view
                // still switches to the content state below.
                bindViews(lessonDirUnitModels);

                // 0: 内容
                multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            }

            @Override
            public void onFailure(int code, String errorMsg) {

                isLoading = false;

                showErrorPage();
            }
        });
    }

    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    // extend methods
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    public void updateDir(){
        // Clears the highlight before reloading; bindViews sets it again only when a learning
        // record matches a row.
        currentPlayingPosition = -1;
        loadData();
    }

    /**
     * Highlights the first row whose id equals chapterId; with no match currentPlayingPosition
     * keeps its old value.
     */
    public void setCurrentLearningPosition(String chapterId,boolean isCurrentPlay){
        if(TextUtils.isEmpty(chapterId)){
            return;
        }
        if(listLessonDir.size() == 0){
            return;
        }
        TLog.i(TAG,"setCurrentLearningPosition");
        // A non-empty list means bindViews already ran setAdapter, so mAdapter exists here; the
        // old row is redrawn so it loses its highlight.
        if(currentPlayingPosition != -1){
            mAdapter.notifyItemChanged(currentPlayingPosition);
        }
        for(int i=0;i<listLessonDir.size();i++){
            LessonDirChapterModel model = listLessonDir.get(i);
            String id = model.getId();
            if(!TextUtils.isEmpty(id) && id.equals(chapterId)){
                currentPlayingPosition = i;
                if(mAdapter != null){
                    mAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }


    private void bindViews(List<LessonDirUnitModel> list){

        LessonIntroModel lessonIntro = parentActivity.getLessonIntro();

        if (lessonIntro == null) {
            return;
        }

        // The header is added first, so index 0 holds the type-1 row; the knowledge-list updates
        // here and in updateCurrentPosition depend on that.
        LessonDirChapterModel firstModel = getTopModel(lessonIntro);

        listLessonDir.clear();
        listLessonDir.add(firstModel); // 顶部添加整体介绍

        LessonLearningRecordModel learningModel = lessonIntro.getMicrolectureLearningRecordVO();
        // An empty id is used when there is no record, which hasLearningRecord treats as none.
        String chapterIdL ;
        if (learningModel != null) {
            chapterIdL = learningModel.getChapterId();
        } else {
            chapterIdL = "";
        }

        LessonDirChapterModel chapter ;
        // For units A with chapters a1, a2 and B with no chapters, the list becomes [header, A,
        // a1, a2, B]; a null list would throw here.
        for(LessonDirUnitModel unitModel : list){

            chapter = new LessonDirChapterModel();
            // 2: 单元
            chapter.setType(2);
            chapter.setName(unitModel.getName());
            chapter.setId(unitModel.getId());

            listLessonDir.add(chapter);

            List<LessonDirChapterModel> chapterList = unitModel.getList();
            if(chapterList != null && chapterList.size() > 0){
                listLessonDir.addAll(chapterList);
            }
        }

        // 是否有最后学习记录
        if(hasLearningRecord(chapterIdL)){

            // Scans all rows, unit rows included since they carry unit ids, and stops at the first
            // id match, setting both indices to it and copying that chapter's knowledge list onto
            // the header.
            for(int i=0;i<listLessonDir.size();i++){

                chapter = listLessonDir.get(i);

                String id = chapter.getId();

                if(!TextUtils.isEmpty(id) && id.equals(chapterIdL)){

                    currentPlayingPosition = i;
                    lastLearningTag = i;

                    LessonDirChapterContentModel contentModel = chapter.getMicrolectureContent();
                    if(contentModel != null){
                        final LessonDirChapterModel dirModel = listLessonDir.get(0);
                        if (dirModel != null && dirModel.getType() == 1) {
                            // 更新知识点展示
                            dirModel.setKnowledgeList(contentModel.getKnowledgeList());
                        }
                    }
                    break;
                }
            }
        }

        setAdapter(listLessonDir);
    }


    /**
     * Returns false for a null, empty or "0" chapter id, and true for any other value.
     */
    private boolean hasLearningRecord(String chapterId){

        if(TextUtils.isEmpty(chapterId)){
            return false;
        }else{
            if(chapterId.equals("0")){
                return false;
            }
        }

        return true;
    }

    /**
     * When getIfPackage() is 1 the header gets empty try-and-see text; otherwise structure 1
     * selects the single text and any other structure the routine text, so
     * getMicrolectureSystemVO() must be non-null in that case.
     */
    private LessonDirChapterModel getTopModel(LessonIntroModel lessonIntro){

        int structure = lessonIntro.getIfPackage();
        String seeText = "";
        if(structure != 1){

            LessonTryAndSeeModel systemVO = lessonIntro.getMicrolectureSystemVO();
            if (lessonIntro.getStructure() == 1) {
                seeText = systemVO.getSingleText();
            } else {
                seeText = systemVO.getRoutineText();
            }
        }

        LessonDirChapterModel model = new LessonDirChapterModel();
        // 1: 顶部整体介绍
        model.setType(1);
        model.setTryAndSeeInfo(seeText);

        return model;
    }

    /**
     * Only the first call builds the adapter with the given list; later calls just refresh, and
     * bindViews always passes listLessonDir.
     */
    private void setAdapter(List<LessonDirChapterModel> list){
        if(mAdapter != null){
            mAdapter.notifyDataSetChanged();
            return;
        }
        mAdapter = new LessonsDirAdapter(mContext);
        mAdapter.setModelList(list);
        mRecyclerview.setAdapter(mAdapter);
    }

    /**
     * Ignores rows whose learning and preview content are both empty before applying the purchase
     * rules.
     */
    private void handleItemClick(int position, boolean isCurrentPlay){

        final LessonDirChapterModel chapterModel = mAdapter.getModelList().get(position);
        final LessonDirChapterContentModel learningVideo = chapterModel.getMicrolectureContent();
        final LessonDirChapterContentModel previewVideo = chapterModel.getMicrolecturePreviewContentVO();
        if (LessonsDirAdapter.emptyLesson(learningVideo) && LessonsDirAdapter.emptyLesson(previewVideo)) {
            return;
        }

        int position_ = currentPlayingPosition;

        handlePlayEvent(position, isCurrentPlay);
    }

    /**
     * 考虑课程条目的各种情形
     *
     */
    private void handlePlayEvent(int position, boolean isCurrentPlay) {

        // Checks run in order: bought rows play; structure 1 plays a preview when getSingleMinue()
        // is positive; getRoutineType() 1 does the same using getRoutineMinue(); otherwise a
        // lesson-count trial applies; every other case offers purchase.
        List<LessonDirChapterModel> list = mAdapter.getModelList();
        final LessonDirChapterModel model = list.get(position);

        // 是否已购买课程
        if (model.getIfBuy() != null && model.getIfBuy() == 1) {
            updateCurrentPosition(position, isCurrentPlay);

            // Bought rows, like rows inside the lesson-count trial, go to playVideo, while
            // minute-limited previews go to prepareForPlay.
            parentActivity.playVideo(model);
            return;
        }

        LessonIntroModel lessonIntro = parentActivity.getLessonIntro();

        // 单节微课/周期微课(部分可播放)/常规微课(系列微课的某一课时)
        LessonTryAndSeeModel systemVO = lessonIntro.getMicrolectureSystemVO();
        if (lessonIntro.getStructure() == 1) { // 单节微课(部分可播放)

            Integer singleMinue = systemVO.getSingleMinue();
            if (singleMinue != null && singleMinue > 0) {

                updateCurrentPosition(position, isCurrentPlay);

                parentActivity.prepareForPlay(model);

            } else {
                toBuy(model);
            }
            return;
        }

        // 系列微课
        if (systemVO.getRoutineType() == 1) {

            Integer routineMinue = systemVO.getRoutineMinue();
            if (routineMinue != null && routineMinue > 0) {

                updateCurrentPosition(position, isCurrentPlay);

                parentActivity.prepareForPlay(model);

            } else {
                toBuy(model);
            }
            return;
        }

        // 试看的系列微课: 根据课时序号判断是否可以播放
        Integer chapterNumber = systemVO.getChapterNumber();
        if (chapterNumber != null && chapterNumber > 0) {

            int times = 0;
            // Counts type-0 lesson rows from the top through the tapped row; with
            // getChapterNumber() 2 and rows [header, unit, c1, c2, unit, c3], tapping c2 gives 2
            // and plays, while c3 gives 3 and offers purchase.
            for (int i = 0; i <= position; i++) {
                int type = list.get(i).getType();
                // 0: 课时
                if (type == 0) {
                    times++;
                }
            }

            if (times <= chapterNumber) {

                updateCurrentPosition(position, isCurrentPlay);

                parentActivity.playVideo(model);
            } else {
                toBuy(model);
            }

        } else {
            toBuy(model);
        }
    }

    /**
     * Redraws the previous row when the selection moves, redraws the new row, and on a change
     * copies the new chapter's knowledge list onto the header; the comparisons must come before
     * currentPlayingPosition is overwritten at the end.
     */
    private void updateCurrentPosition(int currentPosition,boolean isCurrentPlay){

        List<LessonDirChapterModel> modelList = mAdapter.getModelList();

        if(currentPlayingPosition != currentPosition){
            if (currentPlayingPosition != -1) {
                mAdapter.notifyItemChanged(currentPlayingPosition);
            }
        }

        if (isCurrentPlay) {
            mAdapter.notifyItemChanged(currentPosition);
        }
        else {
            mAdapter.notifyItemChanged(currentPosition);
        }

        if(currentPlayingPosition != currentPosition){
            LessonDirChapterContentModel model = modelList.get(currentPosition).getMicrolectureContent();
            if(model != null){
                final LessonDirChapterModel dirModel = modelList.get(0);
                if (dirModel != null && dirModel.getType() == 1) {
                    dirModel.setKnowledgeList(model.getKnowledgeList());
                    mAdapter.notifyItemChanged(0);
                }
            }
        }

        currentPlayingPosition = currentPosition;
    }

    private void toCoursewareActivity(int position){
        // getMicrolectureContent() must be non-null for this row, and the cast requires the file
        // list to be an ArrayList of Parcelable items.
        List<LessonCoursewareModel> list = mAdapter.getModelList().get(position).getMicrolectureContent().getFileList();
        if(list != null && list.size() > 0){
            Intent intent = new Intent(mContext,lessonCoursewareActivity.class);
            intent.putParcelableArrayListExtra("fileList", (ArrayList<? extends Parcelable>) list);
            startActivity(intent);
        }
    }

    /**
     * @param lessonDirChapterModel 单课程购买时使用
     */
    private void toBuy(final LessonDirChapterModel lessonDirChapterModel){

        // In VIP mode confirming only closes the activity; otherwise confirming asks the activity
        // to place an order with 1 and this row.
        if (parentActivity.isVipMode()) {
            mDialog.showConfirmDialog(null, "您还未购买此课程哦", "去购买", "取消", new Runnable() {
                @Override
                public void run() {
                    parentActivity.finish();
                }
            });

        } else {
            mDialog.showConfirmDialog(null, "是否单独购买本节课程？", "去购买", "取消", new Runnable() {
                @Override
                public void run() {

                    // 去购买本节课程
                    parentActivity.placeOrder(1, lessonDirChapterModel);
                }
            });
        }
    }


    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    // helper methods
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    private void showErrorPage(){

        // 1: 错误页
        multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);

        // The retry button inside the error view calls loadData directly, so it reloads even when
        // the list already has rows.
        multiStateView.getView(1).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
    }


    /*********************
     *
     * activity 中可调用方法:
     *
     **********************/

    public void refreshData() {

        // Picks up the activity's current id before fetching; if a request is still pending,
        // loadData returns early and the new id is used on the next load.
        microId = parentActivity.getMicroId();

        loadData();
    }

    public void resetLastLearningTag(){
        lastLearningTag = -2;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Later visibility changes do nothing; loading happens only on first visibility or through
     * calls from the activity.
     */
    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }
}
