/*
 * Shows a course's notes inside the lesson detail screen as a lazily loaded list with
 * pull-to-refresh and paging. Each time the fragment becomes visible, it reads the purchase state
 * and current chapter from the parent LessonDetailActivity. From those it picks either the
 * all-notes view or the current-chapter view and restarts loading from page 1; the paging helper
 * then calls loadData for each page. Tapping a note row can expand it, delete it through
 * ApiLesson, or move the player to the note's time, asking for confirmation when the note belongs
 * to another chapter or video. currentChapter_ is the fragment's own record of the playing
 * chapter, refreshed through a one-shot listener after the activity switches videos.
 */
package com.lorbera.micro.lesson.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.ui.widgets.ptr.PtrFrameLayout;
import com.lorbera.framework.utils.PullRefreshAndLoadMoreHelper;
import com.lorbera.framework.utils.TLog;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.api.ApiLesson;
import com.lorbera.micro.lesson.model.LessonDirChapterModel;
import com.lorbera.micro.lesson.model.LessonIntroModel;
import com.lorbera.micro.lesson.model.LessonNoteModel;
import com.lorbera.micro.lesson.model.LessonNoteResultModel;
import com.lorbera.micro.lesson.ui.AddNoteActivity;
import com.lorbera.micro.lesson.ui.LessonDetailActivity;
import com.lorbera.micro.lesson.ui.adapter.LessonsNoteAdapter;

public class LessonDetailNoteFragment extends BaseLazyFragment {

    String TAG = "LessonDetailNoteFragment_";
    private LessonDetailActivity parentActivity;
    private ImageView iv_add_note;
    private RadioGroup rg_note;
    private RadioButton rb_lesson_note_all;
    private RadioButton rb_lesson_note_chapter;

