/*
 * Plays back recorded video segments for one camera or class and lists the available segments in
 * two date-grouped grids. Creation reads the model from the launch Intent, binds views, wires the
 * player and rotation listeners, attaches the grid adapters and then loads the segment lists.
 * Tapping a segment stores its start and end times, asks the server for a playback URL and
 * restarts this activity. onNewIntent then reloads the lists and plays the URL, first through a
 * reward video ad when the last playback did not fail. Orientation sensor callbacks switch the
 * player between portrait and landscape fullscreen, and finish() detaches them from the shared
 * rotation helper.
 */
package com.solrerel.government.ui.activity.lookme.past;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.TLog;
import com.lorbera.framework.utils.TTAdManagerHolder;
import com.lorbera.micro.lesson.ui.widget.TryToSeeVideo;
import com.lorbera.micro.lesson.util.ScreenRotateUtils;
import com.solrerel.government.R;
import com.solrerel.government.api.ApiLookme;
import com.solrerel.government.model.BackLookmeDataModel;
import com.solrerel.government.model.BackLookmeDetailModel;
import com.solrerel.government.model.LookmeVideoModel;
import com.solrerel.government.ui.activity.lookme.LookmeListActivity;
import com.solrerel.government.ui.adapter.BackLookFirAdapter;
import com.solrerel.government.ui.adapter.BackLookSecAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：回看--普通的
 */
public class NormalPastActivity extends BaseActivity {


    /**
     * Sized in initView to a 16:9 height derived from the screen width.
     */
    private RelativeLayout rl_surfaceview_container;

    private TryToSeeVideo videoplayer;

    private LinearLayout ll_explain;
    private ImageView iv_title_back;
    private TextView tv_class;
    private TextView tv_orientation;
    private TextView tv_data_first;
    private RecyclerView ry_backlook_first;
    private TextView tv_data_second;
    private RecyclerView ry_backlook_second;

    /**
     * Both adapters share the backing list instances below, so clearing or appending to those
     * lists changes what the grids show.
     */
    private BackLookFirAdapter backLookFirAdapter;
    private BackLookSecAdapter backLookSecAdapter;
    private ImageView im_first_play;
    private View view_lesson_temp;

    /**
     * Start and end of the selected segment; every caller assigns both before calling
     * getBackLookUrl, which sends them to the server.
     */
    private String startTime;
    private String endTime;
    private TextView tv_to_lookme;
    private MultiStateView multiStateView;

    private List<BackLookmeDetailModel> firBackList = new ArrayList<>();
    private List<BackLookmeDetailModel> secBackList = new ArrayList<>();
    /**
     * Read once from the launch Intent; initData and getBackLookUrl dereference it unchecked, so
     * the "lookme_model" extra must be present.
     */
    private LookmeVideoModel lookmeModel;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The extras argument is not used; the model is read from the activity's own Intent
        // instead.
        Intent intent = getIntent();
        if (null != intent) {
            lookmeModel = (LookmeVideoModel) intent.getSerializableExtra("lookme_model");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_normal_past;
    }

    /**
     * The default of 100 is overwritten in initView before any view uses it.
     */
    int playerHeightPortrait = 100;

    @Override
    protected void initViewsAndEvents() {
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        // The ad manager is created before the views, because onNewIntent may call loadAd, which
        // needs mTTAdNative.
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        //创建TTAdNative
        mTTAdNative = ttAdManager.createAdNative(getApplicationContext());

        // Order matters: views must exist before listeners attach to them, and the adapters must
        // exist before loadData's success callback calls setBackList on them.
        initView();
        initEvent();
        initRecy();
        loadData();
        showMessagePop();
    }

