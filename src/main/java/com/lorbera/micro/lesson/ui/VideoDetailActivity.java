/*
 * Plays one lesson video picked from a list passed in the launch extras, gates playback behind a
 * purchase or a timed trial, and under the player shows two tabs: the user's paged notes for the
 * current video and a pager of exercises with a score dialog. Startup runs getBundleExtras, then
 * initViewsAndEvents; exercises and lesson info load in parallel, and the lesson-info callback
 * stores lessonIntro and calls bindViews, which picks the playback path and then calls initData to
 * set the title and load the first notes page. A purchase goes through placeOrder, the pay
 * activity, onActivityResult and buySuccess. Player callbacks keep playedSecond current, enforce
 * the trial limit and drive auto-rotation, and finish sends the learning record. Many handlers
 * read lessonIntro, which stays null until getMicroInfo succeeds.
 */
package com.lorbera.micro.lesson.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.CustomRatingBar;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.ui.widgets.SwipeItemLayout;
import com.lorbera.framework.utils.CrashReportUtil;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.KeyboardUtil;
import com.lorbera.framework.utils.TLog;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.api.ApiLesson;
import com.lorbera.micro.lesson.model.ExercisesModel;
import com.lorbera.micro.lesson.model.LessonDirVideoModel;
import com.lorbera.micro.lesson.model.LessonIntroModel;
import com.lorbera.micro.lesson.model.LessonNoteModel;
import com.lorbera.micro.lesson.model.LessonNoteResultModel;
import com.lorbera.micro.lesson.model.LessonPlaceOrderModel;
import com.lorbera.micro.lesson.ui.adapter.LessonsNoteAdapter;
import com.lorbera.micro.lesson.ui.adapter.VideoDetailAdapter;
import com.lorbera.micro.lesson.ui.fragment.ExercisesFragment;
import com.lorbera.micro.lesson.model.LessonLearningRecordModel;
import com.lorbera.framework.ui.widgets.CanScrollViewPager;
import com.lorbera.micro.lesson.ui.widget.TryToSeeVideo;
import com.lorbera.micro.lesson.util.ScreenRotateUtils;
import com.lorbera.paylib.activity.PayModeActivity;
import com.lorbera.recordvideo.utils.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;

public class VideoDetailActivity extends BaseActivity {

    private LinearLayout ll_lesson_try_to_see;
    private TextView tv_try_finish;
    private TextView tv_lesson_try_to_see;
    private TextView tv_lesson_buy;
    private View view_lesson_temp;
    private String microId;
    private ArrayList<LessonDirVideoModel> videoList;
    /**
     * Index into videoList of the video on screen. It comes from the extras when history is 0, and
     * from the learning record in initData when history is 1. Note saving, note loading and the
     * learning record all read the current video through it.
     */
    private int videoListId;
    private LessonIntroModel lessonIntro;
    private TryToSeeVideo videoplayer;
    private TextView tv_add_note;
    private MultiStateView multiStateView;
    private SmartRefreshLayout refreshLayout;
    private NestedScrollView nes_all;
    private TextView tv_update;
    private TextView tv_title;
    private ImageView iv_title_back;
    private LessonsNoteAdapter mAdapter;
    private String contentId;
    private RecyclerView ry_video;
    private RecyclerView ry_note;
    private RelativeLayout rl_answer;
    private RelativeLayout rl_answer_small;
    /**
     * Placeholder only; initView replaces it with the screen width scaled to a 1280x720 frame and
     * applies it to the player container.
     */
    int playerHeightPortrait = 100;
    private TextView tv_note;
    private LinearLayout ll_empty;
    private TextView tv_exercises;
    private CanScrollViewPager vp_exercises;
    private TextView tv_next;
    private AlertDialog alertDialog;
    private EditText ed_title;
    private EditText ed_content;
    /**
     * Number of notes requested per page; load-more requests page+1 with this size.
     */
    private int PAGE_SIZE = 10;
    /**
     * Starts as "0" and is replaced from the extras or the learning record. onNewIntent may set it
     * to null when the new intent has no chapterId extra, which is why several methods test it for
     * null.
     */
    private String chapterId = "0";
    private ArrayList<Fragment> fragmentArrayList;
    /**
     * Pager index that tv_next jumps to while it shows the next-question label; showNextButton
     * sets it.
     */
    private int nextFragment;
    private ArrayList<ExercisesModel> exercises;
    private ExercisesAdapter exercisesAdapter;
    private android.app.AlertDialog finDialog;
    /**
     * Count of exercises with a nonzero state, rebuilt on each isFinish call.
     */
    private int isFinish;
    private TextView tv_mark;
    /**
     * Number of correct answers counted by showMark for the score.
     */
    private int tureNubmber;
    /**
     * Number of choices marked with isTrue 3 on the current exercise; confirming an answer needs
     * it to be above zero.
     */
    private int isChooise;
    /**
     * Drives both the title lookup in initData and the resume-from-record branch in bindViews.
     */
    private int history;
    private VideoDetailAdapter videoDetailAdapter;
    /**
     * Set to 0 while the large answer button is shown and to 1 while the small one is shown. The
     * tab handlers use it to pick which of the two buttons to show or hide.
     */
    private int isBig;
    private int mDianPingPosition;
    /**
     * Last value from the player's progress listener. It is sent with new notes and with the
     * learning record, and a value of zero makes addLearningRecord skip the request.
     */
    private long playedSecond;
    private final int NO_LIMIT=-1;
    /**
     * Trial cut-off compared against each progress value. NO_LIMIT disables the check;
     * prepareForPlay sets it to minutes*60, so a 3-minute trial gives 180.
     */
    private int tryToSeeSecond = NO_LIMIT;
    /**
     * Request code shared by adding and editing notes, so onActivityResult reloads the first page
     * after either one.
     */
    private int REQUEST_CODE_ADD_NOTE = 102;
    private int page=1;

    /**
     * Buy types passed to the order API; placeOrder also maps them to the two request codes below.
     */
    public static final int BUY_TYPE_SINGLE=1;
    public static final int BUY_TYPE_ALL=2;
    private static final int REQUEST_CODE_BUY_ALL=100;
    private static final int REQUEST_CODE_BUY_SINGLE=101;

    /**
     * True when the lesson's ifMicroVip is non-null and non-zero; bindViews then hides the
     * per-chapter buy button.
     */
    private boolean vipMode;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The list must be non-empty, because the log line below reads the entry at videoListId
        // even when history is not 0.
        microId = (String) extras.get("microId");
        videoList = extras.getParcelableArrayList("videoList");
        history = extras.getInt("history",0);
        // Only the list flow carries a position. For history entries, videoListId stays 0 and
        // chapterId stays "0" until initData finds the recorded video.
        if(history == 0){
            // The cast unboxes the extra, so this flow needs the videoListId extra to be present.
            videoListId = (int) extras.get("videoListId");
            chapterId = videoList.get(videoListId).getChapterId();
        }

