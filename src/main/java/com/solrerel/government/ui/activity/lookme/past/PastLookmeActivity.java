/*
 * Shows past recordings for one video source, chosen by the LookmeVideoModel passed in the
 * launching Intent, in two four-column grids, and plays a selected time range in an embedded
 * player. loadData fetches up to two date groups and fills firBackList and secBackList, which the
 * adapters display. Picking an entry or the first-play button stores startTime and endTime, and
 * getBackLookUrl asks for a playback URL and keeps it in currentUrl before starting this activity
 * again. onNewIntent then clears and reloads the lists and plays currentUrl. The
 * device-orientation listener and the user's own screen changes switch the player between normal
 * and fullscreen.
 */
package com.solrerel.government.ui.activity.lookme.past;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.TLog;
import com.lorbera.micro.lesson.ui.widget.TryToSeeVideo;
import com.lorbera.micro.lesson.util.ScreenRotateUtils;
import com.solrerel.government.R;
import com.solrerel.government.api.ApiLookme;
import com.solrerel.government.model.BackLookmeDataModel;
import com.solrerel.government.model.BackLookmeDetailModel;
import com.solrerel.government.model.LookmeVideoModel;
import com.solrerel.government.ui.adapter.BackLookFirAdapter;
import com.solrerel.government.ui.adapter.BackLookSecAdapter;

import java.util.ArrayList;
import java.util.List;

public class PastLookmeActivity extends BaseActivity {

    private ImageView iv_title_back;
    private TextView tv_orientation;

    private LinearLayout ll_explain;
    private TextView tv_data_first;
    private RecyclerView ry_backlook_first;

    private TextView tv_data_second;
    private RecyclerView ry_backlook_second;

    private MultiStateView multiStateView;

    private RelativeLayout rl_surfaceview_container;
    private TryToSeeVideo videoplayer;
    private ImageView im_first_play;
    private View view_lesson_temp;

    /**
     * These lists are handed to the adapters once in initRecy and filled in place by loadData, so
     * clicks index the same list the grid shows; they must be cleared before a reload or entries
     * are appended twice.
     */
    private List<BackLookmeDetailModel> firBackList = new ArrayList<>();
    private List<BackLookmeDetailModel> secBackList = new ArrayList<>();
    private BackLookFirAdapter backLookFirAdapter;
    private BackLookSecAdapter backLookSecAdapter;