    private void showMessagePop() {
        // The notice dialog appears on every creation of this activity; touches outside it are
        // ignored, so the tv_finish button is the intended way to close it.
        View view = View.inflate(mContext, R.layout.pop_past_message_layout, null);
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setView(view)
                .create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        // Run after show(), when the dialog window exists; a null background removes the default
        // frame so the inflated layout supplies its own.
        alertDialog.getWindow().setBackgroundDrawable(null);

        TextView tv_finish = view.findViewById(R.id.tv_finish);
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });

    }

    private void initEvent() {
        /**
         * 视频组件
         */
        videoplayer.setOnScreenChangedListener(
                new TryToSeeVideo.OnScreenChangedListener() {
                    @Override
                    public void screenChangedByUser() {
                        // When the user toggles fullscreen by hand, sensor rotation is paused so
                        // the device angle does not undo it at once. Removing any pending runnable
                        // first makes repeated toggles restart the 3000 ms window rather than
                        // stack re-enables.
                        ScreenRotateUtils.getInstance(mContext).setOpenSensor(false);
                        mHandler.removeCallbacks(sensorRunnable);
                        mHandler.postDelayed(sensorRunnable, 3000);
                    }
                });
        videoplayer.setOnErrorListener(new TryToSeeVideo.OnErrorListener() {
            @Override
            public void onError() {
                // A failed playback clears the ad flag, so the next onNewIntent plays directly
                // without loading an ad.
                isNeedAd = false;
            }
        });

        videoplayer.setOnPlayingListener(new TryToSeeVideo.OnPlayingListener() {
            @Override
            public void onPlaying() {
                // Successful playback sets the flag again, so the following segment is preceded by
                // an ad.
                isNeedAd = true;
            }
        });
        // 视频横竖屏监听器
        ScreenRotateUtils.getInstance(getApplicationContext()).setOrientationChangeListener(new ScreenRotateUtils.OrientationChangeListener() {
            @Override
            public void orientationChange(int orientation) {
                TLog.i(TAG_LOG, "orientationChange(): "
                        + orientation + " --- mJzvdStd.screen: "
                        + videoplayer.screen);

                // Ignore angles when no Jzvd player is current.
                if (Jzvd.CURRENT_JZVD == null) return;
                // 仅在播放状态(5)下响应
                if (videoplayer.state != 5) return;
                // 2：小窗模式
                if (videoplayer.screen != 2) {
                    // Example: an angle of 90 falls in 45..315, so a portrait player goes
                    // fullscreen. An angle of 10 or 330 falls outside it and leaves fullscreen
                    // only if the player is already fullscreen.
                    if ((orientation >= 45 && orientation <= 315)) {
                        // 全屏逻辑，只有在竖屏状态(0)下才触发全屏
                        if (videoplayer.screen != 0) return;
                        changeScreenFullLandscape(ScreenRotateUtils.orientationDirection);
                    } else if (((orientation >= 0 && orientation < 45) || orientation > 315)) {
                        // 退出全屏逻辑，只有在全屏状态(1)下才触发
                        if (videoplayer.screen != 1)
                            return;
                        changeScrenNormal();
                    }
                }
            }
        });

        /**
         * 返回键
         */
        iv_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /**
         * 第一个视频播放
         */
        im_first_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the first segment of the first list; before the list has loaded, the click
                // does nothing.
                if (firBackList.size() > 0) {
                    startTime = firBackList.get(0).getStartTime();
                    endTime = firBackList.get(0).getEndTime();
                    getBackLookUrl();
                }
            }
        });

        /**
         * 到看我界面
         */
        tv_to_lookme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LookmeListActivity.class);
                startActivity(intent);
                // This activity closes after opening the list screen, so back from there does not
                // return here.
                finish();
            }
        });
    }


    /**
     * 切换为竖屏
     */
    private void changeScrenNormal() {
        TLog.i(TAG_LOG, "changeScrenNormal()");
        // Guarded so an exit is attempted only while fullscreen.
        if (videoplayer != null && videoplayer.screen == 1) {
            videoplayer.autoQuitFullscreen();
        }
    }

    /**
     * 切换为横屏模式
     *
     * @param direction
     */
    private void changeScreenFullLandscape(float direction) {
        TLog.i(TAG_LOG, "changeScreenFullLandscape()");
        if (videoplayer != null
                && videoplayer.screen != 1) {
            // Throttles automatic fullscreen to one per 2000 ms using the timestamp shared by all
            // Jzvd players. Example: a trigger 1500 ms after the last one is ignored, and one at
            // 2100 ms goes through and resets the timestamp.
            if ((System.currentTimeMillis() - Jzvd.lastAutoFullscreenTime) > 2000) {
                videoplayer.autoFullscreen(direction);
                Jzvd.lastAutoFullscreenTime = System.currentTimeMillis();
            }
        }
    }

    private void loadData() {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        // Shows the loading state, then ends in error, empty or content. Only the first two groups
        // of the response are shown, in the first and second grid; any further groups are ignored.
        ApiLookme.getLookingBackMinute(mContext, new ApiBase.ResponseMoldel<List<BackLookmeDataModel>>() {
            @Override
            public void onFailure(int errorCode, String message) {
                multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                // The retry button calls loadData again, which resets the view to the loading
                // state.
                multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }

            @Override
            public void onSuccess(List<BackLookmeDataModel> data) {
                // An empty response shows the empty state and leaves both lists untouched.
                if (data.size() <= 0) {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                } else {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    initData(data);

                    if (data.get(0) != null) {
                        List<BackLookmeDetailModel> firFirm = data.get(0).getLookingBackDateList();
                        // The new items are appended to the current list; onNewIntent clears both
                        // lists before reloading so repeat loads do not duplicate items.
                        firBackList.addAll(firFirm);
                        backLookFirAdapter.setBackList(firBackList);
                        // The second group is optional, so a single-group response fills only the
                        // first grid.
                        if (data.size() > 1 && data.get(1) != null) {
                            List<BackLookmeDetailModel> secFirm = data.get(1).getLookingBackDateList();
                            secBackList.addAll(secFirm);
                            backLookSecAdapter.setBackList(secBackList);
                        }
                    }
                }
            }
        });
    }

    private void initData(List<BackLookmeDataModel> data) {
        videoplayer.posterImageView.setImageResource(R.drawable.ic_backloome_cover);
        // Shows the class name, or falls back to the plain name when the class name is an empty
        // string.
        tv_class.setText("".equals(lookmeModel.getClassName()) ? lookmeModel.getName() : lookmeModel.getClassName());
        tv_orientation.setText(lookmeModel.getName());
        if (data.get(0) != null) {
            tv_data_first.setText(data.get(0).getTime());
            if (data.size() > 1 && data.get(1) != null) {
                tv_data_second.setText(data.get(1).getTime());
            }
        }
    }

    private void initView() {

        // Integer 16:9 height from the width, multiplied before dividing to keep precision.
        // Example: 1080 px wide gives 1080 * 720 / 1280 = 607 px.
        playerHeightPortrait = DensityUtil.getDisplayWidth(mContext) * 720 / 1280;

        rl_surfaceview_container = $(R.id.rl_surfaceview_container);
        ViewGroup.LayoutParams vLayoutParamsView = rl_surfaceview_container.getLayoutParams();
        vLayoutParamsView.height = playerHeightPortrait;
        rl_surfaceview_container.setLayoutParams(vLayoutParamsView);

        videoplayer = $(R.id.videoplayer);
        videoplayer.setSpeedControlEnable(this,true);
        videoplayer.addNoteView(false);
        // The player's own start button is hidden; playback starts from im_first_play, a grid tap
        // or onNewIntent.
        videoplayer.startButton.setVisibility(View.GONE);

        view_lesson_temp = $(R.id.view_lesson_temp);

        im_first_play = $(R.id.im_first_play);
        // Raised above its siblings so the play overlay is drawn over the player and receives the
        // tap.
        im_first_play.bringToFront();
        iv_title_back = $(R.id.iv_title_back);
        tv_class = $(R.id.tv_class);
        tv_orientation = $(R.id.tv_orientation);
        ll_explain = $(R.id.ll_explain);
        tv_data_first = $(R.id.tv_data_first);
        ry_backlook_first = $(R.id.ry_backlook_first);
        tv_data_second = $(R.id.tv_data_second);
        ry_backlook_second = $(R.id.ry_backlook_second);
        multiStateView = $(R.id.multiStateView);
        tv_to_lookme = $(R.id.tv_to_lookme);
    }

    /**
     * 布置列表
     */
    private void initRecy() {
        // Both grids use four columns and need separate layout managers, because a RecyclerView
        // cannot share one.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(mContext, 4);

        ry_backlook_first.setLayoutManager(gridLayoutManager);
        ry_backlook_second.setLayoutManager(gridLayoutManager1);

        backLookFirAdapter = new BackLookFirAdapter(mContext);
        backLookFirAdapter.setBackList(firBackList);
        backLookSecAdapter = new BackLookSecAdapter(mContext);
        backLookSecAdapter.setBackList(secBackList);

        ry_backlook_first.setAdapter(backLookFirAdapter);
        ry_backlook_second.setAdapter(backLookSecAdapter);

        backLookFirAdapter.setOnFirAdapterListener(new BackLookFirAdapter.onFirAdapterListener() {
            @Override
            public void onBackLookListener(int position) {
                // The position indexes the same list given to the adapter, so the item tapped is
                // the one whose times are sent.
                BackLookmeDetailModel backLookmeDetailModel = firBackList.get(position);
                startTime = backLookmeDetailModel.getStartTime();
                endTime = backLookmeDetailModel.getEndTime();
                getBackLookUrl();
            }
        });
        backLookSecAdapter.setOnSecAdapterListener(new BackLookSecAdapter.onSecAdapterListener() {
            @Override
            public void onBackLookListener(int position) {
                BackLookmeDetailModel backLookmeDetailModel = secBackList.get(position);
                startTime = backLookmeDetailModel.getStartTime();
                endTime = backLookmeDetailModel.getEndTime();
                getBackLookUrl();
            }
        });

    }

    /**
     * Playback URL from the last successful request; null until one succeeds, and playVideo shows
     * a message instead of playing while it is null.
     */
    private String currentUrl = null;

    private void getBackLookUrl() {
        // Sends the serial number and the stored time window; on success the returned URL is kept
        // and the first-play overlay is hidden.
        ApiLookme.getLookingBack(mContext, lookmeModel.getSerialNumber(), startTime, endTime, new ApiBase.ResponseMoldel<String>() {
            @Override
            public void onSuccess(String data) {
                im_first_play.setVisibility(View.GONE);
                currentUrl = data;
                // Starting this activity again delivers the request to onNewIntent, where
                // currentUrl is read and playback starts.
                Intent intent = new Intent(mContext, NormalPastActivity.class);
                startActivity(intent);
            }

            @Override
            public void onFailure(int errorCode, String message) {

            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored Intent so later getIntent calls see the newest one.
        setIntent(intent);
        // Shows the cover view again until playVideo hides it.
        view_lesson_temp.setVisibility(View.VISIBLE);

        // Clears both lists before loadData appends the fresh response to them.
        if (firBackList != null && secBackList != null) {
            firBackList.clear();
            secBackList.clear();
        }

        loadData();

        // Restarts orientation tracking for the rotation helper with this activity.
        ScreenRotateUtils.getInstance(this).start(this);
        // With the flag set, playback waits for the ad: loadAd calls playVideo after the ad closes
        // or after it fails to load. Otherwise play at once.
        if (isNeedAd) {
            loadAd("YOUR_AD_CODE_ID", 1);
        } else {
            JzvdStd.goOnPlayOnResume();
            playVideo();
        }
    }

    public void playVideo() {
        setVideoCoverViewsGone();
        // The cover view is already hidden at this point, even when there is no URL to play.
        if (currentUrl == null) {
            mToast.showMessage("视频地址为空");
        } else {
            // Rewinds to the start and resets the player before loading the URL, so the previous
            // segment's position and state do not carry over. The empty title and screen 0 set up
            // a normal, non-fullscreen player.
            videoplayer.setSeekToInAdvance(0);
            videoplayer.reset();
            videoplayer.setUp(currentUrl, "", 0);
            videoplayer.startVideo();
        }
    }

    private void setVideoCoverViewsGone() {
        view_lesson_temp.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Lets the player handle back first, for example to leave fullscreen; the activity closes
        // only when the player does not report that it handled the press.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // The rotation helper is a shared instance, so its listener is cleared and tracking
        // stopped here. Otherwise it would keep calling into this closed activity.
        ScreenRotateUtils.getInstance(getApplicationContext()).setOrientationChangeListener(null);// 取消横竖屏监听
        ScreenRotateUtils.getInstance(getApplicationContext()).stop();
        // Drops a pending sensor re-enable so it cannot fire after the activity has closed.
        mHandler.removeCallbacks(sensorRunnable);
        videoplayer.setOnScreenChangedListener(null);
        Jzvd.releaseAllVideos();

    }

    Runnable sensorRunnable = new Runnable() {
        @Override
        public void run() {
            // Re-enables sensor-driven rotation once the 3000 ms pause started in
            // screenChangedByUser has passed.
            ScreenRotateUtils.getInstance(mContext).setOpenSensor(true);
        }
    };

    // ------------------ 广告部分 ————————————————————————
    private TTRewardVideoAd mttRewardVideoAd;
    private TTAdNative mTTAdNative;
    private boolean mHasShowDownloadActive = false;
    /**
     * Starts true, so the first segment played through onNewIntent is preceded by an ad.
     */
    private boolean isNeedAd = true;/*播放失败时不需要广告*/

    private void loadAd(String codeId, int orientation) {

        // The loading dialog stays open until the ad is shown or fails to load.
        mDialog.showLoadingDialog();

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .build();

        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // If the ad fails to load, the loading dialog closes and the video plays anyway.
                Log.e(TAG_LOG, "Callback --> onError: " + code +", " + message);
                mDialog.closeDialog();
                JzvdStd.goOnPlayOnResume();
                playVideo();
            }

            @Override
            public void onRewardVideoCached() {
                Log.e(TAG_LOG, "Callback --> onRewardVideoCached");
                // Shows the loaded ad once and then drops the reference, so a second cache
                // callback cannot show it again.
                if (mttRewardVideoAd != null) {
                    mttRewardVideoAd.showRewardVideoAd(NormalPastActivity.this);
                    mttRewardVideoAd = null;
                } else {
                    mToast.showMessage("请先加载广告");
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e(TAG_LOG, "Callback --> onRewardVideoAdLoad");
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        // The ad now covers the screen, so the loading dialog can close.
                        mDialog.closeDialog();
                        Log.d(TAG_LOG, "Callback --> rewardVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d(TAG_LOG, "Callback --> rewardVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d(TAG_LOG, "Callback --> rewardVideoAd close");
                        // Closing the ad is what starts the requested segment on the ad path.
                        JzvdStd.goOnPlayOnResume();
                        playVideo();
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG_LOG, "Callback --> rewardVideoAd complete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.e(TAG_LOG, "Callback --> rewardVideoAd error");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,int errorCode, String errorMsg) {
                        String logString = "verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                        Log.e(TAG_LOG, "Callback --> " + logString);
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e(TAG_LOG, "Callback --> rewardVideoAd has onSkippedVideo");
                    }
                });
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {

                    @Override
                    public void onIdle() {
                        // Tracks whether an ad download is in progress; onIdle clears the flag and
                        // the first active callback sets it.
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
                        Log.d("DML", "onDownloadActive==totalBytes="+totalBytes+",currBytes="+currBytes+",fileName="+fileName+",appName="+appName);
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes="+totalBytes+",currBytes="+currBytes+",fileName="+fileName+",appName="+appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes="+totalBytes+",currBytes="+currBytes+",fileName="+fileName+",appName="+appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes="+totalBytes+",fileName="+fileName+",appName="+appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==,fileName="+fileName+",appName="+appName);
                    }
                });
            }
        });
    }
}