        Log.d(TAG_LOG, "getBundleExtras: "+videoList.get(videoListId).getChapterId());
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_video_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        // initView must run first because it binds ry_video and ry_note, which initRecycle uses.
        // The two network calls after it run independently and finish in any order.
        initView();
        initRecycle();
        loadExercises();
        getMicroInfo();
    }

    /**
     * Sets up the horizontal list of sibling videos and the vertical notes list with their click
     * handling.
     */
    private void initRecycle() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ry_video.setLayoutManager(manager);
        videoDetailAdapter = new VideoDetailAdapter(mContext);
        // Adds a 12dp left offset to every video card through SpacesItemDecoration.
        ry_video.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(mContext,12)));
        ry_video.setAdapter(videoDetailAdapter);
        videoDetailAdapter.setLessonDirVideoModels(videoList);
        videoDetailAdapter.notifyDataSetChanged();
        videoDetailAdapter.setItemClick(new VideoDetailAdapter.ItemClick() {
            @Override
            public void onItemListener(int position) {
                Log.d(TAG_LOG, "onItemListener: "+videoList.get(position).getChapterId());
                if (microId != null) {
                    Intent intent = new Intent(mContext, VideoDetailActivity.class);
                    intent.putExtra("microId", microId);
                    intent.putExtra("videoListId", position);
                    intent.putExtra("history", 0);
                    intent.putExtra("chapterId",videoList.get(position).getChapterId());
                    startActivity(intent);
                }
            }
        });

        ry_note.setLayoutManager(new LinearLayoutManager(mContext));
        // The swipe touch listener lets note rows slide open to show their swipe actions.
        ry_note.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(mContext));
        mAdapter = new LessonsNoteAdapter(mContext);
        mAdapter.setOnItemClickListener(new LessonsNoteAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A row tap only expands or collapses the note text; editing and deleting go
                // through the more popup.
                expandOrCloseNote(position);
            }

            @Override
            public void onVideoClick(int position) {

            }

            @Override
            public void onItemMore(final int position, View paramView) {
                showMoreDialog(position, paramView);
            }
        });
        ry_note.setAdapter(mAdapter);
    }

    // Structure 1 takes its trial length from the single setting and every other structure
    // from the routine setting.
    private Integer getTryToSeeMinutes(){
        if(lessonIntro.getStructure()==1){
            return lessonIntro.getMicrolectureSystemVO().getSingleMinue();
        }
        return lessonIntro.getMicrolectureSystemVO().getRoutineMinue();
    }

    /**
     * Shows the trial panel in place of playback and resets the player to position 0. It is called
     * only after the caller checks that the trial minutes are non-null and positive; the check
     * inside repeats that test before it sets the limit and the labels.
     */
    public void prepareForPlay(){
        videoplayer.setSeekToInAdvance(0);
        videoplayer.reset();
        view_lesson_temp.setVisibility(View.GONE);
        videoplayer.startButton.setVisibility(View.GONE);
        ll_lesson_try_to_see.setVisibility(View.VISIBLE);
        int tryToSeeMinutes = getTryToSeeMinutes();
        if (tryToSeeMinutes > 0) {
            // Seconds of trial; for example, 5 minutes gives 300, and the progress listener cuts
            // playback once a reported value reaches it.
            tryToSeeSecond=tryToSeeMinutes*60;
            tv_try_finish.setVisibility(View.GONE);
            tv_lesson_try_to_see.setText("试看" + tryToSeeMinutes + "分钟");
            // The buy label shows the single-chapter price, matching the price that placeOrder(1)
            // charges.
            tv_lesson_buy.setText(lessonIntro.getChapterPrice() + "元解锁本节");
        }
    }

    /**
     * Opens a small focusable popup under the tapped row's more button with edit and delete
     * actions for the note at position.
     */
    private void showMoreDialog(final int position, View view) {
        View popupView = View.inflate(mContext, R.layout.popup_note_more,null);
        final PopupWindow popupWindow=new PopupWindow(popupView,ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        // A transparent background drawable is set so that outside touches dismiss the popup.
        ColorDrawable dw=new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(view,0,0);

        TextView tv_change = (TextView) popupView.findViewById(R.id.tv_change);
        TextView tv_delete = (TextView) popupView.findViewById(R.id.tv_delete);

        tv_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddNoteActivity.class);
                // is_add 1 opens AddNoteActivity in edit mode with the note's id, title and
                // content. The shared request code makes onActivityResult reload page one when it
                // returns OK.
                intent.putExtra("is_add",1);
                intent.putExtra("note_id",mAdapter.getList().get(position).getId());
                intent.putExtra("video_name",mAdapter.getList().get(position).getTitle());
                intent.putExtra("video_content",mAdapter.getList().get(position).getContent());
                startActivityForResult(intent,REQUEST_CODE_ADD_NOTE);
                popupWindow.dismiss();
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed before the confirm dialog opens; the delete itself runs only
                // after the user confirms.
                popupWindow.dismiss();
                mDialog.showConfirmDialog("提示", "确定要删除吗？", new Runnable() {
                    @Override
                    public void run() {
                        deleteNote(position);
                    }
                });
            }
        });
    }

    /**
     * Deletes the note on the server and, on success, removes the row at the same position locally
     * without refetching the page.
     */
    private void deleteNote(final int position) {
        mDialog.showLoadingDialog();
        // The model is read before the async call, so the id sent is the one the user confirmed.
        final LessonNoteModel lessonNoteModel = mAdapter.getList().get(position);
        ApiLesson.deletedMicroNote(mContext, lessonNoteModel.getId(), new ApiBase.ResponseMoldel<Object>() {
            @Override
            public void onSuccess(Object data) {
                mDialog.closeDialog();
                mAdapter.dataSetChangeItemRemoved(position);
            }

            @Override
            public void onFailure(int code, String msg) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, msg);
            }
        });
    }

    /**
     * Toggles the note's expanded flag only when the adapter reports the text long enough to need
     * it; short notes ignore taps.
     */
    private void expandOrCloseNote(int position) {
        LessonNoteModel lessonNoteModel = mAdapter.getList().get(position);
        boolean canExpand= LessonsNoteAdapter.showExpandTxt(lessonNoteModel.getContent());
        if(!canExpand){
            return;
        }
        lessonNoteModel.setExpand(!lessonNoteModel.isExpand());
        mAdapter.dataSetChangeItemChanged(position);
    }

    /**
     * Page 1 replaces the list, and higher pages append to it. Every path closes both the refresh
     * and the load-more indicators so the layout never stays stuck loading.
     */
    private void loadData(final int page) {
        Log.d(TAG_LOG, "loadData: "+chapterId+"===videoListId:"+videoList.get(videoListId).getId()+"=====page:"+page);
        if(page==1){
            multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        }
        // The note query is scoped by the current video's id, the lesson id and the current
        // chapterId.
        ApiLesson.getMicroNoteList(mContext, videoList.get(videoListId).getId(),
                microId, chapterId, page, PAGE_SIZE,
                new ApiBase.ResponseMoldel<LessonNoteResultModel>() {
            @Override
            public void onSuccess(LessonNoteResultModel lessonNoteResultModel) {
                if(page==1){
                    // An empty first page switches to the empty view and returns without touching
                    // the adapter.
                    if (lessonNoteResultModel.getDatas().size() == 0) {
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        return;
                    } else {
                        mAdapter.setList(lessonNoteResultModel.getDatas());
                    }
                }else{
                    // While the empty view is showing, later pages are dropped instead of
                    // appended, so no rows appear under the empty state.
                    if (multiStateView.getViewState() == MultiStateView.VIEW_STATE_EMPTY) {
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        return;
                    } else {
                        mAdapter.addList(lessonNoteResultModel.getDatas());
                    }
                }
                multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                mAdapter.notifyDataSetChanged();
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(int code, String msg) {
                // Shows the error view and binds its retry button to a fresh first-page load.
                multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(
                        R.id.retry
                ).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData(1);
                    }
                });
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Fetches the exercise set for the lesson and rebuilds the pager. The finish dialog's continue
     * button calls it again to start a new round.
     */
    private void loadExercises() {
        ApiLesson.getAiExercises(mContext, microId, new ApiBase.ResponseMoldel<ArrayList<ExercisesModel>>() {
            @Override
            public void onSuccess(ArrayList<ExercisesModel> exercisesModels) {
                exercises=new ArrayList<>();
                exercises = exercisesModels;
                setViewpager();
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure an empty list is kept so that clickExercises can show the empty view
                // instead of reading a null list.
                if (exercises == null) {
                    exercises = new ArrayList<>();
                }
            }
        });
    }

    /**
     * Builds one ExercisesFragment per exercise and installs a new pager adapter over them.
     */
    private void setViewpager() {
        if(fragmentArrayList!=null){
            fragmentArrayList.clear();
        }else{
            fragmentArrayList=new ArrayList<>();
        }
        for (int i = 0; i < exercises.size(); i++) {
            // Resetting every state to 0 makes isFinish count answers from scratch for this round.
            exercises.get(i).setState(0);
            ExercisesFragment exercisesFragment = new ExercisesFragment();
            Bundle bundle=new Bundle();
            bundle.putParcelable("exercises",exercises.get(i));
            bundle.putInt("sum",exercises.size());
            // Order is 1-based, so the first of 5 exercises gets order 1 and sum 5.
            bundle.putInt("order",i+1);
            exercisesFragment.setArguments(bundle);
            fragmentArrayList.add(exercisesFragment);
        }
        exercisesAdapter = new ExercisesAdapter(getSupportFragmentManager());
        vp_exercises.setAdapter(exercisesAdapter);
        vp_exercises.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Scrolls the outer view so the pager sits just below the video list whenever the
                // page changes.
                nes_all.scrollTo(0,ry_video.getBottom());
                // The fragment's isVisiableSure flag records that a choice was made there; if it
                // is set, the confirm button comes back for that page.
                if(((ExercisesFragment) fragmentArrayList.get(position)).isVisiableSure != 1){
                    tv_next.setVisibility(View.GONE);
                }else{
                    showNextButton(position+1,0);
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Keeps up to four pages on each side alive, so answered fragments keep their views and
        // flags while the user pages around.
        vp_exercises.setOffscreenPageLimit(4);
    }

    /**
     * A position equal to the page count is past the last exercise and is ignored, so the pager
     * stays on the final page.
     */
    public void onNextFragment(int position) {
        if (position == fragmentArrayList.size()) {
            return;
        }
        vp_exercises.setCurrentItem(position);
    }

    /**
     * Mode 0 shows the confirm label and marks the current fragment so the button returns when the
     * user pages back. Any other mode shows the next-question label. Either way, position is
     * stored as the page tv_next moves to.
     */
    public void showNextButton(int position, int mode) {
        if (mode == 0) {
            tv_next.setText("确认答案");
            int currentItem = vp_exercises.getCurrentItem();
            ((ExercisesFragment) fragmentArrayList.get(currentItem)).isVisiableSure=1;
        } else {
            tv_next.setText("下一题");
        }
        nextFragment = position;
        tv_next.setVisibility(View.VISIBLE);
    }
    /**
     * Sets the update line and title, resolves the current video for history entries, then loads
     * the first page of notes.
     */
    private void initData() {
        videoplayer.posterImageView.setImageResource(R.drawable.lesson_default_cover);
        tv_update.setText(TextUtils.isEmpty(lessonIntro.getChapterNew())?"暂无更新":"最近更新："+lessonIntro.getChapterNew());
        if (history == 0) {
            tv_title.setText(videoList.get(videoListId).getName());
        } else if (history == 1) {
            // For history entries, videoList is scanned for the recorded contentId. A match
            // updates the title, chapterId and videoListId; with no match the previous values
            // stay.
            contentId = lessonIntro.getMicrolectureLearningRecordVO().getContentId();
            for (int i = 0; i < videoList.size(); i++) {
                if (contentId.equals(videoList.get(i).getId())) {
                    tv_title.setText(videoList.get(i).getName());
                    chapterId=videoList.get(i).getChapterId();
                    videoListId=i;
                }
            }
        }
        // loadData takes the page as its argument, so resetting the counter after the call still
        // leaves it at 1 for the next load-more.
        loadData(1);
        page=1;
    }

    private void getMicroInfo(){
        // Loads the lesson info behind a blocking dialog. On failure lessonIntro stays null, and
        // handlers that check it do nothing.
        mDialog.showLoadingDialog();
        ApiLesson.getMicroInfo(mContext, microId, new ApiBase.ResponseMoldel<LessonIntroModel>() {
            @Override
            public void onSuccess(LessonIntroModel lessonIntroModel) {
                mDialog.closeDialog();
                lessonIntro = lessonIntroModel;
                Integer ifMicroVip = lessonIntro.getIfMicroVip();
                // A null or 0 ifMicroVip is treated as single purchase, so the per-chapter buy
                // button stays visible.
                if(ifMicroVip == null || ifMicroVip == 0){
                    //单独购买
                    vipMode=false;
                }else{
                    //vip直播课
                    vipMode=true;
                }
                bindViews();
            }

            @Override
            public void onFailure(int code, String msg) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, msg);
            }
        });
    }
    /**
     * Serves the prebuilt fragments from fragmentArrayList. The count comes from exercises, which
     * setViewpager keeps the same size as that list.
     */
    public class ExercisesAdapter extends FragmentStatePagerAdapter {
        private FragmentManager mFragmentManager;
        private FragmentTransaction mCurTransaction = null;
        public ExercisesAdapter(FragmentManager fm) {
            super(fm);
            this.mFragmentManager = fm;
        }
        @Override
        public Fragment getItem(int position) {
            return fragmentArrayList.get(position);
        }
        @Override
        public int getCount() {
            return exercises.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Counts exercises whose state is no longer 0. For example, with 5 exercises the dialog opens
     * when the count reaches 5, and nothing happens at 4.
     */
    public void isFinish(){
        isFinish = 0;
        for (int i = 0; i < exercises.size(); i++) {
            if(exercises.get(i).getState()!=0){
                isFinish++;
            }
        }
        // The summary dialog opens once every exercise has a nonzero state.
        if(isFinish == exercises.size()){
            showFinDialog();
        }
    }
    /**
     * Shows the round summary with the score. Every button hides tv_next, and the continue button
     * also loads a new exercise set.
     */
    private void showFinDialog() {
        View view = View.inflate(mContext, R.layout.dialog_fin_exercises,null);
        finDialog = new android.app.AlertDialog.Builder(mContext)
                .setView(view)
                .create();
        finDialog.show();
        // Touches outside the dialog do not close it, so it ends only through its three buttons.
        finDialog.setCanceledOnTouchOutside(false);

        Window dialogWindow = finDialog.getWindow();
        dialogWindow.setBackgroundDrawable(null);

        // tv_mark is stored in the field before showMark runs, because showMark writes the score
        // into it.
        tv_mark = (TextView) view.findViewById(R.id.tv_mark);
        TextView tv_history = (TextView) view.findViewById(R.id.tv_history);
        TextView tv_continue = (TextView) view.findViewById(R.id.tv_continue);
        ImageView iv_dialog_close = (ImageView) view.findViewById(R.id.iv_dialog_close);

        showMark();

        tv_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_next.setVisibility(View.GONE);
                finDialog.dismiss();
            }
        });
        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_next.setVisibility(View.GONE);
                loadExercises();
                finDialog.dismiss();
            }
        });
        iv_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_next.setVisibility(View.GONE);
                finDialog.dismiss();
            }
        });
    }

    /**
     * Scores the round and writes it as a percentage into tv_mark.
     */
    private void showMark() {
        tureNubmber=0;
        for (int i = 0; i < exercises.size(); i++) {
            // For type 1, every choice flagged isTrue 1 adds one point.
            if(exercises.get(i).getType() == 1){
                for (int j = 0; j < exercises.get(i).getAiExercisesChoiceVOList().size(); j++) {
                    if(exercises.get(i).getAiExercisesChoiceVOList().get(j).getIsTrue()==1){
                        tureNubmber++;
                    }
                }
            }else{
                // For other types, the answer string is split on commas and compared, position by
                // position, with the types of the choices whose isTrue is nonzero. The exercise
                // scores only when both have the same length and each type equals the split string
                // at the same place.
                ArrayList<Object> arrayList=new ArrayList<>();
                String answer = exercises.get(i).getAnswer().toString();
                String[] s = answer.split(",");
                for (int j = 0; j < exercises.get(i).getAiExercisesChoiceVOList().size(); j++) {
                    if(exercises.get(i).getAiExercisesChoiceVOList().get(j).getIsTrue()!=0){
                        arrayList.add(exercises.get(i).getAiExercisesChoiceVOList().get(j).getType());
                    }
                }
                if(Arrays.equals(s, arrayList.toArray())){
                    tureNubmber++;
                }
            }
        }
        Log.d(TAG_LOG, "showMark: "+tureNubmber+exercises.size()+tureNubmber/exercises.size());
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);
        // Float division with at most two decimals; for example, 3 of 4 gives 75 and 2 of 3 gives
        // 66.67.
        String result = numberFormat.format((float) tureNubmber / (float) exercises.size() * 100);
        tv_mark.setText("您本次成绩为" + result + "％，需要再次练习吗？");
    }

    /**
     * Applies purchase and VIP state to the controls, picks how playback starts, and finally calls
     * initData.
     */
    private void bindViews() {
        if(vipMode){
            tv_lesson_buy.setVisibility(View.GONE);
        }else{
            tv_lesson_buy.setVisibility(View.VISIBLE);
        }
       view_lesson_temp.setVisibility(View.VISIBLE);
        // Notes and exercises are offered only when ifBuy is 1.
        if(lessonIntro.getIfBuy()!=null&&lessonIntro.getIfBuy()==1){
            tv_add_note.setVisibility(View.VISIBLE);
            tv_exercises.setVisibility(View.VISIBLE);
        }else{
            tv_add_note.setVisibility(View.GONE);
            tv_exercises.setVisibility(View.GONE);
        }
        videoplayer.posterImageView.setImageResource(R.drawable.lesson_default_cover);
        // For a history entry, playback resumes from the recorded time converted to milliseconds;
        // for example, 90 becomes 90000. A null lessonIntro or record returns before initData, so
        // no title or notes load in that case.
        if(history == 1){
            if(lessonIntro == null){
                return;
            }
            LessonLearningRecordModel lessonLearningModel = lessonIntro.getMicrolectureLearningRecordVO();
            if(lessonLearningModel == null){
                return;
            }
            videoplayer.reset();
            videoplayer.setSeekToInAdvance(lessonLearningModel.getTime()*1000L);
            getVideoUrlAndSetUpVideo(lessonLearningModel.getVideoUrl());
            view_lesson_temp.setVisibility(View.GONE);
        }else{
            // A bought lesson plays at once. Otherwise a positive trial length shows the trial
            // panel, and no trial leads straight to a single-chapter order.
            if(lessonIntro.getIfBuy()!=null&&lessonIntro.getIfBuy() == 1){
                playVideo();
            }else {
                Integer singleMinue = getTryToSeeMinutes();

                //试听
                if(singleMinue!=null&&singleMinue>0){
                    prepareForPlay();
                }else{
                    placeOrder(BUY_TYPE_SINGLE);
                }
            }
        }
        initData();
    }

    /**
     * Marks the lesson bought after payment, or after a free order, and a whole-lesson purchase
     * also sets the package flag. It swaps the trial panel for the cover and enables the exercise
     * tab, but does not start playback.
     */
    private void buySuccess(int requestCode){
        mToast.showMessage("购买成功");
        lessonIntro.setIfBuy(1);
        if(requestCode == REQUEST_CODE_BUY_ALL){
            lessonIntro.setIfPackage(1);
        }
        view_lesson_temp.setVisibility(View.VISIBLE);
        ll_lesson_try_to_see.setVisibility(View.GONE);
        videoplayer.startButton.setVisibility(View.GONE);
        // The add-note button shows only while the notes tab is the selected one.
        if (tv_note.isSelected()) {
            tv_add_note.setVisibility(View.VISIBLE);
        } else {
            tv_add_note.setVisibility(View.GONE);
        }
        tv_exercises.setVisibility(View.VISIBLE);
    }

    /**
     * Binds every view field, sizes the player container and then installs the listeners.
     */
    private void initView() {
        tv_note = $(R.id.tv_note);
        tv_exercises = $(R.id.tv_exercises);
        vp_exercises = $(R.id.vp_exercises);
        // The notes tab starts selected and bold, and the other code reads this selection state.
        tv_note.setSelected(true);
        tv_note.setTypeface(Typeface.DEFAULT_BOLD);
        tv_next = $(R.id.tv_next);
        ll_empty = $(R.id.ll_empty);
        videoplayer = $(R.id.videoplayer);
        tv_add_note = $(R.id.tv_add_note);
        multiStateView = $(R.id.multiStateView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        ll_lesson_try_to_see = $(R.id.ll_lesson_try_to_see);
        tv_try_finish = $(R.id.tv_try_finish);
        tv_lesson_try_to_see = $(R.id.tv_lesson_try_to_see);
        tv_lesson_buy = $(R.id.tv_lesson_buy);
        view_lesson_temp = $(R.id.view_lesson_temp);
        iv_title_back = $(R.id.iv_title_back);
        tv_title = $(R.id.tv_title);
        tv_update = $(R.id.tv_update);
        ry_video = $(R.id.ry_video);
        nes_all = $(R.id.nes_all);
        ry_note = $(R.id.ry_note);
        rl_answer = $(R.id.rl_answer);
        rl_answer_small = $(R.id.rl_answer_small);
        // Both answer buttons are raised above their siblings so the scroll content does not cover
        // them.
        rl_answer.bringToFront();
        rl_answer_small.bringToFront();
        // Integer math; for example, a 1080px wide screen gives 1080*720/1280 = 607.
        playerHeightPortrait = DensityUtil.getDisplayWidth(mContext) * 720 / 1280;// 9:16
        // 标准全屏的比例设置，竖屏
        RelativeLayout rl_surfaceview_container = (RelativeLayout) findViewById(R.id.rl_surfaceview_container);
        ViewGroup.LayoutParams layoutParams = rl_surfaceview_container.getLayoutParams();
        layoutParams.height = playerHeightPortrait;
        rl_surfaceview_container.setLayoutParams(layoutParams);

        videoplayer.setSpeedControlEnable(this,true);
        videoplayer.addNoteView(true);

        // The player's own start button stays hidden; playback is started by this class.
        videoplayer.startButton.setVisibility(View.GONE);

        initListener();
    }

    private void initListener() {

        // The button's current text decides its mode. The next-question label advances the pager;
        // the confirm label checks the answer on the current page.
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tv_next.getText().toString().equals("下一题")) {
                    tv_next.setVisibility(View.GONE);
                    vp_exercises.setCurrentItem(nextFragment);
                    nes_all.scrollTo(0, ry_video.getBottom());
                } else {
                    isChooise = 0;
                    int currentItem = vp_exercises.getCurrentItem();

                    // Counts choices flagged 3 on the current exercise; at least one is required
                    // before the answer can be confirmed.
                    for (int i = 0; i <exercises.get(currentItem).getAiExercisesChoiceVOList().size() ; i++) {
                        if(exercises.get(currentItem).getAiExercisesChoiceVOList().get(i).getIsTrue()==3){
                            isChooise++;
                        }
                    }
                    if(isChooise>0){
                        // On the last exercise the button is hidden instead of being turned into a
                        // next button, since there is no next page.
                        if (currentItem == exercises.size() - 1) {
                            tv_next.setVisibility(View.GONE);
                        } else {
                            tv_next.setText("下一题");
                        }
                        ((ExercisesFragment) fragmentArrayList.get(currentItem)).sureAnswer();
                    }else{
                        mToast.showMessage("请选择答案后提交！");
                    }
                }
            }
        });
        tv_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches to the notes tab and shows whichever answer button size the scroll
                // listener last chose.
                tv_note.setSelected(true);
                tv_exercises.setSelected(false);
                if (tv_note.isSelected()) {
                    tv_note.setTypeface(Typeface.DEFAULT_BOLD);
                    tv_exercises.setTypeface(Typeface.DEFAULT);
                    clickNote();
                }
                if(isBig==0){
                    rl_answer.setVisibility(View.VISIBLE);
                }else{
                    rl_answer_small.setVisibility(View.VISIBLE);
                }
            }
        });
        tv_exercises.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches to the exercises tab and hides the answer button of the current size.
                tv_exercises.setSelected(true);
                tv_note.setSelected(false);
                if (tv_exercises.isSelected()) {
                    tv_exercises.setTypeface(Typeface.DEFAULT_BOLD);
                    tv_note.setTypeface(Typeface.DEFAULT);
                    clickExercises();
                }

                if(isBig==0){
                    rl_answer.setVisibility(View.GONE);
                }else{
                    rl_answer_small.setVisibility(View.GONE);
                }
            }
        });
        // The scroll callback needs API 23, so below it the answer button stays the large one.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            nes_all.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                    // No button swap happens while the exercises tab is selected, so the answer
                    // button stays hidden there.
                    if(tv_exercises.isSelected()){
                        return;
                    }
                    Rect rect = new Rect();
                    ry_video.getHitRect(rect);
                    // getLocalVisibleRect is true while any part of the video list is on screen.
                    // That shows the large button; once the list scrolls out of view, the small
                    // one shows instead.
                    if(ry_video.getLocalVisibleRect(rect)){
                        rl_answer.setVisibility(View.VISIBLE);
                        rl_answer_small.setVisibility(View.GONE);
                        isBig=0;
                    }else{
                        rl_answer.setVisibility(View.GONE);
                        rl_answer_small.setVisibility(View.VISIBLE);
                        isBig=1;
                    }
                }
            });
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page=1;
                loadData(page);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Pre-increment, so the first load-more after a refresh asks for page 2.
                loadData(++page);
            }
        });

        // Both answer buttons open the question list for this lesson and chapter with the same
        // extras; nothing happens before the lesson info has loaded.
        rl_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(lessonIntro == null){
                    return;
                }
                Intent intent = new Intent(VideoDetailActivity.this, LessonQuestionActivity.class);
                intent.putExtra("microId", microId);
                intent.putExtra("isBuy", lessonIntro.getIfBuy());
                intent.putExtra("chapterId", chapterId);
                intent.putExtra("is_all", 1);
                startActivity(intent);
            }
        });
        rl_answer_small.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(lessonIntro == null){
                    return;
                }
                Intent intent = new Intent(VideoDetailActivity.this, LessonQuestionActivity.class);
                intent.putExtra("microId", microId);
                intent.putExtra("isBuy", lessonIntro.getIfBuy());
                intent.putExtra("chapterId", chapterId);
                intent.putExtra("is_all", 1);
                startActivity(intent);
            }
        });

        tv_add_note.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                if (lessonIntro == null) {
                    return;
                }
                // Adding a note needs the lesson to be bought. The current title, video id,
                // chapter id and playback position go to AddNoteActivity.
                if (lessonIntro.getIfBuy() != null && lessonIntro.getIfBuy() == 1) {
                    Intent intent = new Intent(mContext, AddNoteActivity.class);
                    intent.putExtra("is_add", 0);
                    intent.putExtra("micro_id", microId);
                    intent.putExtra("video_name", tv_title.getText().toString());
                    intent.putExtra("video_id", videoList.get(videoListId).getId());
                    intent.putExtra("chaper_id", chapterId);
                    intent.putExtra("played_second",playedSecond);
                    startActivityForResult(intent, REQUEST_CODE_ADD_NOTE);
                } else {
                    mToast.showMessage("购买课程才能添加笔记哦！");
                }
            }
        });
        tv_add_note.bringToFront();

        tv_lesson_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 1 is BUY_TYPE_SINGLE, so this buys the current chapter unless placeOrder
                // switches it to a whole-lesson order.
                placeOrder(1);
            }
        });

        tv_lesson_try_to_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Also serves as the try-again button after the trial ends. The stored video path
                // must be non-empty before it is resolved and played.
                if(videoList.get(videoListId) == null || TextUtils.isEmpty(videoList.get(videoListId).getVideoUrl())){
                    mToast.showMessage("地址为空");
                    return;
                }
                ll_lesson_try_to_see.setVisibility(View.GONE);
                getVideoUrlAndSetUpVideo(videoList.get(videoListId).getVideoUrl());
            }
        });

        videoplayer.setOnCompleteListener(new TryToSeeVideo.OnCompleteListener() {
            @Override
            public void onComplete() {
                TLog.i(TAG_LOG,"onComplete");
                if(chapterId == null){
                    return;
                }
                // No rating prompt appears for unbought lessons, or for a video already graded,
                // because addMicroGrade marks ifGrade on success.
                if(lessonIntro.getIfBuy() == null || lessonIntro.getIfBuy()==0){
                    //没购买视频，不显示评分弹框
                    return;
                }
                if(lessonIntro == null || videoList.get(videoListId).getIfGrade()==0){
                    showPingFenDialog();
                }
            }
        });

        videoplayer.setOnAddNoteListener(new TryToSeeVideo.OnAddNoteListener() {
            @Override
            public void onAddNote() {
                // The quick-note dialog pauses auto-rotation and playback; its dismiss listener
                // resumes both.
                if (lessonIntro.getIfBuy() != null && lessonIntro.getIfBuy() == 1) {
                    showAddNoteDia();
                    ScreenRotateUtils.getInstance(mContext).stop();
                    JzvdStd.goOnPlayOnPause();
                } else {
                    mToast.showMessage("购买课程才能添加笔记哦！");
                }
            }
        });
        videoplayer.setOnScreenChangedListener(new TryToSeeVideo.OnScreenChangedListener() {
            @Override
            public void screenChangedByUser() {
                // After a manual screen change, sensor rotation is switched off for 3 seconds.
                // Removing the pending runnable first makes repeated changes restart the 3-second
                // wait.
                ScreenRotateUtils.getInstance(mContext).setOpenSensor(false);
                mHandler.removeCallbacks(sensorRunnable);
                mHandler.postDelayed(sensorRunnable,3000);
            }
        });
        videoplayer.setOnProgressChangeListener(new TryToSeeVideo.OnProgressChangeListener() {
            @Override
            public void onProgress(long playedMilliSecond) {
                playedSecond = playedMilliSecond;
                TLog.i(TAG_LOG,"playedSecond : " + playedMilliSecond);
                if(tryToSeeSecond == NO_LIMIT){
                    return;
                }
                // Once the reported progress reaches the trial cut-off, the player is reset,
                // fullscreen is left, and the trial panel returns with the finish notice and the
                // try-again label.
                if(playedMilliSecond>=tryToSeeSecond){
                    videoplayer.reset();
                    // 全屏时先退出全屏
                    if (videoplayer.screen == 1) {
                        Jzvd.backPress();
                    }
                    videoplayer.startButton.setVisibility(View.GONE);
                    tv_try_finish.setVisibility(View.VISIBLE);
                    ll_lesson_try_to_see.setVisibility(View.VISIBLE);
                    tv_lesson_try_to_see.setText("再次试看");
                }
            }
        });

        // The listener is registered on an application-wide singleton, so finish clears it.
        ScreenRotateUtils.getInstance(getApplicationContext()).setOrientationChangeListener(new ScreenRotateUtils.OrientationChangeListener() {
            @Override
            public void orientationChange(int degrees) {
                TLog.i(TAG_LOG, "orientationChange(): " + degrees + " --- mJzvdStd.screen: " + videoplayer.screen);
                // Rotation is acted on only when a current player exists, its state is 5 and its
                // screen is not 2.
                if (Jzvd.CURRENT_JZVD != null && videoplayer.state == 5
                        && videoplayer.screen != 2 ) {
                    // For example, 90 degrees in normal screen enters landscape fullscreen unless
                    // the rating dialog is up, and 30 or 330 degrees in fullscreen returns to
                    // normal.
                    if (((degrees >= 45 && degrees <= 315) ) && videoplayer.screen == 0) {
                        if (!pingFenDialogIsShowing) {
                            changeScreenFullLandscape(ScreenRotateUtils.orientationDirection);
                        }
                    } else if ((degrees >= 0 && degrees < 45)|| degrees >315  ){
                        if ( videoplayer.screen == 1) {
                            changeScrenNormal();
                        }
                    }
                }
            }
        });

        iv_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Shows the notes list, hides the exercise views, and shows add-note only for a bought lesson.
     */
    private void clickNote() {
        multiStateView.setVisibility(View.VISIBLE);
        vp_exercises.setVisibility(View.GONE);
        ll_empty.setVisibility(View.GONE);
        tv_next.setVisibility(View.GONE);
        if(lessonIntro.getIfBuy() != null && lessonIntro.getIfBuy() == 1){
            tv_add_note.setVisibility(View.VISIBLE);
        }else{
            tv_add_note.setVisibility(View.GONE);
        }
    }

    private void clickExercises() {
        multiStateView.setVisibility(View.GONE);
        tv_add_note.setVisibility(View.GONE);
        // With exercises present, the confirm button comes back if the current page was already
        // marked; with none, the empty view shows.
        if (exercises.size() > 0) {
            int currentItem = vp_exercises.getCurrentItem();
            if(((ExercisesFragment) fragmentArrayList.get(currentItem)).isVisiableSure==1){
                tv_next.setVisibility(View.VISIBLE);
            }else{
                tv_next.setVisibility(View.GONE);
            }
            vp_exercises.setVisibility(View.VISIBLE);
        } else {
            ll_empty.setVisibility(View.VISIBLE);
        }
    }
    /**
     * In-player quick-note dialog. The title field gets focus and the keyboard. Dismissing it by
     * cancel, outside touch or a successful save resumes rotation and playback.
     */
    private void showAddNoteDia() {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.dia_add_note,null);
        alertDialog = new AlertDialog.Builder(mContext,R.style.dialog_soft_input)
                .setView(view).create();
        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawable(null);
        alertDialog.setCanceledOnTouchOutside(true);

        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ScreenRotateUtils.getInstance(mContext).start(VideoDetailActivity.this);
                JzvdStd.goOnPlayOnResume();
                view_lesson_temp.setVisibility(View.GONE);
            }
        });

        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_save = (TextView) view.findViewById(R.id.tv_save);

        ed_title = (EditText) view.findViewById(R.id.ed_title);
        showInput(ed_title);
        ed_content = (EditText) view.findViewById(R.id.ed_content);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }
    /**
     * Focuses the field and asks the input method to show the keyboard for it.
     */
    public void showInput(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
    /**
     * Both trimmed fields must be non-empty. The note is saved against the current video and
     * chapter at the current playback position, and a failure leaves the dialog open for another
     * try.
     */
    private void save() {
        String videoName = ed_title.getText().toString().trim();
        if (TextUtils.isEmpty(videoName)) {
            mToast.showMessage("请输入视频名称");
            return;
        }
        String content = ed_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            mToast.showMessage("请输入笔记内容");
            return;
        }
        KeyboardUtil.hideSoftKeyboard(mContext,ed_content);
        mDialog.showLoadingDialog();
        ApiLesson.addMicroNote(mContext, microId, videoList.get(videoListId).getChapterId(), videoList.get(videoListId).getId(),
                1, videoName, content,playedSecond, new ApiBase.ResponseMoldel<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        mDialog.closeDialog();
                        mToast.showMessage("添加成功");
                        loadData(1);
                        page=1;
                        // Dismissing after a successful save fires the dismiss listener, which
                        // resumes playback.
                        alertDialog.dismiss();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mDialog.closeDialog();
                        mDialog.showMsgDialog(null, msg);
                    }
                });
    }


    /**
     * Read by the orientation listener so the rating dialog is not pushed aside by
     * auto-fullscreen.
     */
    boolean pingFenDialogIsShowing;
    /**
     * Rating dialog that only its two buttons can close. Both buttons clear
     * pingFenDialogIsShowing.
     */
    private void showPingFenDialog(){
        final AlertDialog mFollowDialog = new AlertDialog.Builder(mContext).create();
        mFollowDialog.show();
        pingFenDialogIsShowing = true;
        mFollowDialog.setCanceledOnTouchOutside(false);
        mFollowDialog.setCancelable(false);
        Window window = mFollowDialog.getWindow();
        window.setContentView(R.layout.dialog_pingfen);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(DensityUtil.dip2px(mContext, 300), ViewGroup.LayoutParams.WRAP_CONTENT);
        CustomRatingBar customRatingBar = (CustomRatingBar) window.findViewById(R.id.custom_rating_bar);
        // Defaults to 5 stars; the one-element array lets the listener below update it.
        final int []mGrade = {5};
        customRatingBar.setOnRatingChangeListener(new CustomRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
               // The rating is truncated, so 3.5 stars becomes 3.
               mGrade[0] = Float.valueOf(ratingCount).intValue();
            }
        });
        TextView tv_pingfen_cancel = (TextView) window.findViewById(R.id.tv_pingfen_cancel);
        TextView tv_pingfen_confirm = (TextView) window.findViewById(R.id.tv_pingfen_confirm);
        tv_pingfen_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFollowDialog.dismiss();
                pingFenDialogIsShowing=false;
            }
        });
        tv_pingfen_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFollowDialog.dismiss();
                pingFenDialogIsShowing = false;
                addMicroGrade(mGrade[0]);
            }
        });
    }

    /**
     * Sends the grade for the current chapter, with type 2 for structure 1 and 1 for every other
     * structure.
     */
    private void addMicroGrade(int grade) {
        if(lessonIntro == null || chapterId == null ){
            mToast.showMessage("评分异常，请稍后再试");
            return;
        }
        Integer structure = lessonIntro.getStructure();
        if(structure==null){
            mToast.showMessage("获取不到微课类型");
            return;
        }
        mDialog.showLoadingDialog();
        ApiLesson.addMicroGrade(mContext, structure==1?2:1,
                lessonIntro.getId(), chapterId, grade, new ApiBase.ResponseMoldel<Object>() {
            @Override
            public void onSuccess(Object data) {
                mDialog.closeDialog();
                mToast.showMessage("评分成功");
                // Every video sharing the current video's chapter is marked graded, so completing
                // any of them does not prompt again.
                for (int i = 0; i < videoList.size(); i++) {
                    if(videoList.get(videoListId).getChapterId().equals(videoList.get(i).getChapterId())){
                        videoList.get(i).setIfGrade(1);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, msg);
            }
        });
    }

    /**
     * Checks the inputs, creates the order, and either finishes a free purchase at once or hands a
     * paid one to the pay screen.
     */
    public void placeOrder(int buyType) {
        if(buyType == BUY_TYPE_SINGLE && chapterId == null){
            mToast.showMessage("当前课节为空");
            return;
        }
        if(lessonIntro==null){
            mToast.showMessage("课程信息不存在，请稍后再试");
            CrashReportUtil.postCatchedException("lessonIntro == null");
            return;
        }
        final Integer originPrice;
        // This local shadows the field and is the chapter id actually sent: empty for a
        // whole-lesson order.
        final String chapterId;
        if(buyType==BUY_TYPE_ALL){
            originPrice = lessonIntro.getMicroPresentPrice();
            chapterId = "";
        }else{
            originPrice = lessonIntro.getChapterPrice();
            chapterId = VideoDetailActivity.this.chapterId;
        }
        if (originPrice == null) {
            mToast.showMessage("价格为空");
            return;
        }

        // A single-chapter order also rejects an empty chapter id, such as an empty extra.
        if(buyType == BUY_TYPE_SINGLE && TextUtils.isEmpty(chapterId)){
            mToast.showMessage("当前课节di为空");
            return;
        }
        // A new random id is sent with each order request.
        String uuid = UUID.randomUUID().toString();
        Integer structure = lessonIntro.getStructure();
        // Structure 1 always orders as a whole lesson, but the price picked above is kept.
        if(structure!=null && structure==1){
            buyType = BUY_TYPE_ALL;
        }
        mDialog.showLoadingDialog();
        final int orderBuyType = buyType;
        ApiLesson.addMicroOrder(mContext, microId, chapterId,
                orderBuyType,
                originPrice, uuid, new ApiBase.ResponseMoldel<LessonPlaceOrderModel>() {
                    @Override
                    public void onSuccess(LessonPlaceOrderModel data) {
                        mDialog.closeDialog();
                        int requestCode;
                        if(orderBuyType == BUY_TYPE_ALL){
                            requestCode = REQUEST_CODE_BUY_ALL;
                        }else{
                            requestCode = REQUEST_CODE_BUY_SINGLE;
                        }
                        // For example, a price of 0 on a single order calls buySuccess with
                        // REQUEST_CODE_BUY_SINGLE without opening the pay screen.
                        if(originPrice!=null&&originPrice==0){
                            buySuccess(requestCode);
                            return;
                        }
                        toPayActivity(data.getOrderCode(),originPrice,requestCode);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mDialog.closeDialog();
                        mDialog.showMsgDialog(null, msg);
                    }
                });
    }

    /**
     * actionId becomes the request code that onActivityResult receives when payment finishes.
     */
    protected void toPayActivity(String orderCode,Integer price,int actionId){
        if (price == null) {
            mToast.showMessage("价格为空");
            return;
        }
        PayModeActivity.actionStart(VideoDetailActivity.this,actionId,
                "微课购买", "微课详情",orderCode,price);
    }

    private void setVideoCoverViewsGone() {
        view_lesson_temp.setVisibility(View.GONE);
        ll_lesson_try_to_see.setVisibility(View.GONE);
    }

    public void playVideo(){
        setVideoCoverViewsGone();
        // -1 equals NO_LIMIT, so a bought video is never cut off by the trial check.
        tryToSeeSecond=-1;
        LessonDirVideoModel lessonDirVideoModel = videoList.get(videoListId);
        if(lessonDirVideoModel == null || TextUtils.isEmpty(lessonDirVideoModel.getVideoUrl())){
            mToast.showMessage("视频地址为空");
            return;
        }
        videoplayer.setSeekToInAdvance(0);
        videoplayer.reset();
        getVideoUrlAndSetUpVideo(lessonDirVideoModel.getVideoUrl());
    }

    /**
     * Resolves the stored object name to a playable URL, then sets up and starts the player and a
     * background poster-frame fetch. Failures only show the message.
     */
    private void getVideoUrlAndSetUpVideo(String objectName) {
        ApiLesson.getMicroUrlByObjectName(objectName, new ApiBase.ResponseMoldel<String>() {
            @Override
            public void onSuccess(String s) {
                    videoplayer.posterImageView.setImageResource(R.drawable.lesson_default_cover);
                    updateVideoThumb(s);
                    videoplayer.setUp(s, "", 0);
                    videoplayer.startVideo();
            }

            @Override
            public void onFailure(int code, String msg) {
                mDialog.showMsgDialog(null, msg);
            }
        });
    }

    /**
     * Written on the main thread and read by the worker thread below.
     */
    String videoRealUrl = null;
    /**
     * Builds the thumbnail worker but starts it only after a full URL is known. URLs starting with
     * http are used as they are; any other value is resolved again through the object-name API.
     */
    private void updateVideoThumb(final String url) {
        videoRealUrl = null;
        final Thread getThumbThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (videoRealUrl == null) return;
                MediaMetadataRetriever media = null;
                try {
                    media = new MediaMetadataRetriever();
                    media.setDataSource(videoRealUrl, new HashMap<String, String>());
                    // getFrameAtTime takes microseconds, so this asks for the sync frame nearest 1
                    // ms into the video.
                    final Bitmap bitmap = media.getFrameAtTime(1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    // Skips posting the bitmap to a closing activity; the decoded frame is then
                    // just dropped.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    // Views may only change on the main thread, so the bitmap is posted through
                    // mHandler.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            videoplayer.posterImageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            videoplayer.posterImageView.setImageResource(R.drawable.lesson_default_cover);
                        }
                    });
                } finally {
                    // The retriever is released whether decoding succeeded or threw.
                    if (media != null) {
                        try {
                            media.release();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        });

        if(!url.startsWith("http")){
            ApiLesson.getMicroUrlByObjectName(url, new ApiBase.ResponseMoldel<String>() {
                @Override
                public void onSuccess(String url) {
                    videoRealUrl = url;
                    getThumbThread.start();
                }

                @Override
                public void onFailure(int code, String msg) {
                    videoplayer.posterImageView.setImageResource(R.drawable.lesson_default_cover);
                }
            });
        }else{
            videoRealUrl = url;
            getThumbThread.start();
        }
    }

    /**
     * Clears the trial limit, trial panel, progress and player state before onNewIntent switches
     * videos.
     */
    private void resetDataAndViews(){
        tryToSeeSecond=NO_LIMIT;
        ll_lesson_try_to_see.setVisibility(View.GONE);
        playedSecond=0;
        videoplayer.reset();
    }

    /**
     * Reports how far the user watched. It is skipped when nothing played, the lesson info or
     * chapter is missing, or the lesson is not bought.
     */
    private void addLearningRecord(){
        if(playedSecond == 0){
            return;
        }
        if(lessonIntro==null){
            return;
        }
        if(chapterId==null){
            TLog.i(TAG_LOG,"addLearningRecord - 当前课节为空");
            return;
        }
        if(videoList!=null && lessonIntro.getIfBuy()!=null && lessonIntro.getIfBuy()!=0){
            ApiLesson.addLearningRecord(lessonIntro.getStructure(),microId,chapterId, videoList.get(videoListId).getId(),
                    1,playedSecond, new ApiBase.ResponseMoldel<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            try {
                                // The response is read as the number of points earned; a positive
                                // number is shown, and anything that does not parse is only
                                // logged.
                                int coins=Integer.parseInt(data.toString());
                                if(coins>0){
                                    String msg = "发布成功，积分+" + coins;
                                    ToastUtils.l(getContext(), msg);
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {

                        }
                    });
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A note added or edited in AddNoteActivity reloads the first notes page; a completed
        // payment runs buySuccess with its request code.
        if(resultCode == RESULT_OK && requestCode == REQUEST_CODE_ADD_NOTE){

            mToast.showMessage("添加成功");
            page=1;
            loadData(1);
        }else if(resultCode == RESULT_OK && (requestCode == REQUEST_CODE_BUY_ALL || requestCode == REQUEST_CODE_BUY_SINGLE)){
            buySuccess(requestCode);
        }
    }

    private void changeScrenNormal() {
        TLog.i(TAG_LOG,"changeScrenNormal()");
        // Leaves fullscreen only when the player is in screen 1.
        if (videoplayer != null && videoplayer.screen == 1) {
            videoplayer.autoQuitFullscreen();
        }
    }

    private void changeScreenFullLandscape(float direction) {
        TLog.i(TAG_LOG,"changeScreenFullLandscape()");
        if (videoplayer != null && videoplayer.screen != 1) {
            // Auto-fullscreen is limited to once every 2 seconds through a timestamp shared by all
            // players; for example, a rotation 1.5 s after the last switch is ignored.
            if (System.currentTimeMillis() - Jzvd.lastAutoFullscreenTime > 2000) {
                videoplayer.autoFullscreen(direction);
                Jzvd.lastAutoFullscreenTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts sensor rotation and playback that onPause stopped.
        ScreenRotateUtils.getInstance(this).start(this);
        JzvdStd.goOnPlayOnResume();
        view_lesson_temp.setVisibility(View.GONE);
    }

    Runnable sensorRunnable = new Runnable() {
        @Override
        public void run() {
            ScreenRotateUtils.getInstance(mContext).setOpenSensor(true);
        }
    };
    /**
     * Switches this instance to a new video from a reused intent. It reruns the title, notes and
     * playback logic only when both chapterId and the lesson info exist; videoList is kept as it
     * is.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if(intent==null){
            return;
        }
        videoListId=intent.getIntExtra("videoListId",0);
        chapterId=intent.getStringExtra("chapterId");
        history = intent.getIntExtra("history",0); //历史为1，视频为0
        if(chapterId!=null && lessonIntro!=null){
            resetDataAndViews();
            if(mAdapter!=null){
                mAdapter.clearList();
            }
            initData();
            // Same choice as in bindViews: play when bought, trial when the minutes are positive,
            // otherwise order the chapter.
            if(lessonIntro.getIfBuy()!=null&&lessonIntro.getIfBuy() == 1){
                playVideo();
            }else{
                Integer singleMinue = getTryToSeeMinutes();

                //试听
                if(singleMinue!=null&&singleMinue>0){
                    prepareForPlay();
                }else{
                    placeOrder(BUY_TYPE_SINGLE);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops sensor rotation and pauses the player while the activity is in the background.
        ScreenRotateUtils.getInstance(this).stop();
        JzvdStd.goOnPlayOnPause();
    }

    @Override
    public void finish() {
        // The result is set before super.finish so that the caller receives it.
        setResult(RESULT_OK,new Intent(mContext,LessonDetailsActivity.class));
        super.finish();
        TLog.i(TAG_LOG,"finish() -- playedSecond: "+playedSecond);
        // Clears the listener on the application-wide singleton and drops pending sensor work, so
        // nothing calls back into the finished activity.
        ScreenRotateUtils.getInstance(getApplicationContext()).setOrientationChangeListener(null);
        mHandler.removeCallbacks(sensorRunnable);
        videoplayer.setOnScreenChangedListener(null);
        Jzvd.releaseAllVideos();
        // Runs after the players are released and uses the last progress value stored by the
        // listener.
        addLearningRecord();
    }


    @Override
    public void onBackPressed() {
        // When the player handles the back press, for example to leave fullscreen, the activity
        // stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Gives every item in the video list, the first included, a fixed left offset; the other sides
     * stay 0.
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
        }
    }
}
