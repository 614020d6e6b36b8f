/*
 * Shows a course's catalogue as one flat RecyclerView list and decides, on each video tap, whether
 * to play it, give a timed trial or ask the user to buy. Loading waits for the parent
 * LessonDetailActivity to have the intro, then fetches units through ApiLesson.getCatalogue. It
 * flattens them into listChapter as a top row, unit headers and chapters, and restores the last
 * learned video from the intro's learning record. The two current-position fields index into that
 * flat list and into one chapter's video list; the position-update methods move the playing flag
 * and refresh only the affected rows. Playback, purchase and ordering are passed on to the parent
 * activity.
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
import com.lorbera.micro.lesson.model.LessonDirVideoModel;
import com.lorbera.micro.lesson.model.LessonIntroModel;
import com.lorbera.micro.lesson.model.LessonLearningRecordModel;
import com.lorbera.micro.lesson.model.LessonTryAndSeeModel;
import com.lorbera.micro.lesson.ui.LessonDetailActivity;
import com.lorbera.micro.lesson.ui.adapter.LessonsDirAdapter;
import com.lorbera.micro.lesson.ui.lessonCoursewareActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程目录 fragment
 */
public class LessonDetailDirFragment extends BaseLazyFragment {
    /**
     * Logs share the activity's fragment tag; loadData logs under TAG_ instead.
     */
    String TAG = LessonDetailActivity.TAG_FRAGMENT;
    String TAG_ = "LessonDetailDirFragment_";
    private LessonsDirAdapter mAdapter;
    private MultiStateView multiStateView;
    private RecyclerView mRecyclerview;
    /**
     * Marks "no video selected" in both position fields; real positions are non-negative list
     * indexes.
     */
    private final int POSITION_NONE = -1;
    /**
     * Set by the first tap on a video with a URL, or by setAlreadyPlayed. Until then, tapping the
     * already-current video still runs handlePlayEvent, which is how a position restored from the
     * learning record gets its first play.
     */
    private boolean hasPlayed = false;

    /**
     * Index into listChapter of the chapter holding the playing video, paired with
     * currentVideoPosition for that chapter's video list. Both are reset on every rebuild in
     * bindViews and are always checked together.
     */
    private int currentChapterPosition= POSITION_NONE;
    private int currentVideoPosition = POSITION_NONE;
    private LessonDetailActivity parentActivity;
    /**
     * Stops loadData from starting overlapping requests; only the two API callbacks clear it.
     */
    boolean isLoading;
    /**
     * 目录数据
     */
    private List<LessonDirChapterModel> listChapter = new ArrayList<>();
    private String microId;

    /**
     * Returns the live list, not a copy. Row 0 is the top item (type 1); after it, each unit adds
     * a header row (type 2) followed by that unit's chapter rows in server order.
     */
    public List<LessonDirChapterModel> getListLessonDir() {
        return listChapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TLog.i(TAG, "LessonDetailDirFragment - onCreate");
    }

    // --------------------------------------- 标准部分 start  --------------------------------------- //

