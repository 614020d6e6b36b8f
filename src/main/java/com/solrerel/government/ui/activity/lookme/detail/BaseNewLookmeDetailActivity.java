/*
 * Hosts a live video page for one LookmeVideoModel. Subclasses supply the layout and a render view
 * through initPlayerView, create mPlayer once their surface exists, and attach the prepared, error
 * and completed listeners defined here. initViewsAndEvents checks the intent model and the
 * logged-in user, sizes the player container to a 16:9 portrait box, and wires back, full-screen
 * and gesture handling. Orientation changes resize the container between the portrait box and full
 * screen, and a forced orientation returns to sensor control after three seconds. A one-second
 * timer counts seconds played while the page is visible, and the player is paused on stop and
 * destroyed with the activity.
 */
package com.solrerel.government.ui.activity.lookme.detail;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.ixnovan.destureviewbinder.GestureHelper;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.FrameworkLibManager;
import com.lorbera.framework.api.ApiOther;
import com.lorbera.framework.config.BaseAppConstants;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.model.AliyunOssAuthModel;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.CompressImageUtil;
import com.lorbera.framework.utils.CrashReportUtil;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.FileUtils;
import com.lorbera.framework.utils.NetworkUtil;
import com.lorbera.framework.utils.TLog;
import com.lorbera.user.UserPreferences;
import com.solrerel.government.R;
import com.solrerel.government.api.ApiLookme;
import com.solrerel.government.model.LookmeVideoModel;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DecimalFormat;
import java.util.UUID;

public abstract class BaseNewLookmeDetailActivity extends BaseActivity {
    public static final String VIDEO_ID = "video_id";
    public static final String LOOKME_MODEL = "lookme_model";
    public static final String TIME_PLAYED = "time_played";
    /**
     * Message code that mHandler uses to hand orientation back to the sensor; it must differ from
     * 0, which mHandler uses for snapshot uploads.
     */
    public static final int SCREEN_ORIENTATION_FOLLOW_SENSOR = 100;

    private FrameLayout mSurfaceContainer;
    /**
     * View that GestureHelper scales. The base first looks it up by R.id.surfaceView, then the
     * subclass reassigns it in initPlayerView.
     */
    protected View targetView;
    // Portrait height and length
    int displayHeight;
    int displayWidth;
    /**
     * Portrait player height is 9/16 of the screen width: a width of 1080 px gives 0.5625 * 1080 =
     * 607.5, which is cast down to 607.
     */
    int playerHeightPortrait;

    protected AliVcMediaPlayer mPlayer;
    private String videoKey;
    /**
     * Becomes true only in onPrepared, so onResume restarts playback and the timer only after the
     * stream has been prepared once.
     */
    private boolean isStartPlay = false;

    private TextView tv_lookme_classroom_camara;
    private LookmeVideoModel lookmeModel;
    private TextView tv_lookme_classroom_name_full_screen;
    private LinearLayout ll_progress;

    //wifi hint
    private TextView tv_wifi_hint;
    String isNotWifiRemind = "当前为非WIFI环境，是否使用流量观看视频";

    private String realUserId;

    private GestureHelper mGestureHelper;

    private Handler handler = new Handler();

    int timerDelayed = 1 * 1000;
    /**
     * Whole seconds counted by timerRun while the page is in the foreground; it is written to and
     * read from the saved instance state under TIME_PLAYED.
     */
    int timePlayed = 0;
    /**
     * Time of the last accepted close-all event, in milliseconds; intervalLessThanOnSecond
     * compares against it and only moves it forward when an event is accepted.
     */
    long tempInterval = 0;
    /**
     * Cleared on deliberate exits (toBackPage and the close-all event) and set back to true in
     * every onResume.
     */
    boolean isSaveVideoPlayedInfoWhenOnStop = true;

    private DecimalFormat df = new DecimalFormat("#.##");

