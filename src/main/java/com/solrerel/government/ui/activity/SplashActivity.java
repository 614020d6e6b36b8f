/*
 * Runs the launch screen: it shows the splash layout and moves on after a short wait, opening the
 * main screen when stored user info exists and the login screen otherwise. A main-thread Handler
 * drives that wait and a per-second countdown, and every path ends in toNextActivity, which
 * finishes this activity. Further routines fetch a boot page, download its image or video, show
 * that media with a skip button and a click-through web page, and load a third-party splash ad
 * into its own container. Shared fields (bootPage, downloadSuccess, videoPath, adsShowSecond)
 * carry results from the async callbacks to the display step.
 */
package com.solrerel.government.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.net.HttpComponent;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.activity.WebActivity;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.framework.utils.TLog;
import com.lorbera.framework.utils.TTAdManagerHolder;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.api.ApiUser;
import com.lorbera.user.model.BootPageModel;
import com.lorbera.user.ui.activity.login.LoginActivity;
import com.lorbera.user.utils.DownloadHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.solrerel.government.R;

import java.io.File;
import java.io.IOException;

public class SplashActivity extends BaseActivity {

    private String TAG = "SplashActivity_";

    private TextView tv_second;

    private LinearLayout ll_jump;

    private FrameLayout fl_container;
    private View view_click_event;

    private ImageView iv_splash_icon;

    private BootPageModel bootPage;

    private boolean downloadSuccess;

    /**
     * Request code for the WebActivity opened by a click on the boot-page media; its result sends
     * the user straight on.
     */
    private final int REQUEST_CODE_AD = 100;
    //等待后跳转下一页
    private final int WAIT_TO_SECOND = 10;
    //显示广告或者图片
    private final int SHOW_AD = 11;
    //开屏广告加载超时时间
    private static final int AD_TIME_OUT = 3000;


    /**
     * Seconds left in the media countdown; the default of 3 is replaced by the boot page's time
     * before display.
     */
    private int adsShowSecond = 3;

    private FrameLayout mSplashContainer;
    private TTAdNative mTTAdNative;
    private String mCodeId = "YOUR_SPLASH_CODE_ID";

    /**
     * Set once the activity stops, so a return to it (for example from an ad page or another app)
     * goes straight to the next screen.
     */
    private boolean mForceGoMain;
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViewsAndEvents() {
        fl_container = $(R.id.fl_container);
        ll_jump = $(R.id.ll_jump);
        view_click_event = $(R.id.view_click_event);
        tv_second = $(R.id.tv_second);
        iv_splash_icon = $(R.id.iv_splash_icon);
        mSplashContainer = (FrameLayout) findViewById(R.id.splash_container);
        //step2:创建TTAdNative对象
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        // Whatever else is shown, the next screen opens after 2000 ms unless this message is
        // removed first.
        mHandler.sendEmptyMessageDelayed(WAIT_TO_SECOND,2000);
    }