    /**
     * 加载布局
     *
     * @return 布局 id
     */
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_lesson_detail_dir;
    }

    /**
     * 为 view 设置数据等
     */
    @Override
    protected void initViewsAndEvents() {
        TLog.i(TAG, "initViewsAndEvents: " + hashCode());
        // The cast ties this fragment to LessonDetailActivity, which every later parentActivity
        // call depends on. microId is read here and read again only in refreshData.
        parentActivity = (LessonDetailActivity) getActivity();
        microId = parentActivity.getMicroId();

        multiStateView = $(R.id.multiStateView);

        // tryLoadData treats a null mRecyclerview as meaning the views are not built yet, and does
        // nothing.
        mRecyclerview = $(R.id.recyclerview);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
    }

    /**
     * Visibility changes do nothing; data is fetched from onFirstUserVisible and afterwards only
     * through tryLoadData, updateDir or refreshData.
     */
    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {
    }

    /**
     * fragment 的第一次可见
     * 首次加载数据等
     */
    @Override
    protected void onFirstUserVisible() {
        TLog.i(TAG, "LessonDetailDirFragment -- onFirstUserVisible");
        LessonIntroModel intro = parentActivity.getLessonIntro();
        // Both the top row and the position restore need the intro. When it is still null here,
        // nothing loads until tryLoadData is called again.
        if (intro != null) {
            tryLoadData();
        }
    }

    // --------------------------------------- 标准部分 end  --------------------------------------- //

    public void tryLoadData() {
        // Returns before the views exist and once any row is present, so repeated calls fetch at
        // most once. A forced reload goes through updateDir or refreshData.
        if (mRecyclerview == null) {
            return;
        }
        if (listChapter.size() > 0) {
            return;
        }
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // A call made while a request is in flight is dropped, not queued.
        if (isLoading) {
            return;
        }
        TLog.i(TAG_, "loadData() ... ");
        isLoading = true;
        // 3: 加载中
        multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        // 加载目录
        ApiLesson.getCatalogue(mContext, microId, new ApiBase.ResponseMoldel<List<LessonDirUnitModel>>() {
            @Override
            public void onSuccess(List<LessonDirUnitModel> data) {
                isLoading = false;
                // bindViews runs before the state switch. If the intro is null it returns without
                // touching the list, and the content state is still shown.
                bindViews(data);
                // 0: 内容
                multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            }

            @Override
            public void onFailure(int status, String message) {
                isLoading = false;
                // Failure leaves listChapter as it was and swaps in the error page with its retry
                // button.
                showErrorPage();
            }
        });
    }


    /**
     * 更新课程列表
     */
    public void updateDir() {
        // Unlike tryLoadData, this reloads even when rows exist; it is still subject to the
        // isLoading guard.
        loadData();
    }

    private void bindViews(List<LessonDirUnitModel> listDir) {
        LessonIntroModel intro = parentActivity.getLessonIntro();
        if (intro == null) {
            return;
        }
        LessonDirChapterModel topModel = getTopModel(intro);
        listChapter.clear();
        // Positions are reset together with the list because old indexes would point at rows of
        // the previous catalogue.
        currentChapterPosition = POSITION_NONE;
        currentVideoPosition = POSITION_NONE;
        listChapter.add(topModel);

        // unit
        for (int i = 0; i < listDir.size(); i++) {
            LessonDirUnitModel unitModel = listDir.get(i);
            // Each unit becomes its own header row, so a chapter's index is shifted by the top row
            // and by every earlier unit header. Example: units with 2 and 1 chapters give rows
            // top, unit, ch, ch, unit, ch, so the third chapter sits at index 5.
            LessonDirChapterModel modelUnit = new LessonDirChapterModel();
            // 2: 单元
            modelUnit.setType(2);
            modelUnit.setName(unitModel.getName());
            modelUnit.setId(unitModel.getId());
            listChapter.add(modelUnit);
            // chapter
            List<LessonDirChapterModel> listDirInner = unitModel.getList();
            if (listDirInner != null && listDirInner.size() > 0) {
                for (int j = 0; j < listDirInner.size(); j++) {
                    LessonDirChapterModel modelInner = listDirInner.get(j);
                    // Each chapter's video list is derived from its content and stored back here,
                    // because selection, playback and restore all read getVideoList.
                    List<LessonDirVideoModel> listVideo = modelInner.getVideoListByLessonDirContent();
                    modelInner.setVideoList(listVideo);
                    listChapter.add(modelInner);
                }
            }
        }

        // 游标定位
        LessonLearningRecordModel model = intro.getMicrolectureLearningRecordVO();
        // The restore is skipped when the record has no chapter id, has chapter id "0", or has no
        // content id.
        String chapterId = model.getChapterId();
        if (!TextUtils.isEmpty(chapterId) && !chapterId.equals("0") ) {
            String videoId = model.getContentId();
            if (!TextUtils.isEmpty(videoId)) {
                for (int i = 0; i < listChapter.size(); i++) {
                    LessonDirChapterModel chapter = listChapter.get(i);
                    // Unit header rows also carry ids, so the first row in list order with a
                    // matching id is taken. The outer break stops after that row whether or not
                    // one of its videos matched.
                    if (!TextUtils.isEmpty(chapter.getId()) && chapter.getId().equals(chapterId)) {
                        List<LessonDirVideoModel> videoList = chapter.getVideoList();
                        for (int j = 0; j < videoList.size(); j++) {
                            LessonDirVideoModel video = videoList.get(j);
                            if (video.getId().equals(videoId)) {
                                currentChapterPosition = i;
                                currentVideoPosition = j;
                                // Flags are set before setAdapter, so the first draw already shows
                                // the restored video as playing and its chapter expanded. The
                                // activity is told the chapter, but playback is not started.
                                video.setPlaying(true);
                                chapter.setCurrentVideo(video);
                                chapter.setExpanding(true);
                                parentActivity.updateCurrentChapter(chapter);
                                break;
                            }
                        }
                        break;
                    }
                }
            }
        }

        setAdapter(listChapter);
    }

    /**
     * 获取顶部数据
     *
     * @param intro 详情接口返回的对象
     * @return 目录接口的对象
     */
    private LessonDirChapterModel getTopModel(LessonIntroModel intro) {
        // 解析微课系统
        String tryAndSeeInfo = "";
        // 封包微课 不显示微课系统文字
        if (intro.getIfPackage() != 1) {
            // Package courses (ifPackage 1) keep an empty text. Otherwise structure 1 picks the
            // single-course text and any other value picks the routine text.
            LessonTryAndSeeModel model = intro.getMicrolectureSystemVO();
            if (intro.getStructure() == 1) {
                tryAndSeeInfo = model.getSingleText();
            } else {
                tryAndSeeInfo = model.getRoutineText();
            }
        }
        LessonDirChapterModel topModel = new LessonDirChapterModel();
        // 1: 顶部固定 item
        topModel.setType(1);
        // The top row belongs to no chapter; updateCurrentPosition later fills its knowledge list.
        topModel.setTryAndSeeInfo(tryAndSeeInfo);

        return topModel;
    }

    private void setAdapter(List<LessonDirChapterModel> listData) {
        // When an adapter already exists, only notifyDataSetChanged is called and the list is not
        // passed again. bindViews always refills the same listChapter object that was given to the
        // adapter when it was built.
        if (mAdapter != null) {
            // 修改 cell 数据
            mAdapter.notifyDataSetChanged();
        } else {
            // 新建 - adapter
            mAdapter = new LessonsDirAdapter(mContext);
            mAdapter.setModelList(listData);
            mAdapter.setOnItemClickListener(new LessonsDirAdapter.OnItemClickListener() {
                @Override
                public void onVideoClick(int chapterPosition, int videoPosition) {
                    handleItemClick(chapterPosition, videoPosition);
                }

                @Override
                public void onCoursewareClick(int position) {
                    toCoursewareActivity(position);
                }
            });
            mRecyclerview.setAdapter(mAdapter);
        }
    }

    /**
     * cell 的点击事件
     * 点击后 尝试播放视频
     *
     * @param chapPosition  章节 position
     * @param videoPosition 视频 position
     */
    private void handleItemClick(int chapPosition, int videoPosition) {
        // Both positions come from the adapter callback and index the adapter's model list.
        List<LessonDirChapterModel> listData = mAdapter.getModelList();

        LessonDirChapterModel chapterModel = listData.get(chapPosition);
        List<LessonDirVideoModel> videoList = chapterModel.getVideoList();
        LessonDirVideoModel videoModel = videoList.get(videoPosition);
        String url = videoModel.getVideoUrl();
        // A video without a URL is ignored entirely; neither the position nor hasPlayed changes.
        if (TextUtils.isEmpty(url)) {
            return;
        } else {
            // A different video always goes through handlePlayEvent; the current one does so only
            // before the first play. Example: with chapter 3, video 0 restored, the first tap on
            // it plays and a second tap does nothing.
            if (currentChapterPosition != chapPosition || currentVideoPosition != videoPosition) {
                handlePlayEvent(chapPosition, videoPosition);
            } else {
                // 播放的是同一集
                if (!hasPlayed) {
                    handlePlayEvent(chapPosition, videoPosition);
                }
            }
            // Set even when handlePlayEvent ended in the purchase dialog.
            hasPlayed = true;
        }

    }

    private void handlePlayEvent(int chapPosition, int videoPosition) {
        List<LessonDirChapterModel> listData = mAdapter.getModelList();
        LessonDirChapterModel chapter = listData.get(chapPosition);
        LessonDirVideoModel videoModel = chapter.getVideoList().get(videoPosition);

        // 如果该 chapter 已购买 则直接播放
        if (chapter.getIfBuy() != null && chapter.getIfBuy() == 1) {
            updateCurrentPosition(chapPosition, videoPosition);

            chapter.setCurrentVideo(videoModel);
            parentActivity.playVideo(chapter);
            return;
        }

        LessonIntroModel intro = parentActivity.getLessonIntro();
        /*
            1 - 获取微课系统对象
         */
        LessonTryAndSeeModel systemModel = intro.getMicrolectureSystemVO();

        /*
            2 - 判断课程结构 是否单次课程
        */
        if (intro.getStructure() == 1) {
            /*
                单次课程：走「时长限制分钟」逻辑，有试看时长才可试看
             */
            Integer singleMinuteNumber = systemModel.getSingleMinue();
            // For structure 1, only the single-course trial minutes decide: null or zero leads to
            // purchase. The return keeps the routine and count rules from running.
            if (singleMinuteNumber != null && singleMinuteNumber > 0) {
                updateCurrentPosition(chapPosition, videoPosition);

                chapter.setCurrentVideo(videoModel);
                parentActivity.prepareForPlay(chapter);
            } else {
                // 触发购买
                toBuy(chapter);
            }
            return;
        }
        /*
            3 - 判断例行类型
         */
        if (systemModel.getRoutineType() == 1) {
            /*
                例行课程：走「时长限制分钟」逻辑，有试看时长才可试看
             */
            Integer routineMinuteNumber = systemModel.getRoutineMinue();
            // With routine type 1, only the routine trial minutes decide, in the same way as
            // above.
            if (routineMinuteNumber != null && routineMinuteNumber > 0) {
                updateCurrentPosition(chapPosition, videoPosition);

                chapter.setCurrentVideo(videoModel);
                parentActivity.prepareForPlay(chapter);
            } else {
                // 触发购买
                toBuy(chapter);
            }
            return;
        }
        /*
            4 - 按课程块数量限制：
                统计到当前位置为止的课程块序号，不超过可试看数量时允许播放，否则去购买
        */
        Integer customVideoCount = systemModel.getChapterNumber();
        // Counts chapter rows (type 0) from the top through the tapped row, across all units, and
        // compares that ordinal with the allowed number. Example: with rows top, unit, A, B, unit,
        // C and chapterNumber 2, A and B count 1 and 2 and play, while C counts 3 and calls toBuy.
        // A null or zero limit always means purchase.
        if (customVideoCount != null && customVideoCount > 0) {
            int videoCount = 0;
            for (int i = 0; i <= chapPosition; i++) {
                LessonDirChapterModel item = listData.get(i);
                // 0: 课程块
                if (item.getType() == 0) {
                    videoCount++;
                }
            }
            if (videoCount <= customVideoCount) {
                updateCurrentPosition(chapPosition, videoPosition);

                chapter.setCurrentVideo(videoModel);
                parentActivity.playVideo(chapter);
            } else {
                toBuy(chapter);
            }
        } else {
            toBuy(chapter);
        }
    }

    /**
     * 更新当前播放条目的状态
     *
     * @param newChapterPosition 新章节 position
     * @param newVideoPosition   新视频 position
     */
    private void updateCurrentPosition(int newChapterPosition, int newVideoPosition) {
        // Repeating the current position changes nothing. For a position restored by bindViews,
        // this also means the top row's knowledge list is not filled on its first play.
        if (currentChapterPosition == newChapterPosition && currentVideoPosition == newVideoPosition) {
            return;
        }

        List<LessonDirChapterModel> listData = mAdapter.getModelList();
        // When old and new videos share a chapter, the old row is not refreshed separately,
        // because the refresh of the new row below covers it.
        if (currentChapterPosition != POSITION_NONE && currentVideoPosition != POSITION_NONE) {
            LessonDirChapterModel oldChapter = listData.get(currentChapterPosition);
            LessonDirVideoModel oldVideo = oldChapter.getVideoList().get(currentVideoPosition);
            // 旧的
            oldVideo.setPlaying(false);

            // 旧章节块刷新
            if (currentChapterPosition != newChapterPosition) {
                mAdapter.notifyItemChanged(currentChapterPosition);
            }
        }
        // 新课程
        LessonDirChapterModel newChapter = listData.get(newChapterPosition);
        LessonDirVideoModel newVideo = newChapter.getVideoList().get(newVideoPosition);
        newVideo.setPlaying(true);
        // 新的
        mAdapter.notifyItemChanged(newChapterPosition);

        // The top row's knowledge list follows the chapter, so it is replaced only when the
        // chapter changes and the new chapter has content. Row 0 is checked for type 1 before
        // being written.
        if (currentChapterPosition != newChapterPosition) {
            // 新章节块的知识点要在顶部显示的
            LessonDirChapterContentModel content = listData.get(newChapterPosition).getMicrolectureContent();
            if (content != null) {
                LessonDirChapterModel topModel = listData.get(0);
                if (topModel != null && topModel.getType() == 1) {
                    topModel.setKnowledgeList(content.getKnowledgeList());
                    mAdapter.notifyItemChanged(0);
                }
            }
        }

        // Stored last because the checks above compare against the old values.
        currentChapterPosition = newChapterPosition;
        currentVideoPosition = newVideoPosition;
    }

    public void updateCurrentPositionByNoteClick(String lectureId, String contentId, int type) {
        // Both ids are required and type must be 1 or 2; type is not used past this check. A list
        // holding only the top row has nothing to select.
        if (TextUtils.isEmpty(lectureId) || TextUtils.isEmpty(contentId)) {
            return;
        }
        if (type != 1 && type != 2) {
            return;
        }
        if (listChapter.size() <=1) {
            return;
        }
        TLog.i(TAG, "setCurrentLearningPosition");
        LessonDirChapterModel chapter;
        LessonDirVideoModel video;
        // 旧的
        if (currentChapterPosition != POSITION_NONE && currentVideoPosition != POSITION_NONE) {
            chapter = listChapter.get(currentChapterPosition);
            video = chapter.getVideoList().get(currentVideoPosition);
            video.setPlaying(false);
            if (mAdapter != null) {
                mAdapter.notifyItemChanged(currentChapterPosition);
            }
        }

        // 新的
        for (int i = 0; i < listChapter.size(); i++) {
            chapter = listChapter.get(i);
            // Matches lectureId against row ids and then contentId against that row's video ids;
            // only the first matching row is searched. Unlike updateCurrentPosition, this neither
            // fills the top row's knowledge list nor starts playback; it only tells the activity
            // the chapter.
            if (!TextUtils.isEmpty(chapter.getId()) && chapter.getId().equals(lectureId)) {
                List<LessonDirVideoModel> listVideo = chapter.getVideoList();
                if (listVideo == null || listVideo.size() == 0) {
                    return;
                }
                for (int j = 0; j < listVideo.size(); j++) {
                    video = listVideo.get(j);
                    if (!TextUtils.isEmpty(video.getId()) && video.getId().equals(contentId)) {
                        video.setPlaying(true);
                        currentChapterPosition = i;
                        currentVideoPosition = j;
                        chapter.setCurrentVideo(video);
                        chapter.setExpanding(true);
                        if (mAdapter != null) {
                            mAdapter.notifyItemChanged(currentChapterPosition);
                        }
                        parentActivity.updateCurrentChapter(chapter);
                        break;
                    }
                }
                break;
            }
        }

    }

    /**
     * 跳转课件页
     *
     * @param chapPosition 课程 position
     */
    private void toCoursewareActivity(int chapPosition) {

        // Opens the courseware screen only when the chapter's content has files. The list goes in
        // the "fileList" extra, and the cast requires it to be an ArrayList of Parcelable items at
        // runtime.
        List<LessonDirChapterModel> listData = mAdapter.getModelList();

        LessonDirChapterModel chapterModel = listData.get(chapPosition);
        LessonDirChapterContentModel contentModel = chapterModel.getMicrolectureContent();
        List<LessonCoursewareModel> listFile = contentModel.getFileList();
        if (listFile != null && listFile.size() > 0) {
            Intent intent = new Intent(mContext, lessonCoursewareActivity.class);
            intent.putParcelableArrayListExtra("fileList", (ArrayList<? extends Parcelable>) listFile);
            startActivity(intent);
        }
    }

    /**
     * 弹出对话框 去购买
     *
     * @param lessonDirModel 要购买的章节
     */
    private void toBuy(final LessonDirChapterModel lessonDirModel) {
        // In VIP mode, confirming closes the parent activity. Otherwise, confirming calls
        // placeOrder with 1 and this chapter.
        if (parentActivity.isVipMode()) {
            mDialog.showConfirmDialog(null, "\u60a8\u8fd8\u672a\u8d2d\u4e70\u6b64\u8bfe\u7a0b\u54e6", "\u53bb\u8d2d\u4e70", "\u53d6\u6d88", new Runnable() {
                @Override
                public void run() {
                    parentActivity.finish();
                }
            });
        } else {
            mDialog.showConfirmDialog(null, "\u662f\u5426\u5355\u72ec\u8d2d\u4e70\u672c\u8282\u8bfe\u7a0b\uff1f", "\u53bb\u8d2d\u4e70", "\u53d6\u6d88", new Runnable() {
                @Override
                public void run() {
                    parentActivity.placeOrder(1, lessonDirModel);
                }
            });
        }
    }

    private void showErrorPage() {
        // 1: 错误页
        multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        // The error layout is child 1 of the state view. Each failure sets a new listener, which
        // replaces the previous one, so retries never stack.
        View view = multiStateView.getView(1);
        view.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    /**
     * 用户操作完成后的刷新
     */
    public void refreshData() {
        // Rereads microId from the activity before reloading, so a changed id takes effect. The
        // reload is skipped if one is already running.
        microId = parentActivity.getMicroId();
        loadData();
    }

    /**
     * Lets callers mark the current video as already played, so the next tap on it does not call
     * handlePlayEvent.
     */
    public void setAlreadyPlayed() {
        hasPlayed = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