    /**
     * Runs on the main thread. Message 0 carries a compressed snapshot path from the worker thread
     * in sendSnapShot, so the upload chain starts here. It also runs the delayed hide of the Wi-Fi
     * hint.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://上传图片
                    String path = (String) msg.obj;
                    uploadImageToOss(path);
                    break;
                case SCREEN_ORIENTATION_FOLLOW_SENSOR:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR); // 将屏幕方向改为根据传感器方向切换
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    @Override
    protected int getContentViewLayoutID() {
        return 0;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Reads the model from the activity's own intent; a missing extra leaves lookmeModel null,
        // which initViewsAndEvents treats as fatal.
        lookmeModel = (LookmeVideoModel) getIntent().getSerializableExtra(LOOKME_MODEL);
    }

    @Override
    protected void initViewsAndEvents() {
        // The page cannot play without a model or a user, so the failure is reported and the
        // library's tokenOut handler takes over; the early return leaves views, player and timers
        // uninitialised.
        if (lookmeModel == null) {
            CrashReportUtil.postCatchedException("lookmeModel == null");
            FrameworkLibManager.getLibListener().tokenOut(mContext, null);
            return;
        }
        displayHeight = DensityUtil.getDisplayHeight(mContext);
        displayWidth = DensityUtil.getDisplayWidth(mContext);
        playerHeightPortrait = (int) (0.5625 * displayWidth);
        if (UserPreferences.getUserInfo() == null) {
            CrashReportUtil.postCatchedException("userInfo is null");
            FrameworkLibManager.getLibListener().tokenOut(mContext, null);
            return;
        }

        videoKey = UUID.randomUUID().toString();
        TLog.i(TAG_LOG, "initViewsAndEvents -- videoKey: " + videoKey);

        ll_progress = $(R.id.ll_progress);
        tv_wifi_hint = $(R.id.tv_wifi_hint);
        // On a layout without R.id.surfaceView this is null until initPlayerView assigns the
        // subclass's view.
        targetView = findViewById(R.id.surfaceView);
        mSurfaceContainer = (FrameLayout) findViewById(R.id.surfaceViewContainer);
        setSurfaceContainerLayoutParam(displayWidth, playerHeightPortrait);

        tv_lookme_classroom_camara = $(R.id.tv_lookme_classroom_camara);
        tv_lookme_classroom_name_full_screen = $(R.id.tv_lookme_classroom_name_full_screen);
        //设置班级名称，
        tv_lookme_classroom_camara.setText(lookmeModel.getName());
        tv_lookme_classroom_name_full_screen.setText(lookmeModel.getClassName() + " " + lookmeModel.getName());

        // Order matters: initPlayerView must set targetView before initEvent hands it to
        // GestureHelper.
        initPlayerView();
        initEvent();
        handleWifiHint();
    }

    /**
     * Changes the container's existing layout params in place, so the container must already have
     * params from its parent layout.
     */
    private void setSurfaceContainerLayoutParam(int width, int height) {
        ViewGroup.LayoutParams layoutParams = mSurfaceContainer.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        mSurfaceContainer.setLayoutParams(layoutParams);
    }

    protected abstract void initPlayerView();//init surface or texture view

