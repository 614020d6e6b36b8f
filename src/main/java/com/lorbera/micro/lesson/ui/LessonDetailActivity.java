/*
 * Runs a lesson detail screen: a video player on top and a pager of four fragments (intro,
 * directory, note, question) below, held in fragmentList in the order of the FRAGMENT_INDEX_
 * constants. Setup sizes the player from the screen width, finds views, wires listeners and then
 * calls getMicroInfo, whose success stores lessonIntro and vipMode, binds the cover and purchase
 * views, asks the directory fragment to load and fetches the representative panel. Fragments drive
 * playback through the public methods prepareForPlay, playVideo, seekTo and changeUrl, which set
 * currentChapter and the trial limit that the progress callback enforces. Purchases run through
 * placeOrder, the payment screen and onActivityResult into buySuccess, and finish releases the
 * player and then tries to save playedSecond as a learning record.
 */
package com.lorbera.micro.lesson.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.CustomRatingBar;
import com.lorbera.framework.utils.CrashReportUtil;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.ExpandCollapseHelper;
import com.lorbera.framework.utils.TLog;
import com.lorbera.micro.lesson.MicroPreferences;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.api.ApiLesson;
import com.lorbera.micro.lesson.model.LessonDirChapterModel;
import com.lorbera.micro.lesson.model.LessonDirVideoModel;
import com.lorbera.micro.lesson.model.LessonIntroModel;
import com.lorbera.micro.lesson.model.LessonPlaceOrderModel;
import com.lorbera.micro.lesson.model.MicroStudentVO;
import com.lorbera.micro.lesson.ui.fragment.LessonDetailDirFragment;
import com.lorbera.micro.lesson.ui.fragment.LessonDetailIntroFragment;
import com.lorbera.micro.lesson.ui.fragment.LessonDetailNoteFragment;
import com.lorbera.micro.lesson.ui.fragment.LessonDetailQuestionFragment;
import com.lorbera.micro.lesson.model.LessonLearningRecordModel;
import com.lorbera.micro.lesson.ui.widget.TryToSeeVideo;
import com.lorbera.micro.lesson.util.ScreenRotateUtils;
import com.lorbera.paylib.activity.PayModeActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class LessonDetailActivity extends BaseActivity {

    //微课详情页切换课节监听
    private OnCurrenLessonChangedListener currenLessonChangedListener;
    /**
     * Request codes for startActivityForResult and the payment screen; onActivityResult sends 100
     * and 101 to buySuccess, where only 100 marks the whole package as bought, and 102 to the
     * summary result handling.
     */
    private static final int REQUEST_CODE_BUY_ALL = 100;
    private static final int REQUEST_CODE_BUY_SINGLE = 101;
    private static final int REQUEST_CODE_PUBLISH_SUMMARY = 102;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private MyViewPagerAdapter mAdapter;
    private String[] titleArray;
    private String microId;
    /**
     * Chapter most recently chosen through prepareForPlay, playVideo or updateCurrentChapter; null
     * until one of these runs and again after resetDataAndViews.
     */
    private LessonDirChapterModel currentChapter;
    /**
     * Representative panel: rl_representative_info is the expanded card,
     * ll_representative_hover_avatar the collapsed, draggable avatar; the close button and the
     * avatar click animate between the two, and the submit button's tag carries the MicroStudentVO
     * loaded for it.
     */
    TextView tv_representative_info_name;
    TextView tv_representative_info_time;
    RelativeLayout rl_representative_info;
    ImageView iv_representative_info_avatar;
    ImageView iv_representative_info_close;
    ImageView iv_representative_info_remind;
    ImageView iv_representative_hover_avatar;
    LinearLayout ll_representative_hover_avatar;
    Button btn_representative_info_submit;

    /**
     * Bar offering to resume the last learning record; bindViews shows it only when
     * hasLastLearningRecord accepts the record, and every playback entry point hides it.
     */
    private TextView tv_last_chapter_name;
    private TextView tv_continue_play;
    private LinearLayout ll_last_progress;

    /**
     * Trial overlay over the player: a button that starts or restarts the trial, a single-chapter
     * buy button and a trial-finished label.
     */
    private LinearLayout ll_lesson_try_to_see;
    private TextView tv_lesson_try_to_see;
    private TextView tv_lesson_buy;
    private View fl_lesson_bottom;
    private Button btn_lesson_buy_botttom;

    private View view_lesson_temp;
    private TryToSeeVideo jzvdStd;
    private TextView tv_try_finish;
    /**
     * True when the lesson info reports a non-zero ifMicroVip; it hides the single-chapter buy
     * button and keeps bindViews from showing the bottom purchase bar.
     */
    private boolean vipMode;

    public String TAG = "LessonDetailActivity_";
    public static String TAG_FRAGMENT = "LessonDetailActivity-fragment";
    /**
     * Positions in fragmentList and in the tab titles; they must stay in the order initFragment
     * adds the fragments, because code elsewhere casts fragmentList.get(index) to a specific
     * fragment class.
     */
    private final int FRAGMENT_INDEX_INTRO = 0;
    private final int FRAGMENT_INDEX_DIR = 1;
    private final int FRAGMENT_INDEX_NOTE = 2;
    private final int FRAGMENT_INDEX_QUESTION = 3;

    public List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Comes from the "default_tab" extra and is applied only in bindViews, after the lesson info
     * loads; -1 selects the directory tab instead.
     */
    private int defaultShowTabIndex = -1; //需要默认显示的TAB，值为FRAGMENT_INDEX_X

    /**
     * Overwritten by the player's progress callback, read by fragments via getPlayedSecond and
     * sent by addLearningRecord; 0 means nothing is recorded.
     */
    private long playedSecond; //当前播放的秒数


    private final int NO_LIMIT = -1;
    /**
     * Trial length in seconds, or NO_LIMIT (-1) to turn the check off; prepareForPlay sets minutes
     * times 60 (2 minutes gives 120), while playVideo, changeUrl and resetDataAndViews put it back
     * to -1.
     */
    private int tryToSeeSecond = -1; //试看的时长，单位s -1为不限制

    //单节购买
    public static final int BUY_TYPE_SINGLE = 1;
    //整体购买
    public static final int BUY_TYPE_ALL = 2;

    /**
     * Placeholder values; initViewsAndEvents recomputes both from the display width before
     * initView reads the portrait height.
     */
    int playerHeightPortrait = 100;
    int playerHeightLandscape = 100;

    public LessonDirChapterModel getCurrentChapter() {
        return currentChapter;
    }

    //课节改变回调
    public interface OnCurrenLessonChangedListener {
        void onChanged(LessonDirChapterModel currentChapter);
    }

    /**
     * Only one listener is kept: a later call replaces the earlier one, and passing null stops the
     * notifications.
     */
    public void setOnCurrenLessonChangedListener(OnCurrenLessonChangedListener listener){
        this.currenLessonChangedListener = listener;
    }

    //课节改变，通知监听者
    public void updateCurrentChapter(LessonDirChapterModel currentChapter){
        // The field is stored before the listener runs, so a listener that calls getCurrentChapter
        // already sees the new chapter.
        this.currentChapter = currentChapter;
        if(currenLessonChangedListener!=null){
            currenLessonChangedListener.onChanged(currentChapter);
        }
    }

    public String getMicroId() {
        return microId;
    }

    public boolean isVipMode() {
        return vipMode;
    }

    public long getPlayedSecond() {
        return playedSecond;
    }

    /**
     * Null until getMicroInfo succeeds and again after resetDataAndViews; most handlers below
     * return early or show a message when it is missing.
     */
    private LessonIntroModel lessonIntro;
    public LessonIntroModel getLessonIntro(){
        return lessonIntro;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // microId stays null if the extra is absent; a missing "default_tab" gives -1, meaning the
        // directory tab.
        microId = extras.getString("micro_id");
        defaultShowTabIndex = extras.getInt("default_tab", -1);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_lesson_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        // Portrait height keeps a 1280:720 frame at full width; for a width of 1080 px the
        // multiplication comes first, 1080 * 720 = 777600, and the integer division by 1280 gives
        // 607 px.
        int displayWidth = DensityUtil.getDisplayWidth(mContext);
        playerHeightPortrait = displayWidth * 720 / 1280;
        playerHeightLandscape = displayWidth;

        // Order matters: initView needs titleArray and fragmentList from initFragment for the tabs
        // and adapter, initEvent attaches to views found in initView, and getMicroInfo runs last
        // because its callback binds those views.
        initFragment();
        initView();
        initEvent();
        getMicroInfo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        String newMicroId = intent.getStringExtra("micro_id");
        // Only a non-empty id that differs from the current one reloads; the same id or a missing
        // extra leaves the screen as it is. State is cleared first, then the directory fragment
        // refreshes if it is attached, and the lesson info is fetched again.
        if (!TextUtils.isEmpty(newMicroId) && !newMicroId.equals(microId)) {
            microId = newMicroId;
            resetDataAndViews();
            LessonDetailDirFragment fragment = (LessonDetailDirFragment) fragmentList.get(FRAGMENT_INDEX_DIR);
            if (fragment.isAdded()) {
                fragment.refreshData();
            }
            getMicroInfo();
        }
    }

    /**
     * Clears the per-lesson state so the next lesson starts without a chapter, without a trial
     * limit and with a played time of zero; the player is reset and the trial overlay hidden.
     */
    private void resetDataAndViews() {
        lessonIntro = null;
        currentChapter = null;
        tryToSeeSecond = -1;
        playedSecond = 0;

        ll_lesson_try_to_see.setVisibility(View.GONE);
        jzvdStd.reset();
    }

    private void initFragment() {
        // Clearing first keeps repeated calls from adding duplicate pages; the add order must
        // match titleArray and the FRAGMENT_INDEX_ constants.
        fragmentList.clear();
        titleArray = new String[]{"简介", "目录", "笔记", "答疑"};
        fragmentList.add(new LessonDetailIntroFragment());
        fragmentList.add(new LessonDetailDirFragment());
        fragmentList.add(new LessonDetailNoteFragment());
        fragmentList.add(new LessonDetailQuestionFragment());
    }

    private void initView() {
        initTitleBar("课程详情", true);
        ll_lesson_try_to_see = $(R.id.ll_lesson_try_to_see);
        tv_try_finish = $(R.id.tv_try_finish);
        tv_lesson_try_to_see = $(R.id.tv_lesson_try_to_see);
        tv_lesson_buy = $(R.id.tv_lesson_buy);
        ll_last_progress = $(R.id.ll_last_progress);
        tv_last_chapter_name = $(R.id.tv_last_chapter_name);
        tv_continue_play = $(R.id.tv_last_play);

        view_lesson_temp = $(R.id.view_lesson_temp);

        fl_lesson_bottom = $(R.id.fl_lesson_bottom);
        btn_lesson_buy_botttom = $(R.id.btn_lesson_buy_botttom);

        // The player container takes the portrait height worked out in initViewsAndEvents.
        RelativeLayout surfaceViewContainer = (RelativeLayout) findViewById(R.id.rl_surfaceview_container);
        ViewGroup.LayoutParams layoutParams = surfaceViewContainer.getLayoutParams();
        layoutParams.height = playerHeightPortrait;
        surfaceViewContainer.setLayoutParams(layoutParams);

        jzvdStd = (TryToSeeVideo) findViewById(R.id.videoplayer);
        // The player's own start button is hidden, so playback starts only through the code paths
        // in this class.
        jzvdStd.setSpeedControlEnable(this, true);
        jzvdStd.startButton.setVisibility(View.GONE);

        mTabLayout = $(R.id.tablayout);
        setTabs(mTabLayout, getLayoutInflater(), titleArray);

        mViewPager = $(R.id.viewpager);
        mViewPager.setPageTransformer(false, null);
        // With four pages, an offscreen limit of 3 keeps every page alive once created, so the
        // fragments tested with isAdded elsewhere are not torn down while the user swipes.
        mViewPager.setOffscreenPageLimit(3);
        mAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);

        rl_representative_info = $(R.id.rl_representative_info);
        iv_representative_info_avatar = $(R.id.iv_representative_info_avatar);
        tv_representative_info_name = $(R.id.tv_representative_info_name);
        iv_representative_info_close = $(R.id.iv_representative_info_close);
        iv_representative_info_remind = $(R.id.iv_representative_info_remind);
        ll_representative_hover_avatar = $(R.id.ll_representative_hover_avatar);
        iv_representative_hover_avatar = $(R.id.iv_representative_hover_avatar);
        tv_representative_info_time = $(R.id.tv_representative_info_time);
        btn_representative_info_submit = $(R.id.btn_representative_info_submit);
    }

    private void initEvent() {
        // Goes through finish(), which also releases the player and saves the learning record.
        $(R.id.iv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_continue_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resumes from the server's learning record: the player is reset, a start position
                // is set in milliseconds (a record time of 125 s gives 125000), the stored object
                // name is resolved to a URL and played, the cover views are hidden and the
                // directory fragment is told playback has begun.
                if(lessonIntro == null){
                    return;
                }
                LessonLearningRecordModel learningRecord = lessonIntro.getMicrolectureLearningRecordVO();

                if(learningRecord == null){
                    return;
                }
                jzvdStd.reset();
                jzvdStd.setSeekToInAdvance(learningRecord.getTime()*1000);
                getVideoUrlAndSetUpVideo(learningRecord.getVideoUrl());

                ll_last_progress.setVisibility(View.GONE);
                view_lesson_temp.setVisibility(View.GONE);

                LessonDetailDirFragment fragment = (LessonDetailDirFragment) fragmentList.get(FRAGMENT_INDEX_DIR);
                if (fragment.isAdded()) {
                    fragment.setAlreadyPlayed();
                }
            }
        });

        tv_lesson_try_to_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replays the current chapter's video after the trial overlay is hidden;
                // tryToSeeSecond is left as prepareForPlay set it, so the progress callback stops
                // playback again at the same limit.
                LessonDirVideoModel video = currentChapter.getCurrentVideo();
                if (video != null && !TextUtils.isEmpty(video.getVideoUrl())) {
                    ll_lesson_try_to_see.setVisibility(View.GONE);
                    getVideoUrlAndSetUpVideo(video.getVideoUrl());
                } else {
                    mToast.showMessage("地址为空");
                }
            }
        });

        // Single-chapter purchase for currentChapter; the bottom button below buys the whole
        // lesson, and both go through placeOrder.
        tv_lesson_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                placeOrder(BUY_TYPE_SINGLE, currentChapter);
            }
        });
        btn_lesson_buy_botttom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                placeOrder(BUY_TYPE_ALL, currentChapter);
            }
        });

        // When the user switches screen mode by hand, the orientation sensor is turned off for 3
        // s; removing the pending runnable first means repeated switches restart the 3 s window
        // instead of queuing several re-enables.
        jzvdStd.setOnScreenChangedListener(new TryToSeeVideo.OnScreenChangedListener() {
            @Override
            public void screenChangedByUser() {
                ScreenRotateUtils.getInstance(mContext).setOpenSensor(false);
                mHandler.removeCallbacks(sensorRunnable);
                mHandler.postDelayed(sensorRunnable, 3000);
            }
        });

        jzvdStd.setOnProgressChangeListener(new TryToSeeVideo.OnProgressChangeListener() {
            @Override
            public void onProgress(long playedSecond) {
                LessonDetailActivity.this.playedSecond = playedSecond;
                TLog.i(TAG, "playedSecond : " + playedSecond);
                if (tryToSeeSecond == NO_LIMIT) {
                    return;
                }
                if (playedSecond >= tryToSeeSecond) {
                    //结束观看
                    jzvdStd.reset();
                    if (jzvdStd.screen == 1) {
                        Jzvd.backPress();
                    }
                    jzvdStd.startButton.setVisibility(View.GONE);
                    tv_try_finish.setVisibility(View.VISIBLE);
                    ll_lesson_try_to_see.setVisibility(View.VISIBLE);
                    tv_lesson_try_to_see.setText("再次试看");
                }
            }
        });

        jzvdStd.setOnCompleteListener(new TryToSeeVideo.OnCompleteListener() {
            @Override
            public void onComplete() {
                TLog.i(TAG, "onComplete");
                if(currentChapter == null){
                    return;
                }
                if (currentChapter.getIfBuy() == null || currentChapter.getIfBuy() == 0) { //课节未购买无法评分
                    return;
                }
                if (currentChapter.getIfGrade() != null && currentChapter.getIfGrade() != 0) {
                    return;
                }
                showPingFenDialog();
            }
        });

        ScreenRotateUtils.getInstance(getApplicationContext()).setOrientationChangeListener(new ScreenRotateUtils.OrientationChangeListener() {
            @Override
            public void orientationChange(int rotation) {
                TLog.i(TAG, "orientationChange(): " + rotation + " --- mJzvdStd.screen: " + jzvdStd.screen);
                if (Jzvd.CURRENT_JZVD == null) {
                    return;
                }
                if (jzvdStd.state != 5) {
                    return;
                }
                if (jzvdStd.screen == 2) {
                    return;
                }

                if ((rotation >= 45 && rotation <= 315) && jzvdStd.screen == 0) {
                    if (!pingFenDialogIsShowing) {
                        changeScreenFullLandscape(ScreenRotateUtils.orientationDirection);
                    }
                } else if (((rotation >= 0 && rotation < 45) || (rotation > 315)) && jzvdStd.screen == 1) {
                    changeScrenNormal();
                }
            }
        });

        // Syncs both ways: pager swipes move the tab indicator through
        // TabLayoutOnPageChangeListener, and tab taps set the pager item; the custom tab views are
        // restyled on select and unselect.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
                View view = tab.getCustomView();
                TextView textView = view.findViewById(R.id.tv_tab);
                setTabLayoutTextStyle(textView, true);

                view.findViewById(R.id.view_icon).setBackground(getResources().getDrawable(R.drawable.bg_lesson_type_1));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView textView = view.findViewById(R.id.tv_tab);

                setTabLayoutTextStyle(textView, false);
                view.findViewById(R.id.view_icon).setBackground(getResources().getDrawable(R.drawable.bg_lesson_type_0));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // After the card collapses, the avatar is placed at the saved top margin. With nothing
        // saved (-1) a default is worked out: on a 1920 px display with 52dp converting to 156 px,
        // the banner is 960, and 960 + 480 - 78 = 1362 px.
        iv_representative_info_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExpandCollapseHelper.animateCollapsing(rl_representative_info, new Runnable() {
                    @Override
                    public void run() {
                        int marginTop = MicroPreferences.getRepresentativeAvatarMarginTop();
                        if (marginTop == -1) {
                            //如果没有缓存悬浮球位置，计算一个默认值
                            int avatarHeight = DensityUtil.dip2px(mContext, 52);
                            int displayHeight = DensityUtil.getDisplayHeight(mContext);
                            int bannerHeight = displayHeight / 2;
                            marginTop = bannerHeight + bannerHeight / 2 - avatarHeight / 2;
                        }

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_representative_hover_avatar.getLayoutParams();
                        layoutParams.setMargins(0, marginTop, 0, 0);
                        ll_representative_hover_avatar.setLayoutParams(layoutParams);

                        ExpandCollapseHelper.animateExpandingWidth(ll_representative_hover_avatar, null);
                    }
                });
            }
        });
        // Reverses the close animation: the avatar shrinks in width, then the full card expands
        // again.
        ll_representative_hover_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExpandCollapseHelper.animateCollapsingWidth(ll_representative_hover_avatar, new Runnable() {
                    @Override
                    public void run() {
                        ExpandCollapseHelper.animateExpanding(rl_representative_info, null);
                    }
                });
            }
        });
        // Dragging moves the avatar vertically by changing its top margin; a move is refused if
        // the top goes below 0 or the bottom passes the display height minus the navigation bar.
        // After a drag, ACTION_UP saves the margin and consumes the event so no click follows;
        // without a drag, returning false lets the click listener handle the tap.
        ll_representative_hover_avatar.setOnTouchListener(new View.OnTouchListener() {
            float downPositionY = 0;
            boolean isMove = false;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    downPositionY = motionEvent.getY();
                    isMove = false;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    float moveDeltaY = motionEvent.getY() - downPositionY;
                    float targetTop = moveDeltaY + ((ViewGroup.MarginLayoutParams) ll_representative_hover_avatar.getLayoutParams()).topMargin;

                    int displayHeight = DensityUtil.getDisplayHeight(mContext);
                    // The navigation bar height comes from the platform's "navigation_bar_height"
                    // dimension in the android package.
                    int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                    int navigationBarHeight = getResources().getDimensionPixelSize(resourceId);
                    int targetBottom = displayHeight - navigationBarHeight;

                    if (targetTop < 0) {
                        return true;
                    }
                    if (targetTop + ll_representative_hover_avatar.getHeight() > targetBottom) {
                        return true;
                    }

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_representative_hover_avatar.getLayoutParams();
                    layoutParams.setMargins(0, (int) targetTop, 0, 0);
                    ll_representative_hover_avatar.setLayoutParams(layoutParams);

                    isMove = true;
                    return true;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (isMove) {
                        float currentTop = downPositionY = 0;
                        currentTop = ((ViewGroup.MarginLayoutParams) ll_representative_hover_avatar.getLayoutParams()).topMargin;
                        MicroPreferences.setRepresentativeAvatarMarginTop((int) currentTop);
                        return true;
                    }
                }
                return false;
            }
        });
        btn_representative_info_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is set only when getSubjectRepresentative finds a representative, so
                // without it the button does nothing. Once today's push time has passed, the
                // button is hidden and a notice appears if no summary was written; before it, the
                // editor opens with the current summary and tip, and its result comes back under
                // REQUEST_CODE_PUBLISH_SUMMARY.
                if (btn_representative_info_submit.getTag() == null) {
                    return;
                }
                final MicroStudentVO data = (MicroStudentVO) btn_representative_info_submit.getTag();

                boolean isZongjieExpired = isZongjieExpired(data.getPushTime());
                if (isZongjieExpired) {
                    //总结已过期
                    btn_representative_info_submit.setVisibility(View.GONE);

                    if ((data.getSummaryContent() == null) || (data.getSummaryContent().length() == 0)) {
                        tv_representative_info_time.setText("已过发布时间，今日未总结");
                    }
                    return;
                } else {
                    //总结未过期 - 跳转编写总结
                    Intent intent = new Intent(mContext, SubjectRepresentativeAddActivity.class);
                    intent.putExtra("micro_id", microId);
                    intent.putExtra("summary_content", data.getSummaryContent());
                    intent.putExtra("tip", data.getTip());
                    startActivityForResult(intent, REQUEST_CODE_PUBLISH_SUMMARY);
                }
            }
        });
    }

    private void getMicroInfo() {
        // The loading dialog is closed on both outcomes; a failure leaves lessonIntro as it was
        // and shows the error.
        mDialog.showLoadingDialog();
        ApiLesson.getMicroInfo(mContext, microId, new ApiBase.ResponseMoldel<LessonIntroModel>() {
            @Override
            public void onSuccess(LessonIntroModel lessonIntro) {
                mDialog.closeDialog();
                LessonDetailActivity.this.lessonIntro = lessonIntro;
                Integer ifMicroVip = lessonIntro.getIfMicroVip();
                if (ifMicroVip != null && ifMicroVip != 0) {
                    vipMode = true;
                } else {
                    vipMode = false;
                }

                // bindViews runs after lessonIntro and vipMode are stored, and the directory
                // fragment is asked to load only afterwards, so when it reads them through
                // getLessonIntro or isVipMode it gets this lesson's values; the representative
                // request follows last.
                bindViews();

                LessonDetailDirFragment fragment = (LessonDetailDirFragment) fragmentList.get(FRAGMENT_INDEX_DIR);
                if (fragment.isAdded()) {
                    fragment.tryLoadData();
                }

                //获取课代表信息
                getSubjectRepresentative();
            }

            @Override
            public void onFailure(int code, String error) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, error);
            }
        });
    }

    //请求课代表
    private void getSubjectRepresentative() {
        ApiLesson.getSubjectRepresentative(mContext, microId, new ApiBase.ResponseMoldel<MicroStudentVO>() {
            @Override
            public void onSuccess(final MicroStudentVO data) {
                // A null result, a missing student id or the id "0" means there is no
                // representative, so the card stays hidden; a failure is only logged.
                if (data == null || data.getStudentId() == null || data.getStudentId().equals("0")) {
                    return;
                }
                tv_representative_info_name.setText(data.getName());
                btn_representative_info_submit.setTag(data);
                ExpandCollapseHelper.animateExpanding(rl_representative_info, null);

                // The same image goes, circle-cropped, into both the expanded card and the
                // collapsed avatar.
                RequestOptions options = RequestOptions.circleCropTransform();
                Glide.with((Context) mContext).load(data.getImageUrl()).apply(options).into(iv_representative_info_avatar);
                Glide.with((Context) mContext).load(data.getImageUrl()).apply(options).into(iv_representative_hover_avatar);

                // The listener is set again on each success and captures this response, so the
                // handbook shown is always from the latest request.
                iv_representative_info_remind.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialog.showMsgDialog("课代表手册", data.getHandBook(), "知道了");
                    }
                });
            }

            @Override
            public void onFailure(int code, String error) {
                Log.d(TAG, error + "," + code);
            }
        });
    }

    //判断总结发布是否过期
    private boolean isZongjieExpired(String expiredTime) {
        // Parses "hour:minute" (24-hour) as a time today and reports expired once now is not
        // before it: with "20:30", 21:00 gives true and 20:00 gives false. Seconds carry over from
        // the call time, so exactly 20:30 counts as expired. A null or malformed string throws and
        // yields false.
        try {
            Calendar currentTime = Calendar.getInstance();
            String tempStr[] = expiredTime.split(":");  //24小时 “小时:分钟”
            Calendar expired = Calendar.getInstance();
            expired.set(Calendar.HOUR_OF_DAY, Integer.parseInt(tempStr[0]));
            expired.set(Calendar.MINUTE, Integer.parseInt(tempStr[1]));
            return !(currentTime.before(expired));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //添加评分
    private void addMicroGrade(int grade) {
        // Needs both lessonIntro and currentChapter and a known structure; structure 1 sends
        // category 2, anything else category 1. Success marks the chapter graded so onComplete
        // does not prompt again.
        if (lessonIntro == null || currentChapter == null) {
            mToast.showMessage("评分异常，请稍后再试");
            return;
        }
        Integer structure = lessonIntro.getStructure();
        if (structure == null) {
            mToast.showMessage("获取不到微课类型");
            return;
        }
        mDialog.showLoadingDialog();
        int category = structure == 1 ? 2 : 1;
        ApiLesson.addMicroGrade(mContext, category, lessonIntro.getId(), currentChapter.getId(), grade, new ApiBase.ResponseMoldel<Object>() {
            @Override
            public void onSuccess(Object o) {
                mDialog.closeDialog();
                mToast.showMessage("评分成功");
                currentChapter.setIfGrade(1);
            }

            @Override
            public void onFailure(int code, String error) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, error);
            }
        });
    }

    private void bindViews() {
        // A non-zero ifPackage hides the bottom purchase bar; otherwise it is shown only for
        // non-VIP users, and for VIP users without a package its visibility is left unchanged.
        Integer ifPackage = lessonIntro.getIfPackage();
        if (ifPackage != null && ifPackage != 0) {
            //如果已经整体购买了，则隐藏底部购买
            fl_lesson_bottom.setVisibility(View.GONE);
        } else if (!vipMode) {
            fl_lesson_bottom.setVisibility(View.VISIBLE);
        }
        if (vipMode) {
            tv_lesson_buy.setVisibility(View.GONE);
        } else {
            tv_lesson_buy.setVisibility(View.VISIBLE);
        }
        // Chooses the starting tab only now, after the lesson info arrives: the requested index if
        // one was passed, otherwise the directory tab.
        if (defaultShowTabIndex != -1) {
            mViewPager.setCurrentItem(defaultShowTabIndex);
        } else {
            mViewPager.setCurrentItem(FRAGMENT_INDEX_DIR);
        }
        view_lesson_temp.setVisibility(View.VISIBLE);

        jzvdStd.posterImageView.setImageResource(R.drawable.lesson_default_cover);
        LessonDetailIntroFragment introFragment = (LessonDetailIntroFragment) fragmentList.get(FRAGMENT_INDEX_INTRO);
        if (introFragment.isAdded()) {
            introFragment.setMicroInfo(lessonIntro);
        }

        // When the record passes hasLastLearningRecord, its video provides the poster frame and
        // the resume bar names the last chapter.
        LessonLearningRecordModel learningRecord = lessonIntro.getMicrolectureLearningRecordVO();
        if (hasLastLearningRecord(learningRecord)) {
            updateVideoThumb(learningRecord.getVideoUrl());
            ll_last_progress.setVisibility(View.VISIBLE);
            tv_last_chapter_name.setText("上次学到：" + learningRecord.getChapterName());
        } else {
            ll_last_progress.setVisibility(View.GONE);
        }
    }

    /**
     * Takes an object name, not a playable URL: the API resolves it, then the poster is reset, a
     * frame fetch starts and the player is set up and started. Callers reset the player and set
     * any start position before calling this.
     */
    private void getVideoUrlAndSetUpVideo(String objectName) {
        ApiLesson.getMicroUrlByObjectName(objectName, new ApiBase.ResponseMoldel<String>() {
            @Override
            public void onSuccess(String url) {
                jzvdStd.posterImageView.setImageResource(R.drawable.lesson_default_cover);
                updateVideoThumb(url);
                jzvdStd.setUp(url, "", 0);
                jzvdStd.startVideo();
            }

            @Override
            public void onFailure(int code, String error) {
                mDialog.showMsgDialog(null, error);
            }
        });
    }

    /**
     * Resolved URL shared between updateVideoThumb's callback and its background thread; each call
     * clears it first.
     */
    String videoRealUrl = null;

    //获取视频缩略图
    private void updateVideoThumb(String objectNameOrUrl) {
        // A value starting with "http" is used directly; anything else is resolved through the API
        // first. A new thread is made on every call because a Thread can be started only once.
        videoRealUrl = null;
        final Thread getThumbThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if(videoRealUrl == null){
                    return;
                }
                MediaMetadataRetriever media = null;
                try {
                    media = new MediaMetadataRetriever();
                    media.setDataSource(videoRealUrl, new HashMap());
                    // getFrameAtTime takes microseconds, so 1000 is 1 ms in; OPTION_CLOSEST_SYNC
                    // picks the nearest sync frame. The bitmap is posted to the main thread
                    // through mHandler only while the activity is neither finishing nor destroyed.
                    final Bitmap bitmap = media.getFrameAtTime(1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    if(!isFinishing() && !isDestroyed()){
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                jzvdStd.posterImageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            jzvdStd.posterImageView.setImageResource(R.drawable.lesson_default_cover);
                        }
                    });
                }finally {
                    // The retriever is released on both paths; a failure while releasing is only
                    // printed.
                    if (media != null) {
                        try {
                            media.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        if(objectNameOrUrl.startsWith("http")){
            videoRealUrl = objectNameOrUrl;
            getThumbThread.start();
        }else{
            ApiLesson.getMicroUrlByObjectName(objectNameOrUrl, new ApiBase.ResponseMoldel<String>() {
                @Override
                public void onSuccess(String url) {
                    videoRealUrl = url;
                    getThumbThread.start();
                }

                @Override
                public void onFailure(int code, String error) {
                    jzvdStd.posterImageView.setImageResource(R.drawable.lesson_default_cover);
                }
            });
        }
    }

    /**
     * A record counts only with a non-empty chapter id other than "0" and a positive time; a null
     * or 0-second record hides the resume bar.
     */
    private boolean hasLastLearningRecord(LessonLearningRecordModel learningRecord) {
        if (learningRecord == null) {
            return false;
        }
        String chapterId = learningRecord.getChapterId();
        if (TextUtils.isEmpty(chapterId) || chapterId.equals("0")) {
            return false;
        }
        Long time = learningRecord.getTime();
        if (time == null || time <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Sends nothing when nothing was played, the lesson or chapter is missing, the chapter is not
     * bought, or it has no current video; otherwise it posts structure, ids, the constant 1 and
     * playedSecond, and ignores the result.
     */
    private void addLearningRecord() {
        if (playedSecond == 0) {
            return;
        }
        if (lessonIntro == null) {
            return;
        }
        if (currentChapter == null) {
            TLog.i(TAG, "addLearningRecord - 当前课节为空");
            return;
        }
        if (currentChapter.getIfBuy() == null || currentChapter.getIfBuy() == 0) {
            //没有购买权限，不记录学习进度
            return;
        }

        LessonDirVideoModel currentVideo = currentChapter.getCurrentVideo();
        if (currentVideo == null) {
            return;
        }
        ApiLesson.addLearningRecord(lessonIntro.getStructure(), microId, currentChapter.getId(), currentVideo.getId(), 1, playedSecond, new ApiBase.ResponseMoldel<Object>() {
            @Override
            public void onSuccess(Object o) {
                //不提示
            }

            @Override
            public void onFailure(int code, String error) {
                //不提示
            }
        });
    }

    /**
     * The first tab is styled as selected by hand because the selection listener fires only on
     * later changes.
     */
    private void setTabs(TabLayout tabLayout, LayoutInflater inflater, String[] tabTitles) {
        tabLayout.removeAllTabs();
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View tabInstance = inflater.inflate(R.layout.tab_item_lesson, null);
            tab.setCustomView(tabInstance);
            TextView tabText = (TextView) tabInstance.findViewById(R.id.tv_tab);
            tabText.setText(tabTitles[i]);
            View tabIcon = tabInstance.findViewById(R.id.view_icon);
            if (i == 0) {
                setTabLayoutTextStyle(tabText, true);
                tabIcon.setBackground(getResources().getDrawable(R.drawable.bg_lesson_type_1));
            } else {
                setTabLayoutTextStyle(tabText, false);
                tabIcon.setBackground(getResources().getDrawable(R.drawable.bg_lesson_type_0));
            }
            tabLayout.addTab(tab);
        }
    }

    private void setTabLayoutTextStyle(TextView tv, boolean isSelect) {
        if (isSelect) {
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv.setTextColor(getResources().getColor(R.color.text_default_color));
        } else {
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv.setTextColor(getResources().getColor(R.color.lesson_type_normal));
        }
    }

    /**
     * Hides the three views over the player before playback starts.
     */
    private void setVideoCoverViewsGone() {
        view_lesson_temp.setVisibility(View.GONE);
        ll_last_progress.setVisibility(View.GONE);
        ll_lesson_try_to_see.setVisibility(View.GONE);
    }

    //不进行自动播放，进行准备
    public void prepareForPlay(LessonDirChapterModel chapter) {
        updateCurrentChapter(chapter);

        jzvdStd.setSeekToInAdvance(0);
        jzvdStd.reset();

        ll_last_progress.setVisibility(View.GONE);
        view_lesson_temp.setVisibility(View.GONE);
        jzvdStd.startButton.setVisibility(View.GONE);

        ll_lesson_try_to_see.setVisibility(View.VISIBLE);
        int lookMinute = lessonIntro.getStructure() == 1 ? lessonIntro.getMicrolectureSystemVO().getSingleMinue() : lessonIntro.getMicrolectureSystemVO().getRoutineMinue();
        if (lookMinute > 0) {
            tryToSeeSecond = lookMinute * 60;
            tv_try_finish.setVisibility(View.GONE);
            tv_lesson_try_to_see.setText("试看" + lookMinute + "分钟");
            tv_lesson_buy.setText(lessonIntro.getChapterPrice() + "元解锁本节");
        }
    }

    //更新视频源，自动播放
    public void playVideo(LessonDirChapterModel chapter) {
        updateCurrentChapter(chapter);
        setVideoCoverViewsGone();

        tryToSeeSecond = -1;
        LessonDirVideoModel video = chapter.getCurrentVideo();
        if (video == null || TextUtils.isEmpty(video.getVideoUrl())) {
            mToast.showMessage("视频地址为空");
            return;
        }

        jzvdStd.setSeekToInAdvance(0);
        jzvdStd.reset();
        getVideoUrlAndSetUpVideo(video.getVideoUrl());
    }

    //进度条调整
    public void seekTo(long positionSecond) {
        if(jzvdStd == null){
            return;
        }
        if (jzvdStd.mediaInterface != null && (jzvdStd.state == 5 || jzvdStd.state == 6)) {
            jzvdStd.seekToManulPosition = (int) (positionSecond * 1000 * 100 / jzvdStd.getDuration());
            jzvdStd.mediaInterface.seekTo(positionSecond * 1000);
            if (jzvdStd.state == 6) {
                jzvdStd.mediaInterface.start();
                jzvdStd.onStatePlaying();
            }
        } else {
            jzvdStd.reset();
            jzvdStd.setSeekToInAdvance(positionSecond * 1000);
            getVideoUrlAndSetUpVideo(currentChapter.getCurrentVideo().getVideoUrl());

            ll_last_progress.setVisibility(View.GONE);
            view_lesson_temp.setVisibility(View.GONE);
        }
    }

    //笔记点击跳转，直接播放 - url是视频名称
    public void changeUrl(String subjectName, String microNameIgnorMe, int chapterIndex, String url, long seek) {
        setVideoCoverViewsGone();

        tryToSeeSecond = -1;
        jzvdStd.reset();
        jzvdStd.setSeekToInAdvance(seek * 1000);
        getVideoUrlAndSetUpVideo(url);
        LessonDetailDirFragment fragment = (LessonDetailDirFragment) fragmentList.get(FRAGMENT_INDEX_DIR);
        if (fragment.isAdded()) {
            fragment.updateCurrentPositionByNoteClick(subjectName, microNameIgnorMe, chapterIndex);
        }
    }

    /**
     * Whole-lesson orders use the present price and an empty chapter id; single orders use the
     * chapter price and need a chapter id. Each call makes a new random order number. Structure 1
     * forces type 2, which also routes the result to REQUEST_CODE_BUY_ALL. A price of 0 skips
     * payment and calls buySuccess directly.
     */
    public void placeOrder(int buyType, LessonDirChapterModel chapter) {
        if (buyType == BUY_TYPE_SINGLE && chapter == null) {
            mToast.showMessage("当前课节为空");
            return;
        }
        if (lessonIntro == null) {
            mToast.showMessage("课程信息不存在，请稍后再试");
            CrashReportUtil.postCatchedException("lessonIntro == null");
            return;
        }
        Integer price;
        String chapterId;
        if (buyType == BUY_TYPE_ALL) {
            price = lessonIntro.getMicroPresentPrice();
            chapterId = "";
        } else {
            price = lessonIntro.getChapterPrice();
            chapterId = chapter.getId();
        }
        if (price == null) {
            mToast.showMessage("价格为空");
            return;
        }
        if (buyType == BUY_TYPE_SINGLE && TextUtils.isEmpty(chapterId)) {
            mToast.showMessage("当前课节di为空");
            return;
        }
        String orderNo = UUID.randomUUID().toString();
        Integer structure = lessonIntro.getStructure();

        if (structure != null && structure == 1) {  //结构为1的微课按类型2下单
            buyType = 2;
        }
        mDialog.showLoadingDialog();
        final int finalBuyNoKey = buyType;
        final Integer finalPrice = price;
        ApiLesson.addMicroOrder(mContext, microId, chapterId, buyType, price, orderNo, new ApiBase.ResponseMoldel<LessonPlaceOrderModel>() {
            @Override
            public void onSuccess(LessonPlaceOrderModel orderModel) {
                mDialog.closeDialog();
                int requestCode = finalBuyNoKey == BUY_TYPE_ALL ? REQUEST_CODE_BUY_ALL : REQUEST_CODE_BUY_SINGLE;
                if (finalPrice != null && finalPrice == 0) {
                    buySuccess(requestCode);
                } else {
                    toPayActivity(orderModel.getOrderCode(), finalPrice, requestCode);
                }
            }

            @Override
            public void onFailure(int code, String error) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, error);
            }
        });
    }

    /**
     * The request code passes through the payment screen so its result comes back to
     * onActivityResult as a whole or single purchase.
     */
    protected void toPayActivity(String orderCode, Integer price, int requestCode) {
        if (price == null) {
            mToast.showMessage("价格为空");
            return;
        }
        String subject = "微课购买";
        String body = "微课详情";
        PayModeActivity.actionStart(this, requestCode, subject, body, orderCode, price);
    }

    //显示评分对话框
    boolean pingFenDialogIsShowing;

    /**
     * Content is set on the window after show(), and the flag stays true until a button is
     * pressed, blocking automatic fullscreen while the dialog is up. The grade starts at 5 if the
     * bar is untouched and is truncated, so 3.5 becomes 3; a one-element array lets the listener
     * change it.
     */
    private void showPingFenDialog() {
        final AlertDialog mFollowDialog = new AlertDialog.Builder(mContext).create();
        mFollowDialog.show();
        pingFenDialogIsShowing = true;
        mFollowDialog.setCanceledOnTouchOutside(false);     //点击外部不取消弹窗
        mFollowDialog.setCancelable(false);                  //点击返回键不取消对话框
        Window window = mFollowDialog.getWindow();
        window.setContentView(R.layout.dialog_pingfen);  //dialog使用的view
        window.setBackgroundDrawableResource(android.R.color.transparent);   //透明背景
        window.setLayout(DensityUtil.dip2px(mContext, 300
        ), ViewGroup.LayoutParams.WRAP_CONTENT);

        CustomRatingBar bar = (CustomRatingBar) window.findViewById(R.id.custom_rating_bar);
        TextView tv_pingfen_cancel = (TextView) window.findViewById(R.id.tv_pingfen_cancel);
        TextView tv_pingfen_confirm = (TextView) window.findViewById(R.id.tv_pingfen_confirm);
        final int[] mGrade = {5};

        bar.setOnRatingChangeListener(new CustomRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                mGrade[0] = (int) RatingCount;
            }
        });

        tv_pingfen_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFollowDialog.dismiss();
                pingFenDialogIsShowing = false;
            }
        });

        tv_pingfen_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFollowDialog.dismiss();
                pingFenDialogIsShowing = false;
                addMicroGrade(mGrade[0]);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as a cancelled payment, is ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_BUY_ALL || requestCode == REQUEST_CODE_BUY_SINGLE) {
            buySuccess(requestCode);
        }

        // The returned "text" is saved into the tagged representative object so the next edit
        // opens with it, and the panel switches to the completed state with an edit label.
        if (requestCode == REQUEST_CODE_PUBLISH_SUMMARY) {
            if (btn_representative_info_submit.getTag() != null) {
                String summaryContent = data.getStringExtra("text");
                ((MicroStudentVO) btn_representative_info_submit.getTag()).setSummaryContent(summaryContent);
            }
            btn_representative_info_submit.setVisibility(View.VISIBLE);
            tv_representative_info_time.setVisibility(View.VISIBLE);
            tv_representative_info_time.setText("今日总结已完成");
            btn_representative_info_submit.setText("修改总结");
        }
    }

    /**
     * Updates local state only: the lesson is marked bought, a whole purchase also marks the
     * package and hides the bottom bar, the trial overlay goes away and the directory fragment, if
     * attached, refreshes its lock state.
     */
    private void buySuccess(int requestCode) {
        mToast.showMessage("购买成功");
        lessonIntro.setIfBuy(1);
        if (requestCode == REQUEST_CODE_BUY_ALL) {
            lessonIntro.setIfPackage(1);
            fl_lesson_bottom.setVisibility(View.GONE);
        }
        view_lesson_temp.setVisibility(View.VISIBLE);
        ll_lesson_try_to_see.setVisibility(View.GONE);
        jzvdStd.startButton.setVisibility(View.GONE);

        LessonDetailDirFragment df = (LessonDetailDirFragment) fragmentList.get(FRAGMENT_INDEX_DIR);
        if (df.isAdded()) {
            df.updateDir();
        }
    }


    /**
     * Posted 3 s after a manual screen switch to turn the orientation sensor back on.
     */
    Runnable sensorRunnable = new Runnable() {
        @Override
        public void run() {
            ScreenRotateUtils.getInstance(mContext).setOpenSensor(true);
        }
    };

    private void changeScrenNormal() {
        TLog.i(TAG, "changeScrenNormal()");
        if (jzvdStd != null && jzvdStd.screen == 1) {
            jzvdStd.autoQuitFullscreen();
        }
    }

    private void changeScreenFullLandscape(float orientation) {
        TLog.i(TAG, "changeScreenFullLandscape()");
        if (jzvdStd != null && jzvdStd.screen != 1) {
            // Automatic fullscreen is limited to once per 2000 ms through the static
            // lastAutoFullscreenTime, so sensor jitter near the threshold cannot toggle
            // repeatedly.
            if ((System.currentTimeMillis() - Jzvd.lastAutoFullscreenTime) > 2000) {
                jzvdStd.autoFullscreen(orientation);
                Jzvd.lastAutoFullscreenTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TLog.i(TAG, "onResume");
        // The rotation sensor runs only while the activity is in the foreground, paired with the
        // player's own resume and pause handling.
        ScreenRotateUtils.getInstance(this).start(this);
        JzvdStd.goOnPlayOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TLog.i(TAG, "onPause");
        ScreenRotateUtils.getInstance(this).stop();
        JzvdStd.goOnPlayOnPause();
    }

    @Override
    public void onBackPressed() {
        // When the player handles back (for example leaving a full screen) it returns true and the
        // activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TLog.i(TAG, "onDestroy() -- playedSecond: " + playedSecond);
    }

    @Override
    public void finish() {
        // The rotation helper is shared through getInstance, so its listener is cleared to stop it
        // calling this activity after it closes; the pending sensor runnable is dropped and
        // players released. playedSecond lives in a field, so addLearningRecord can still send it
        // after the release.
        super.finish();
        TLog.i(TAG, "finish() -- playedSecond: " + playedSecond);
        ScreenRotateUtils.getInstance(getApplicationContext()).setOrientationChangeListener(null);
        mHandler.removeCallbacks(sensorRunnable);
        jzvdStd.setOnScreenChangedListener(null);
        Jzvd.releaseAllVideos();
        addLearningRecord();
    }

    /**
     * Returns the prebuilt instances from fragmentList by position, so the pager always shows the
     * same fragment objects the activity casts and calls.
     */
    private class MyViewPagerAdapter extends FragmentStatePagerAdapter {
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }
}