    private void initEvent() {
        ll_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping cancels the countdown so it cannot start the next screen a second time
                // after this click.
                mHandler.removeMessages(SHOW_AD);
                toNextActivity();
            }
        });
    }

    //点击跳转
    private void setAdClickEvent() {
        view_click_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no boot page or no jump URL, the click does nothing and the countdown goes
                // on.
                if (bootPage == null || TextUtils.isEmpty(bootPage.getJumpUrl())) {
                    return;
                }
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", bootPage.getJumpUrl());
                startActivityForResult(intent, REQUEST_CODE_AD);

                // Both timers are cancelled so the splash does not move on while the web page is
                // open; onActivityResult moves on once the user comes back.
                mHandler.removeMessages(WAIT_TO_SECOND);
                mHandler.removeMessages(SHOW_AD);

            }
        });
    }

    /**
     * Shows the boot-page media only when all checks pass, and otherwise moves on at once:
     * bootPage must exist, state, imageUrl and a positive time must be set, and the matching
     * download must already have finished. State 1 shows the image, state 2 plays the video, and
     * any other state moves on.
     */
    private void showImageOrShowVideoOrToNext() {
        if (bootPage == null) {
            toNextActivity();
            return;
        }

        Integer state = bootPage.getState();
        String imageUrl = bootPage.getImageUrl();
        Integer time = bootPage.getTime();
        if (state == null || TextUtils.isEmpty(imageUrl) || time == null || time <= 0) {
            toNextActivity();
            return;
        }

        // downloadSuccess is set by the download callbacks, so media that has not finished loading
        // by this point is skipped, not waited for.
        if (!downloadSuccess) {
            toNextActivity();
            return;
        }

        // The countdown starts from the server's time; with time 3, SHOW_AD fires three times, one
        // second apart, and the screen shows 3, then 2, then 1 before moving on.
        adsShowSecond = time;

        if (state == 1) {
            //图片
            ll_jump.setVisibility(View.VISIBLE);
            tv_second.setText(String.valueOf(adsShowSecond));
            ImageLoaderHelper.displayImage(imageUrl, iv_splash_icon, 0);
            mHandler.sendEmptyMessageDelayed(SHOW_AD, 1000);
            setAdClickEvent();
        } else if (state == 2) {
            //视频广告
            if (TextUtils.isEmpty(videoPath)) {
                toNextActivity();
                return;
            }

            ll_jump.setVisibility(View.VISIBLE);
            tv_second.setText(String.valueOf(adsShowSecond));
            // The video surface is created later, so playback starts in surfaceCallback and not
            // here.
            mSurfaceView = findViewById(R.id.surfaceView);
            /**
             * 1: 当前需要设置监听，并且surface创建的逻辑中进行播放控制。
             */
            mSurfaceView.getHolder().addCallback(surfaceCallback);
            mSurfaceView.setVisibility(View.VISIBLE);

            mHandler.sendEmptyMessageDelayed(SHOW_AD, 1000);
            setAdClickEvent();
        } else {
            toNextActivity();
        }

    }

    /**
     * The single exit from the splash; it is reached from the timers, skip, ad callbacks, errors
     * and onResume, and each call finishes the activity.
     */
    private void toNextActivity() {
        if (UserPreferences.getUserInfo() != null) {
            MainActivity.actionStart(mContext);
        } else {
            LoginActivity.actionStart(mContext);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_AD) {
            toNextActivity();
        }
    }

    /**
     * The handler uses the main thread's looper, so its messages run on the UI thread and may
     * update views directly.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WAIT_TO_SECOND:
                    toNextActivity();
                    break;

                case SHOW_AD:
                    // Counts down while more than one second is left and reschedules itself; at 1
                    // it moves on and does not reschedule, so the shown value never reaches 0.
                    if (adsShowSecond > 1) {
                        adsShowSecond--;
                        tv_second.setText(String.valueOf(adsShowSecond));
                        mHandler.sendEmptyMessageDelayed(SHOW_AD, 1000);
                    } else {
                        toNextActivity();
                    }
                    break;
            }

        }
    };


    /**
     * Fetches the boot-page settings and starts the matching download; on failure bootPage stays
     * null, so the display step moves straight on.
     */
    private void getBootPage() {
        ApiUser.getBootPage(new ApiBase.ResponseMoldel<BootPageModel>() {
            @Override
            public void onSuccess(BootPageModel model) {
                bootPage = model;
                Integer state = bootPage.getState();
                String imageUrl = bootPage.getImageUrl();
                if (state != null && !TextUtils.isEmpty(imageUrl)) {
                    if (state == 1) {
                        downloadImage(imageUrl);
                    }

                    // For video, imageUrl is passed on as the video address.
                    if (state == 2) {
                        downloadVideo(imageUrl);
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {

            }
        });
    }

    private void downloadImage(String imageUrl) {
        // Only loads the bitmap; a failure or cancellation leaves downloadSuccess false, so the
        // image is skipped.
        ImageLoader.getInstance().loadImage(imageUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                TLog.i(TAG, "onLoadingStartedd() : " + System.currentTimeMillis());
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                downloadSuccess = true;

                TLog.i(TAG, "onLoadingComplete() : " + System.currentTimeMillis());
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    private String videoPath;

    private void downloadVideo(String videoUrl) {
        TLog.i(TAG, "downloadVideo() -- onLoadingStartedd() : " + System.currentTimeMillis());
        DownloadHelper.startDownloadVideo(videoUrl, new HttpComponent.DownloadCallback() {
            @Override
            public void onSuccess(File localFile) {
                downloadSuccess = true;
                // Stored so the surface callback can hand the local file to the player.
                videoPath = localFile.getAbsolutePath();

                TLog.i(TAG, "downloadVideo() -- onLoadingComplete() : " + System.currentTimeMillis());

                TLog.i(TAG, "downloadVideo() -- onLoadingComplete() : " + localFile.getAbsolutePath());

            }

            @Override
            public void onProgress(int progress, long bytesLoaded, long totalBytes) {

            }

            @Override
            public void onFail(String errorMsg) {

            }
        });

    }


    private SurfaceView mSurfaceView;

    private MediaPlayer mMediaPlayer;

    /**
     * Builds the player once the surface exists, because setDisplay needs a live holder. Playback
     * is muted and starts in onPrepared after the asynchronous prepare.
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            TLog.i(TAG, "surfaceCreated() ...");
            try {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setDisplay(holder);
                mMediaPlayer.setDataSource(videoPath);
                mMediaPlayer.prepareAsync();

                mMediaPlayer.setVolume(0, 0);
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                // An unreadable video source ends the splash instead of leaving a blank surface.
                toNextActivity();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            TLog.d(TAG_LOG, "onSurfaceDestroy.");
        }
    };

    /**
     * Removes pending messages so no delayed callback fires after destruction, then stops and
     * releases any player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(WAIT_TO_SECOND);
        mHandler.removeMessages(SHOW_AD);
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }

            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Requests the SDK splash ad with a 1080x1920 image size and a timeout of AD_TIME_OUT (3000
     * ms). An error or a timeout moves on, and so do the user skipping the ad and the ad's own
     * time running out.
     */
    private void loadSplashAd() {
        //step3:创建开屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId)
                .setImageAcceptedSize(1080, 1920)
                .build();

        //step5:请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, String.valueOf(message));
                toNextActivity();
            }

            @Override
            public void onTimeout() {
                toNextActivity();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d(TAG, "开屏广告请求成功");
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // The ad view is added only while the activity is still alive; otherwise the
                // splash moves on.
                if (view != null && mSplashContainer != null && !SplashActivity.this.isFinishing()) {
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(view);
                } else {
                    toNextActivity();
                }

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d(TAG, "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(TAG, "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d(TAG, "onAdSkip");
                        toNextActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d(TAG, "onAdTimeOver");
                        toNextActivity();
                    }
                });
                // A download listener is attached only for ads whose interaction is an app
                // download; hasShow flips to true on the first active-download report.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;
                            }

                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                }
            }
        }, AD_TIME_OUT);
    }
    @Override
    protected void onResume() {
        // Checked before super.onResume so a returning user skips the splash at once.
        if(mForceGoMain){
            toNextActivity();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mForceGoMain = true;
    }
}