    private void initEvent() {
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toBackPage(null);
            }
        });

        findViewById(R.id.iv_lookme_full_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeScreenOrientation();
            }
        });

        // The helper binds the container and the render view for gestures; its scale is reset on
        // every orientation change, so zoom never carries over between layouts.
        mGestureHelper = new GestureHelper(this, mSurfaceContainer, targetView);
        mGestureHelper.initGestureViewBinder();
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case -1://close all activities
                // Debounce: a repeated close-all event within 1000 ms of the last accepted one is
                // dropped, e.g. events at 0 ms and 400 ms finish the page once.
                if (intervalLessThanOnSecond()) {
                    return;
                }
                TLog.i("test_lookme", "eventcode_close_all_activity");
                isSaveVideoPlayedInfoWhenOnStop = false;
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isSaveVideoPlayedInfoWhenOnStop = true;
        TLog.i(TAG_LOG, "onResume -- isStartPlay : " + isStartPlay);
        // Before the first onPrepared, playback is started by the subclass's surface callback
        // instead, so nothing is resumed here.
        if (isStartPlay) {
            resume();
            startTimer();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        TLog.i(TAG_LOG, "onRestoreInstanceState --- ");
        if (savedInstanceState != null) {
            // Restores the played-seconds count after recreation, so the timer continues from the
            // saved value instead of 0.
            timePlayed = savedInstanceState.getInt(TIME_PLAYED, 0);
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        TLog.i(TAG_LOG, "onSaveInstanceState --- ");
        outState.putInt(TIME_PLAYED, timePlayed);
    }

    private void handleWifiHint() {
        // On mobile data the hint shows for 5000 ms; changeLayoutToLandscape hides it early if the
        // user goes full screen first.
        if (!NetworkUtil.isWifiConnected(this)) {
            tv_wifi_hint.setVisibility(View.VISIBLE);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tv_wifi_hint != null) {
                        tv_wifi_hint.setVisibility(View.GONE);
                    }
                }
            }, 5000);
        } else {
            tv_wifi_hint.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TLog.i(TAG_LOG , "onConfigurationChanged ...==================================== ");
        // Called only when the activity handles the rotation itself rather than being recreated;
        // the layout is then switched in place to match the new orientation.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            TLog.i(TAG_LOG, "landscape...");
            changeLayoutToLandscape();
        } else {
            TLog.i(TAG_LOG, "portrait...");
            changeLayoutToPortrait();
        }
    }

    //change the screen orientation
    public void changeScreenOrientation() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {//竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Removing the pending message first means repeated taps restart the three-second window
        // instead of queuing several sensor switches.
        mHandler.removeMessages(SCREEN_ORIENTATION_FOLLOW_SENSOR);
        mHandler.sendEmptyMessageDelayed(SCREEN_ORIENTATION_FOLLOW_SENSOR, 3000);
    }

    private void changeLayoutToPortrait() {
        tv_lookme_classroom_name_full_screen.setVisibility(View.GONE);
        setSurfaceContainerLayoutParam(displayWidth, playerHeightPortrait);
        if (mGestureHelper != null) mGestureHelper.resetScale();
    }

    private void changeLayoutToLandscape() {
        tv_lookme_classroom_name_full_screen.setVisibility(View.VISIBLE);
        // Uses the sizes captured at start with the axes swapped: with 1080 wide and 1920 high
        // captured in portrait, the container becomes 1920 by 1080 and fills the rotated screen.
        setSurfaceContainerLayoutParam(displayHeight, displayWidth);
        if (mGestureHelper != null) mGestureHelper.resetScale();
        if (tv_wifi_hint.getVisibility() == View.VISIBLE) {
            tv_wifi_hint.setVisibility(View.GONE);
        }
    }

    private void startTimer() {
        // Clearing first keeps a single timerRun chain, so onResume and onPrepared both calling
        // this cannot make it count twice per second.
        handler.removeCallbacks(timerRun);
        handler.postDelayed(timerRun, timerDelayed);
    }

    private void stopTimer() {
        handler.removeCallbacks(timerRun);
    }

    /**
     * Adds one each time it runs and schedules itself again after timerDelayed, so it keeps
     * counting once per second until stopTimer removes it.
     */
    public Runnable timerRun = new Runnable() {
        @Override
        public void run() {
            timePlayed++;
            TLog.i(TAG_LOG, "timePlayed --- " + timePlayed);
            handler.postDelayed(timerRun, timerDelayed);
        }
    };

    private void resume() {
        // Pairs with savePlayerState: onStop pauses a playing stream and this plays it again only
        // if it is not already playing.
        if (mPlayer != null && !mPlayer.isPlaying()) {
            mPlayer.play();
        }
    }

    protected void prepareAndPlay() {
        if (mPlayer != null) {
            // The progress view stays visible until onPrepared or onError hides it.
            mPlayer.prepareAndPlay(lookmeModel.getPlayUrl());
            ll_progress.setVisibility(View.VISIBLE);
        }
    }

    private void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    private void destroyPlayer() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.destroy();
        }
    }

    private void savePlayerState() {
        //switch to background, if playing, we call pause; when switching back, if paused, we call play to resume.
        if (mPlayer != null && mPlayer.isPlaying()) {
            pause();
        }
    }

    private void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    protected MediaPlayer.MediaPlayerPreparedListener preparedListener = new MediaPlayer.MediaPlayerPreparedListener() {
        @Override
        public void onPrepared() {
            TLog.i(TAG_LOG, "onPrepared ... ");
            // Marks playback as started so later onResume calls resume it, and starts counting
            // seconds from this point.
            isStartPlay = true;
            startTimer();
            ll_progress.setVisibility(View.GONE);
        }
    };

    protected MediaPlayer.MediaPlayerCompletedListener completedListener = new MediaPlayer.MediaPlayerCompletedListener() {
        @Override
        public void onCompleted() {
            TLog.i(TAG_LOG, "onCompleted ... ");
            // Completion is reported like a caught exception and then leaves through toBackPage,
            // which in landscape only rotates back to portrait.
            CrashReportUtil.postCatchedException("MediaPlayerCompletedListener,onCompleted,camaraId:" + (lookmeModel == null ? "" : lookmeModel.getId()));
            toBackPage(null);
        }
    };

    protected MediaPlayer.MediaPlayerErrorListener errorListener = new MediaPlayer.MediaPlayerErrorListener() {
        @Override
        public void onError(int i, String s) {
            Toast.makeText(mContext, s, Toast.LENGTH_LONG).show();
            ll_progress.setVisibility(View.GONE);
            TLog.i(TAG_LOG, "onError -- code : " + i + ",message:" + s);
            CrashReportUtil.postCatchedException("MediaPlayerErrorListener,errorListener -- code:" + i + ",message:" + s + ",camaraId:" + (lookmeModel == null ? "" : lookmeModel.getId()));
            // In landscape this only rotates the page back to portrait, and the page stays open
            // after the toast.
            toBackPage(s);
        }
    };

    /**
     * Back is two-step: from landscape it first returns to portrait, and only a back action in
     * portrait finishes the page.
     */
    public void toBackPage(String msg) {
        TLog.i("test_lookme" , "detail -- toBackPage .. ");
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            changeScreenOrientation();
            return;
        }
        isSaveVideoPlayedInfoWhenOnStop = false;
        finish();
    }

    private void sendSnapShot() {
        // The snapshot is taken on the calling thread; saving and compressing run on a worker
        // thread, and the result reaches mHandler as message 0.
        Bitmap bitmap = mPlayer.snapShot();
        if (bitmap == null) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // String.hashCode can be negative, so the name may contain a minus sign after the
                // prefix.
                String fileName = "video_snap_shot_" + String.valueOf(System.currentTimeMillis()).hashCode();
                String path = FileUtils.saveBitmap(BaseAppConstants.getTempCachePath(), fileName, bitmap);
                File file = CompressImageUtil.compressImage(mContext, new File(path));
                // If compression returns null, no message is sent and nothing is uploaded.
                if (file != null) {
                    String newPath = file.getAbsolutePath();
                    Message message = Message.obtain(mHandler, 0);
                    message.obj = newPath;
                    message.sendToTarget();
                }
            }
        }).start();
    }

    /**
     * Three steps in sequence: fetch storage authorization, upload the file with it, then send the
     * returned URL to the server; a failure at either of the first two steps ends the chain
     * without a message.
     */
    private void uploadImageToOss(final String filePath) {
        TLog.i(TAG_LOG, "uploadImageToOss ... " + filePath);
        ApiOther.getAliyunOSSAuthorization(new ApiBase.ResponseMoldel<AliyunOssAuthModel>() {
            @Override
            public void onSuccess(AliyunOssAuthModel model) {
                ApiOther.uploadFile(model, new File(filePath), new ApiBase.ResponseMoldel<String>() {
                    @Override
                    public void onSuccess(String path) {
                        uploadImageUrlToServer(path);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    private void uploadImageUrlToServer(final String url) {
        TLog.i(TAG_LOG, "uploadImageUrlToServer ... url:" + url);
        ApiLookme.updateliveCover(lookmeModel.getId(), url, new ApiBase.ResponseMoldel<Object>() {
            @Override
            public void onSuccess(Object o) {
                TLog.i(TAG_LOG, "uploadImageUrlToServer -- onSuccess");
                // The cover URL is stored on the shared model, and the model is posted as event
                // 1001 on the default EventBus so that subscribers can update.
                lookmeModel.setLiveCover(url);
                EventBus.getDefault().post(new EventCenter<>(1001, lookmeModel));
            }

            @Override
            public void onFailure(int code, String msg) {
                TLog.i(TAG_LOG, "uploadImageUrlToServer -- onFailure");
            }
        });
    }

    /**
     * Time only moves forward on accepted calls, so with calls every 500 ms, those at 0 and 1000
     * ms pass and the one at 500 ms is rejected.
     */
    private boolean intervalLessThanOnSecond() {
        boolean interval = false;
        long now = System.currentTimeMillis();
        if (now - tempInterval < 1000) {
            interval = true;
        } else {
            tempInterval = now;
            interval = false;
        }
        return interval;
    }

    public static void startActivityForResult(Activity sourceActivity, LookmeVideoModel lookmeModel) {
        // Passes the model as a serializable extra under LOOKME_MODEL, which getBundleExtras reads
        // back.
        Intent intent = new Intent(sourceActivity, getDetailActivityClass());
        intent.putExtra(LOOKME_MODEL, lookmeModel);
        sourceActivity.startActivity(intent);
    }

    public static void startActivityForResult(Fragment fragment, LookmeVideoModel lookmeModel) {
        Intent intent = new Intent(fragment.getContext(), getDetailActivityClass());
        intent.putExtra(LOOKME_MODEL, lookmeModel);
        fragment.startActivity(intent);
    }

    private static Class getDetailActivityClass() {
        // API 24 (N) and above gets the SurfaceView page; older versions get the TextureView page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return LookmeDetailGeaterNActivity.class;
        }
        return LookmeDetailLessNActivity.class;
    }

    @Override
    public void onBackPressed() {
        // Routes the back key through toBackPage, so back in landscape rotates to portrait instead
        // of leaving.
        toBackPage(null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TLog.i("test_lookme", "detail -- onStop .. ");
        // Pauses a playing stream and stops the count while the page is hidden; onResume reverses
        // both once playback has started.
        savePlayerState();
        stopTimer();
    }

    @Override
    protected void onDestroy() {
        stop();
        destroyPlayer();
        if (mHandler != null) {
            // Drops a pending sensor switch so it cannot run on a destroyed activity.
            mHandler.removeMessages(SCREEN_ORIENTATION_FOLLOW_SENSOR);
        }
        super.onDestroy();
    }
}