    private PullRefreshAndLoadMoreHelper<LessonsNoteAdapter> mPLHelper;
    private RecyclerView mRecyclerview;
    private LessonsNoteAdapter mAdapter;
    private MultiStateView multiStateView;
    /**
     * Fragment-owned model of the chapter the player is on, built by setCurrentChapter. It is null
     * when the activity reports no current chapter, and in that state the chapter tab and add
     * button are hidden.
     */
    private LessonDirChapterModel currentChapter_;
    private TextView tv_empty_msg;
    private String microId;
    /**
     * When true, loadData sends an empty chapter id to fetch notes for the whole course; when
     * false, it filters by currentChapter_.
     */
    private boolean isAllNote;
    private int REQUEST_CODE_ADD_NOTE = 100;
    final int PAGE_SIZE = 15;
    private boolean isUserVisible;
    /**
     * Records whether the last sync found a current chapter. While false, the same-chapter
     * shortcut in updateChapterIdAndLoadData is skipped, so the tabs get rebuilt even if the
     * listener has since filled currentChapter_.
     */
    private boolean hasLearningRecord = true;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_lesson_detail_note;
    }

    @Override
    protected void initViewsAndEvents() {
        // Assumes the host is always LessonDetailActivity; microId is read once here and reused by
        // every request.
        parentActivity = (LessonDetailActivity) getActivity();
        microId = parentActivity.getMicroId();
        iv_add_note = $(R.id.iv_add_note);
        rg_note = $(R.id.rg_note);
        rb_lesson_note_all = $(R.id.rb_lesson_note_all);
        rb_lesson_note_chapter = $(R.id.rb_lesson_note_chapter);
        mRecyclerview = $(R.id.recyclerview);
        multiStateView = $(R.id.multiStateView);
        PtrFrameLayout ptrFrame = $(R.id.ptrFrame);

        // 初始化 PullToRefresh&loadmore辅助类
        mAdapter = new LessonsNoteAdapter(mContext);
        // The helper owns page numbering and calls loadListData with the page to fetch; loadData
        // answers asynchronously through the helper's success and fail methods.
        mPLHelper = new PullRefreshAndLoadMoreHelper<>(mContext, mRecyclerview, mAdapter, new PullRefreshAndLoadMoreHelper.OnPullRefreshAndLoadMoreListener() {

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

        // 空数据视图
        View noDataView = multiStateView.getView(2);
        // The empty-state view may be absent, so tv_empty_msg can stay null and every later write
        // checks it first.
        if (noDataView != null) {
            tv_empty_msg = (TextView) noDataView.findViewById(R.id.emptyMsg);
        }
        initEvent();
    }

    /**
     * Builds a new model holding only id, name, current video and purchase flag, instead of
     * keeping the activity's instance.
     */
    private void setCurrentChapter(LessonDirChapterModel chapter) {
        currentChapter_ = new LessonDirChapterModel();
        currentChapter_.setId(chapter.getId());
        currentChapter_.setName(chapter.getName());
        currentChapter_.setCurrentVideo(chapter.getCurrentVideo());
        currentChapter_.setIfBuy(chapter.getIfBuy());
    }

    @Override
    protected void onFirstUserVisible() {
        TLog.i(TAG, "onFirstUserVisible");
        isUserVisible = true;
        // Both visibility callbacks re-sync, so returning to this tab picks up a chapter or
        // purchase change made elsewhere.
        updateChapterIdAndLoadData();
    }

    @Override
    protected void onUserVisible() {
        TLog.i(TAG, "onUserVisible");
        isUserVisible = true;
        updateChapterIdAndLoadData();
    }

    @Override
    protected void onUserInvisible() {
        //标记视图不可见
        isUserVisible = false;
        TLog.i(TAG, "onUserInvisible");
    }

    private void initEvent() {
        // isAllNote is set before loadingStart(1) because loadData reads it. Programmatic
        // setChecked calls in updateChapterIdAndLoadData also land here when the checked button
        // changes.
        rg_note.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedID) {
                if (checkedID == R.id.rb_lesson_note_all) {
                    isAllNote = true;
                    mPLHelper.resetView();
                    mPLHelper.loadingStart(1);
                } else {
                    isAllNote = false;
                    mPLHelper.resetView();
                    mPLHelper.loadingStart(1);
                }
            }
        });

        iv_add_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add button is shown only after updateChapterIdAndLoadData has set
                // currentChapter_, so it is expected to be non-null on this path.
                LessonDirChapterModel currentChapter = currentChapter_;
                Intent intent = new Intent(mContext, AddNoteActivity.class);
                intent.putExtra("is_add", 0);
                intent.putExtra("micro_id", microId);
                intent.putExtra("video_name", currentChapter.getCurrentVideo().getName());
                intent.putExtra("video_id", currentChapter.getCurrentVideo().getId());
                intent.putExtra("chaper_id", currentChapter.getId());
                // The player's current position is passed along so the new note is stamped at the
                // moment being watched.
                intent.putExtra("played_second", parentActivity.getPlayedSecond());
                // The result returns to onActivityResult under REQUEST_CODE_ADD_NOTE, which
                // reloads the list on success.
                startActivityForResult(intent, REQUEST_CODE_ADD_NOTE);
            }
        });

        mAdapter.setOnItemClickListener(new LessonsNoteAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                expandOrCloseNote(position);
            }

            @Override
            public void onItemMore(int position, View v) {
                deleteNote(position);
            }

            @Override
            public void onVideoClick(int position) {
                handleVideoClick(position);
            }
        });

    }

    /**
     * One-shot listener: it copies the chapter the activity reports after changeUrl, then
     * unregisters itself so later chapter changes do not overwrite currentChapter_. onDestroy
     * clears it as well.
     */
    private LessonDetailActivity.OnCurrenLessonChangedListener currenLessonChangedListener = new LessonDetailActivity.OnCurrenLessonChangedListener() {
        @Override
        public void onChanged(LessonDirChapterModel currentChapter) {
            setCurrentChapter(currentChapter);
            parentActivity.setOnCurrenLessonChangedListener(null);
        }
    };

    private void handleVideoClick(int position) {

        LessonNoteModel lessonNoteModel = mAdapter.getList().get(position);
        final String clickedChapterId = lessonNoteModel.getChapterId();
        final String clickedVideoId = lessonNoteModel.getVideoId();
        final Integer clickedVideoType = lessonNoteModel.getType();
        final String clickedVideoUrl = lessonNoteModel.getVideoUrl();
        // A null time becomes 0, so the note is played from the start of its video.
        final long clickedVideoTime = lessonNoteModel.getTime() == null ? 0 : lessonNoteModel.getTime();

        // An empty URL means the courseware is gone, so the user only gets a toast and the player
        // is left untouched.
        if (TextUtils.isEmpty(clickedVideoUrl)) {
            mToast.showMessage("抱歉！课件已被删除，无法定位到该时间~~");
            return;
        }
        // With no known chapter there is nothing to compare against, so the video switches at once
        // without a confirmation dialog.
        if (currentChapter_ == null) {
            parentActivity.setOnCurrenLessonChangedListener(currenLessonChangedListener);
            parentActivity.changeUrl(clickedChapterId, clickedVideoId, clickedVideoType, clickedVideoUrl, clickedVideoTime);
            return;
        }

        final String currentChapterId = currentChapter_.getId();
        final String currentVideoId = currentChapter_.getCurrentVideo().getId();
        // Same chapter and same video: only a seek is needed, using the note's time value as is,
        // with no reload and no dialog.
        if (currentChapterId.equals(clickedChapterId) && currentVideoId.equals(clickedVideoId)) {

            parentActivity.seekTo(clickedVideoTime);
        } else {

            // Notes from a preview lesson get a differently worded confirmation text.
            String message = lessonNoteModel.isPrepareLesson() ? "确定要播放 <" + lessonNoteModel.getChapterName() + "> 的 <" + lessonNoteModel.getTitle() + "> 的预习课吗？" : "确定要播放 <" + lessonNoteModel.getChapterName() + "> 的 <" + lessonNoteModel.getTitle() + "> 吗？";
            mDialog.showConfirmDialog("提示", message, new Runnable() {
                @Override
                public void run() {

                    // The listener is registered before changeUrl so the chapter change that
                    // changeUrl triggers updates currentChapter_.
                    parentActivity.setOnCurrenLessonChangedListener(currenLessonChangedListener);
                    parentActivity.changeUrl(clickedChapterId, clickedVideoId, clickedVideoType, clickedVideoUrl, clickedVideoTime);
                }
            });
        }
    }

    private void expandOrCloseNote(int position) {

        LessonNoteModel noteModel = mAdapter.getList().get(position);
        // Taps do nothing on notes whose content is too short for the adapter to show an expand
        // toggle.
        if (!LessonsNoteAdapter.showExpandTxt(noteModel.getContent())) return;
        noteModel.setExpand(!noteModel.isExpand());
        mAdapter.dataSetChangeItemChanged(position);
    }

    /**
     * The row position is captured at tap time and that same index is removed when the server
     * confirms. On failure, the server's message is shown in a dialog.
     */
    private void deleteNote(final int position) {

        mDialog.showLoadingDialog();
        LessonNoteModel noteModel = mAdapter.getList().get(position);
        ApiLesson.deletedMicroNote(mContext, noteModel.getId(), new ApiBase.ResponseMoldel<Object>() {

            @Override
            public void onSuccess(Object data) {
                mDialog.closeDialog();
                mAdapter.dataSetChangeItemRemoved(position);

            }

            @Override
            public void onFailure(int code, String exception) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, exception);
            }
        });
    }

    private void updateChapterIdAndLoadData() {
        LessonIntroModel lessonIntroModel = parentActivity.getLessonIntro();
        // The course intro may not be loaded yet; in that case nothing changes, and the next
        // visibility callback tries again.
        if (lessonIntroModel == null) {
            return;
        }
        Integer ifBuy = lessonIntroModel.getIfBuy();
        // A missing or zero purchase flag blocks notes entirely: the tabs and add button are
        // hidden, the list is forced to the empty state with a purchase prompt, and no request is
        // sent.
        if (ifBuy == null || ifBuy == 0) {
            rg_note.setVisibility(View.GONE);
            mPLHelper.resetView();
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            if (tv_empty_msg != null) {
                tv_empty_msg.setText("购买课程后才能使用笔记功能哦！");
            }
            iv_add_note.setVisibility(View.GONE);
            return;
        }
        rg_note.setVisibility(View.VISIBLE);
        if (tv_empty_msg != null) {
            tv_empty_msg.setText("您暂未添加任何笔记~~");
        }
        LessonDirChapterModel currentChapter = parentActivity.getCurrentChapter();
        // With no chapter in progress, only the all-notes list is available, and hasLearningRecord
        // is cleared so the next sync with a chapter rebuilds the tabs.
        if (currentChapter == null) {
            rb_lesson_note_all.setChecked(true);
            rb_lesson_note_chapter.setVisibility(View.GONE);
            iv_add_note.setVisibility(View.GONE);
            isAllNote = true;
            currentChapter_ = null;
            mPLHelper.resetView();
            mPLHelper.loadingStart(1);
            hasLearningRecord = false;
            return;
        }
        // If the chapter has not changed since the last sync, only its current video is refreshed.
        // For example, moving from video 1 to video 2 of the same chapter keeps the loaded list
        // and scroll position instead of reloading.
        if (hasLearningRecord && currentChapter_ != null && currentChapter_.getId().equals(currentChapter.getId())) {
            currentChapter_.setCurrentVideo(currentChapter.getCurrentVideo());
            return;
        }
        setCurrentChapter(currentChapter);

        // The chapter's own purchase flag decides the default tab: purchased chapters open on
        // chapter notes with the add button shown; others fall back to all notes.
        Integer chapterIfBuy = currentChapter.getIfBuy();
        if (chapterIfBuy != null && chapterIfBuy != 0) {
            rb_lesson_note_chapter.setChecked(true);
            rb_lesson_note_chapter.setVisibility(View.VISIBLE);
            iv_add_note.setVisibility(View.VISIBLE);
            isAllNote = false;
        } else {
            rb_lesson_note_all.setChecked(true);
            rb_lesson_note_chapter.setVisibility(View.GONE);
            iv_add_note.setVisibility(View.GONE);
            isAllNote = true;
        }
        // Any chapter change, or the first chapter found, restarts the list from page 1.
        mPLHelper.resetView();
        mPLHelper.loadingStart(1);
        hasLearningRecord = true;
    }

    private void loadData(int page) {
        // The chapter filter applies only in chapter mode with a known chapter; otherwise the
        // empty id requests the whole course.
        String chapterId = !isAllNote && currentChapter_ != null ? currentChapter_.getId() : "";
        ApiLesson.getMicroNoteList(mContext, "0", microId, chapterId, page, PAGE_SIZE, new ApiBase.ResponseMoldel<LessonNoteResultModel>() {
            @Override
            public void onSuccess(LessonNoteResultModel data) {
                mPLHelper.loadingSuccessByTotalCount(data.getDatas(), data.getTotal(), PAGE_SIZE);
            }

            @Override
            public void onFailure(int code, String exception) {
                mPLHelper.loadingFail(exception);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful add from AddNoteActivity reloads the list; a cancelled add leaves the
        // current pages as they are.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_ADD_NOTE) {
            mToast.showMessage("添加成功");
            mPLHelper.resetView();
            mPLHelper.loadingStart(1);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears any pending chapter listener so the activity does not call back into this
        // fragment after it is destroyed.
        parentActivity.setOnCurrenLessonChangedListener(null);
    }

}