    private LookmeVideoModel lookmeModel;
    /**
     * Time range of the entry picked last, kept between the click and the getBackLookUrl request
     * that sends it.
     */
    private String startTime,endTime;
    /**
     * Replaced in initView by a height derived from the screen width.
     */
    int playerHeightPortrait = 100;
    private String currentUrl = null;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_past_lookme;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Reads the model from the Intent rather than the extras argument; initData and
        // getBackLookUrl both dereference lookmeModel, so the Intent must carry "lookme_model".
        Intent intent = getIntent();
        if(intent != null){
            lookmeModel = (LookmeVideoModel) intent.getSerializableExtra("lookme_model");
        }
    }

    @Override
    protected void initViewsAndEvents() {
        // initView must run first because initEvent and initRecy use its views, and initRecy must
        // create the adapters before loadData's callback hands them lists.
        initView();
        initEvent();
        initRecy();
        loadData();
    }

    private void initEvent() {
        videoplayer.setOnScreenChangedListener(new TryToSeeVideo.OnScreenChangedListener() {
            @Override
            public void screenChangedByUser() {
                // A manual screen change pauses sensor-driven rotation for 3000 ms, so the sensor
                // does not at once undo what the user chose.
                ScreenRotateUtils.getInstance(mContext).setOpenSensor(false);
                // Removing the pending runnable first makes repeated changes restart the 3-second
                // window instead of queuing several re-enables.
                mHandler.removeCallbacks(sensorRunnable);
                mHandler.postDelayed(sensorRunnable, 3000);
            }
        });
        ScreenRotateUtils.getInstance(getApplicationContext()).setOrientationChangeListener(new ScreenRotateUtils.OrientationChangeListener() {
            @Override
            public void orientationChange(int arg) {
                TLog.i(TAG_LOG, "orientationChange(): " + arg + " --- mJzvdStd.screen: " + videoplayer.screen);
                // Rotation applies only when a player is current and the state and screen checks
                // pass.
                if (Jzvd.CURRENT_JZVD != null && videoplayer.state == 5 && videoplayer.screen != 2) {
                    // Example: a reading of 90 while screen is 0 goes fullscreen; a reading of 20
                    // or 330 while screen is 1 goes back to normal. Readings from 45 to 315 count
                    // as tilted.
                    if (arg >= 45 && arg <= 315 && videoplayer.screen == 0) {
                        changeScreenFullLandscape(ScreenRotateUtils.orientationDirection);
                    } else if (((arg >= 0 && arg < 45) || arg > 315) && videoplayer.screen == 1) {
                        changeScrenNormal();
                    }
                }
            }
        });
        iv_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        im_first_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the first entry of the first group; does nothing while that list is empty.
                if(firBackList.size() > 0) {
                    startTime = firBackList.get(0).getStartTime();
                    endTime = firBackList.get(0).getEndTime();
                    getBackLookUrl();
                }
            }
        });
    }

    Runnable sensorRunnable = new Runnable() {
        @Override
        public void run() {
            ScreenRotateUtils.getInstance(mContext).setOpenSensor(true);
        }
    };

    private void changeScrenNormal() {
        TLog.i(TAG_LOG, "changeScrenNormal()");
        if (videoplayer != null && videoplayer.screen == 1) {
            videoplayer.autoQuitFullscreen();
        }
    }

    private void changeScreenFullLandscape(float x) {
        TLog.i(TAG_LOG, "changeScreenFullLandscape()");
        // Jzvd.lastAutoFullscreenTime is static, so the 2000 ms gap is counted from the last
        // automatic fullscreen of any player, which keeps sensor jitter from toggling repeatedly.
        if (videoplayer != null && videoplayer.screen != 1 && (System.currentTimeMillis() - Jzvd.lastAutoFullscreenTime) > 2000) {
            videoplayer.autoFullscreen(x);
            Jzvd.lastAutoFullscreenTime = System.currentTimeMillis();
        }
    }

    private void loadData() {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        ApiLookme.getLookingBackDate(mContext, new ApiBase.ResponseMoldel<List<BackLookmeDataModel>>() {
            @Override
            public void onSuccess(List<BackLookmeDataModel> data) {
                // An empty response shows the empty state; only the first two groups are ever
                // shown, and a null group is skipped.
                if(data.size() <= 0){
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                }else{
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    initData(data);
                    if(data.get(0) != null){
                        List<BackLookmeDetailModel> first = data.get(0).getLookingBackDateList();
                        // Appends rather than replaces, which is why onNewIntent clears both lists
                        // before calling loadData.
                        firBackList.addAll(first);
                        backLookFirAdapter.setBackList(firBackList);
                        if(data.size() > 1 && data.get(1) != null){
                            List<BackLookmeDetailModel> sec = data.get(1).getLookingBackDateList();
                            secBackList.addAll(sec);
                            backLookSecAdapter.setBackList(secBackList);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                // Each failure sets the retry click listener again; a retry runs the whole load,
                // including the loading state.
                multiStateView.getView(1).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }
        });
    }

    private void initData(List<BackLookmeDataModel> data) {
        // Runs only after a non-empty response, setting the poster and the source name together
        // with the group dates.
        videoplayer.posterImageView.setImageResource(R.drawable.ic_backloome_cover);
        tv_orientation.setText(lookmeModel.getName());
        if(data.get(0) != null) {
            tv_data_first.setText(data.get(0).getTime());
            if(data.size() > 1 && data.get(1) != null) {
                tv_data_second.setText(data.get(1).getTime());
            }
        }
    }

    private void initView() {
        // Keeps a 16:9 player across the full width; multiplying before dividing avoids integer
        // truncation, e.g. a 1080 px width gives 1080 * 720 / 1280 = 607 px.
        playerHeightPortrait = DensityUtil.getDisplayWidth(mContext) * 720 / 1280;
        rl_surfaceview_container = $(R.id.rl_surfaceview_container);
        ViewGroup.LayoutParams videoParams = rl_surfaceview_container.getLayoutParams();
        videoParams.height = playerHeightPortrait;
        rl_surfaceview_container.setLayoutParams(videoParams);
        videoplayer = $(R.id.videoplayer);
        videoplayer.setSpeedControlEnable(this, true);
        videoplayer.addNoteView(false);
        // Playback is started through im_first_play or a grid entry instead of the player's own
        // start button.
        videoplayer.startButton.setVisibility(View.GONE);

        view_lesson_temp = $(R.id.view_lesson_temp);
        im_first_play = $(R.id.im_first_play);
        // Raised above the player so it stays visible and clickable over the video surface.
        im_first_play.bringToFront();
        iv_title_back = $(R.id.iv_title_back);
        tv_orientation = $(R.id.tv_orientation);

        ll_explain = $(R.id.ll_explain);
        tv_data_first = $(R.id.tv_data_first);
        ry_backlook_first = $(R.id.ry_backlook_first);
        tv_data_second = $(R.id.tv_data_second);
        ry_backlook_second = $(R.id.ry_backlook_second);

        multiStateView = $(R.id.multiStateView);
    }

    private void initRecy() {
        // Each grid gets its own layout manager, since a RecyclerView cannot share one with
        // another.
        GridLayoutManager mManagerFirst = new GridLayoutManager(mContext, 4);
        GridLayoutManager mManagerSecond = new GridLayoutManager(mContext, 4);
        ry_backlook_first.setLayoutManager(mManagerFirst);
        ry_backlook_second.setLayoutManager(mManagerSecond);

        backLookFirAdapter = new BackLookFirAdapter(mContext);
        backLookFirAdapter.setBackList(firBackList);
        backLookSecAdapter = new BackLookSecAdapter(mContext);
        backLookSecAdapter.setBackList(secBackList);

        ry_backlook_first.setAdapter(backLookFirAdapter);
        ry_backlook_second.setAdapter(backLookSecAdapter);

        backLookFirAdapter.setOnFirAdapterListener(new BackLookFirAdapter.onFirAdapterListener() {
            @Override
            public void onBackLookListener(int position) {
                // Uses the position reported by the adapter to index the same list it displays,
                // then requests the URL for that entry's range.
                BackLookmeDetailModel detailModel = firBackList.get(position);
                startTime = detailModel.getStartTime();
                endTime = detailModel.getEndTime();
                getBackLookUrl();
            }
        });
        backLookSecAdapter.setOnSecAdapterListener(new BackLookSecAdapter.onSecAdapterListener() {
            @Override
            public void onBackLookListener(int position) {
                BackLookmeDetailModel detailModel = secBackList.get(position);
                startTime = detailModel.getStartTime();
                endTime = detailModel.getEndTime();
                getBackLookUrl();
            }
        });
    }

    private void getBackLookUrl() {
        // Sends the serial number of the source together with the stored startTime and endTime, so
        // both must be set before this call.
        ApiLookme.getLookingBack(mContext, lookmeModel.getSerialNumber(), startTime, endTime, new ApiBase.ResponseMoldel<String>() {
            @Override
            public void onSuccess(String url) {
                im_first_play.setVisibility(View.GONE);
                // Saved on the field because playVideo reads currentUrl after the activity
                // receives its new Intent.
                currentUrl = url;
                // Relaunch this activity; playback of currentUrl starts in onNewIntent
                Intent intent = new Intent(mContext, PastLookmeActivity.class);
                startActivity(intent);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {

            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored Intent so later getIntent calls see this one.
        setIntent(intent);
        view_lesson_temp.setVisibility(View.VISIBLE);
        if(firBackList != null && secBackList != null){
            firBackList.clear();
            secBackList.clear();
        }
        // Refreshes both grids while the newly fetched video starts.
        loadData();
        // Restarts the rotation helper for this activity before playback begins.
        ScreenRotateUtils.getInstance(this).start(this);
        JzvdStd.goOnPlayOnResume();
        playVideo();
    }

    public void playVideo() {
        // Hides the cover view even when the URL is missing and the method returns early.
        setVideoCoverViewsGone();
        if (currentUrl == null) {
            mToast.showMessage("视频地址为空");
            return;
        }
        // Resets position and player state so a new URL starts from the beginning instead of
        // resuming the previous clip.
        videoplayer.setSeekToInAdvance(0);
        videoplayer.reset();
        videoplayer.setUp(currentUrl, "", 0);
        videoplayer.startVideo();
    }

    private void setVideoCoverViewsGone() {
        view_lesson_temp.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // When the player consumes the back press, the activity stays open.
        if (Jzvd.backPress()) return;
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // The rotation helper is shared through getInstance, so its listener and the screen-change
        // listener are dropped here to stop callbacks into a finished activity.
        ScreenRotateUtils.getInstance(getApplicationContext()).setOrientationChangeListener(null);
        // Cancels a pending sensor re-enable that would otherwise still run after finishing.
        mHandler.removeCallbacks(sensorRunnable);
        videoplayer.setOnScreenChangedListener(null);
        Jzvd.releaseAllVideos();
    }
}
