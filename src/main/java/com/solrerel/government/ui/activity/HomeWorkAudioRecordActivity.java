/*
 * Records one voice clip of up to 60 seconds while the finger holds the record button, then plays
 * it back and uploads it. A touch listener starts the recorder and a handler countdown on press,
 * and stops both on release; sliding above the button before release throws the clip away. The
 * countdown handler also drives playback progress, one tick per second, through the shared fields
 * audioDuration and audioDurationTemp. Tapping complete fetches upload authorization, uploads the
 * file, and returns the remote url, the length in seconds and the local path to the caller as
 * RESULT_OK.
 */
package com.solrerel.government.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.api.ApiOther;
import com.lorbera.framework.config.BaseAppConstants;
import com.lorbera.framework.model.AliyunOssAuthModel;
import com.lorbera.framework.runtimepermissions.PermissionsManager;
import com.lorbera.framework.runtimepermissions.PermissionsResultAction;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.FileUtils;
import com.lorbera.framework.utils.TLog;
import com.solrerel.government.R;
import com.solrerel.government.ui.widget.CircleProgressView;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

/**
 * 语音作业－－录音界面
 */
public class HomeWorkAudioRecordActivity extends BaseActivity {
    private TextView tv_complete;
    private TextView tv_cancel;
    private LinearLayout ll_record;
    private TextView tv_hint_secend;
    private TextView tv_hint_txt;
    private RelativeLayout rl_record_play;
    private ImageView iv_play;
    private CircleProgressView circle_progress_view;


    private String TAG_LOG = "HomeWorkAudioRecordActivity_";
    /**
     * fingerY is the last raw screen Y of the finger. It is compared with locationInWindowY, the
     * button's top edge in window coordinates: a smaller value means the finger is above the
     * button, which cancels the clip on release.
     */
    private float fingerY;
    private int locationInWindowY = 0;
    /*******定义音频录音、播放常量*********/
    private final int MAXIMUM_RECORDING_TIME = 60;
    /**
     * Seconds left in the recording countdown. It starts at 60, so the recorded length is 60 minus
     * this value.
     */
    private int recordingSecend = MAXIMUM_RECORDING_TIME;
    /**
     * Handler message codes: MSG_RECORDING is the one-second recording countdown tick and
     * MSG_PLAYING is the one-second playback progress tick.
     */
    public final int MSG_RECORDING = 100;//记录计算录音间
    public final int MSG_PLAYING = 101;//记录计算播放进度
    private MediaRecorder mMediaRecorder;
    private MediaPlayer mMediaPlayer;
    private String filePath;
    private boolean isPrepared;
    /**
     * audioDuration is the kept clip length in whole seconds. audioDurationTemp is the seconds
     * left while playing and is set back to audioDuration when playback completes.
     */
    private int audioDuration;
    private int audioDurationTemp;

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    /**
     * Opens this screen for a result, so the caller gets the upload extras through
     * onActivityResult under requestCode.
     */
    public static void startActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, HomeWorkAudioRecordActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_homework_audio_record;
    }

    @Override
    protected void initViewsAndEvents() {
        tv_complete = $(R.id.tv_complete);
        tv_cancel = $(R.id.tv_cancel);
        ll_record = $(R.id.ll_record);
        tv_hint_secend = $(R.id.tv_hint_secend);
        tv_hint_secend.setText(MAXIMUM_RECORDING_TIME + "s");
        tv_hint_txt = $(R.id.tv_hint_txt);

        rl_record_play = $(R.id.rl_record_play);
        iv_play = $(R.id.iv_play);
        circle_progress_view = $(R.id.circle_progress_view);

        initEvent();
        requestPermissions();
        clearAudioCache();

        //初始化录音对象
        try {
            // Builds a throwaway recorder with the microphone source and releases it at once. Any
            // exception is only printed, so screen setup carries on either way.
            MediaRecorder recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC); // 设置麦克风
            recorder.reset();
            //释放资源
            recorder.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearAudioCache() {
        // Deletes the audio record directory, so clips left from an earlier visit are gone before
        // a new one is made.
        FileUtils.delete(new File(BaseAppConstants.getAudioRecordPath()));
    }

    /**
     * The same three permissions are requested at startup and checked again on every press of the
     * record button.
     */
    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    private void initEvent() {
        ll_record.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                TLog.i(TAG_LOG, "onGlobalLayout -- locationInWindowY : " + locationInWindowY);
                // The position is read only while it is still 0, so later layout passes keep the
                // first nonzero top edge.
                if (locationInWindowY == 0) {
                    int[] location = new int[2];
                    ll_record.getLocationInWindow(location);
                    locationInWindowY = location[1];
                }
            }
        });

        ll_record.setOnTouchListener(recordViewTouchListener);

        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // filePath is null until a recording starts and is cleared again by every cancel
                // or failure, so this blocks uploading when there is no kept clip.
                if (TextUtils.isEmpty(filePath)) {
                    mToast.showMessage("您还没有录音");
                    return;
                }
                mDialog.showLoadingDialog();
                // Two chained calls: get OSS authorization first, then upload the local file with
                // it. A failure at either step closes the loading dialog and shows the server
                // message.
                ApiOther.getAliyunOSSAuthorization(mContext, new ApiBase.ResponseMoldel<AliyunOssAuthModel>() {
                    @Override
                    public void onFailure(int status, String msg) {
                        mDialog.closeDialog();
                        mToast.showMessage(msg);
                    }

                    @Override
                    public void onSuccess(AliyunOssAuthModel model) {
                        ApiOther.uploadFile(model, new File(filePath), new ApiBase.ResponseMoldel() {
                            @Override
                            public void onFailure(int status, String msg) {
                                mDialog.closeDialog();
                                mToast.showMessage(msg);
                            }

                            @Override
                            public void onSuccess(Object o) {
                                // The upload result's toString() is returned as "url", together
                                // with the length in seconds and the local path.
                                Intent intent = new Intent();
                                intent.putExtra("url", o.toString());
                                intent.putExtra("second", audioDuration);
                                intent.putExtra("filePath", filePath);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        });
                    }
                });
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPrepared is checked first because it becomes true only in onPrepared, after
                // the player exists, so isPlaying() is never reached on a null player.
                if (isPrepared && mMediaPlayer.isPlaying()) {   //正在播放则暂停
                    pauseAudio();
                } else {                                        //暂停了则(再)播放
                    playAudio();
                }
            }
        });
    }

    private void resetRecordViewAndData() {
        tv_hint_txt.setText("");
        // Setting fingerY to the button top, which is not smaller than itself, makes a later
        // cancel check read as "not above the button".
        fingerY = locationInWindowY;
        recordingSecend = MAXIMUM_RECORDING_TIME;
        tv_hint_secend.setText(MAXIMUM_RECORDING_TIME + "s");
        filePath = null;
    }

    //录音
    private View.OnTouchListener recordViewTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                //手指落下...开启定时器,开始录音
                case MotionEvent.ACTION_DOWN:
                    // Without every permission the press starts neither the timer nor the recorder
                    // and is not consumed.
                    if (!PermissionsManager.getInstance().hasAllPermissions(mContext, permissions)) {
                        requestPermissions();
                        return false;
                    }
                    fingerY = event.getRawY();
                    tv_hint_txt.setText(R.string.up_to_cancel_recording);

                    ll_record.setBackgroundResource(R.drawable.bg_circle_homework_audio_record_on);
                    // The first countdown tick comes one second after the press. startRecord runs
                    // after the timer is queued, so a failed start removes that tick again.
                    mHandler.sendEmptyMessageDelayed(MSG_RECORDING, 1000);//开始计时..
                    startRecord();

                    TLog.i(TAG_LOG, "ACTION_DOWN --- fingerY : " + fingerY);

                    break;
                case MotionEvent.ACTION_MOVE:
                    fingerY = event.getRawY();
                    // Only the hint changes while moving; whether to keep or drop the clip is
                    // decided on release.
                    if (fingerY < locationInWindowY) {//手指在"按住说话"按钮上面
                        tv_hint_txt.setText(R.string.loosen_the_fingers_to_cancel_recording);
                    } else {
                        tv_hint_txt.setText(R.string.up_to_cancel_recording);
                    }

                    TLog.i(TAG_LOG, "ACTION_MOVE --- moveInWindowY: " + fingerY);
                    break;
                //手指弹起...停止定时器,停止录音
                case MotionEvent.ACTION_UP:
                    TLog.i(TAG_LOG, "ACTION_UP...");
                    ll_record.setBackgroundResource(R.drawable.bg_circle_homework_audio_record_off);
                    // The pending tick is removed before stopping so no countdown step runs after
                    // release.
                    mHandler.removeMessages(MSG_RECORDING);
                    stopRecord();

                    // The last position before release decides: above the button top means the
                    // clip is discarded.
                    if (fingerY < locationInWindowY) {//手指在"按住说话"按钮上面
                        TLog.i(TAG_LOG, "取消录音,重置页面数据...");
                        resetRecordViewAndData();
                    } else {
                        // Elapsed whole seconds: releasing after 5 ticks leaves recordingSecend at
                        // 55, giving 5. With 0 or 1 tick the value is under 2 and the clip is
                        // rejected as too short.
                        audioDurationTemp = MAXIMUM_RECORDING_TIME - recordingSecend;
                        if (audioDurationTemp < 2) {
                            audioDurationTemp = 0;
                            resetRecordViewAndData();
                            mToast.showMessage("录制时间太短");
                            return true;
                        }

                        audioDuration = audioDurationTemp;
                        tv_hint_txt.setText("");                        //录音完成,隐藏手指滑动提示
                        tv_hint_secend.setText(audioDuration + "s");              //显示时长
                        rl_record_play.setVisibility(View.VISIBLE);     //显示播放按钮
                        ll_record.setVisibility(View.GONE);
                    }

                    break;
                case MotionEvent.ACTION_CANCEL:
                    ll_record.setBackgroundResource(R.drawable.bg_circle_homework_audio_record_off);
                    // A cancelled gesture always drops the clip, whatever the finger position.
                    mHandler.removeMessages(MSG_RECORDING);
                    stopRecord();
                    resetRecordViewAndData();
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //录音倒计时
                case MSG_RECORDING:
                    // Each tick lowers the count by one and queues the next one. A tick that
                    // arrives when the count is already 1 is treated as reaching the limit, so the
                    // recording is stopped and kept at 60 seconds.
                    if (recordingSecend > 1) {
                        recordingSecend--;
                        tv_hint_secend.setText(recordingSecend + "s");
                        sendEmptyMessageDelayed(MSG_RECORDING, 1000);
                    } else {        //录音时长已达 60s
                        audioDurationTemp = audioDuration = MAXIMUM_RECORDING_TIME;
                        tv_hint_txt.setText("");
                        tv_hint_secend.setText(audioDuration + "s");
                        rl_record_play.setVisibility(View.VISIBLE);
                        ll_record.setVisibility(View.GONE);
                        stopRecord();
                    }
                    break;
                //播放进度
                case MSG_PLAYING:
                    // Counts the remaining seconds down while playing and stops queuing ticks once
                    // 1 is reached; completion then restores the full length.
                    if (audioDurationTemp > 1) {
                        audioDurationTemp--;
                        tv_hint_secend.setText(audioDurationTemp + "s");
                        // Share of the clip already played, in percent: with audioDuration 10 and
                        // audioDurationTemp 9 this gives (10 - 9) * 100 / 10 = 10.
                        float progress = (audioDuration - audioDurationTemp) * 100.0f / audioDuration;
                        circle_progress_view.setProgress(progress);
                        sendEmptyMessageDelayed(MSG_PLAYING, 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    private void playAudio() {
        //初始化MediaPlayer
        if (mMediaPlayer == null) {
            initMediaPlayer();
        }

        // A prepared player is only resumed. Otherwise the file is loaded again, and playback
        // begins from onPrepared once async preparation ends.
        if (isPrepared) {
            mMediaPlayer.start();
            iv_play.setImageResource(R.drawable.homework_audio_pause);
            mHandler.sendEmptyMessageDelayed(MSG_PLAYING, 1000);
        } else {
            try {
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(filePath);
                mMediaPlayer.prepareAsync();
                int duration = mMediaPlayer.getDuration();
                TLog.i(TAG_LOG, "duration: " + duration);
            } catch (IOException e) {
                e.printStackTrace();
                TLog.i(TAG_LOG, "e:" + e.getMessage());
            }
        }
    }

    private void pauseAudio() {
        // Pausing also removes the pending progress tick, so the seconds shown freeze until
        // playback resumes.
        if (mMediaPlayer == null) {
            return;
        }
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            iv_play.setImageResource(R.drawable.homework_audio_play);
            mHandler.removeMessages(MSG_PLAYING);
        }
    }

    private void initMediaPlayer() {
        mMediaPlayer = new MediaPlayer();

        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // isPrepared marks that later taps can resume this player without loading the file
                // again.
                isPrepared = true;
                mMediaPlayer.start();
                iv_play.setImageResource(R.drawable.homework_audio_pause);
                mHandler.sendEmptyMessageDelayed(MSG_PLAYING, 1000);
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Clearing isPrepared makes the next tap reload the file and play from the start,
                // with the countdown and progress ring reset to the full length.
                isPrepared = false;
                iv_play.setImageResource(R.drawable.homework_audio_play);
                audioDurationTemp = audioDuration;
                tv_hint_secend.setText(audioDuration + "s");
                circle_progress_view.setProgress(0);

                mHandler.removeMessages(MSG_PLAYING);
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                TLog.i(TAG_LOG, "onError...");
                isPrepared = false;
                mHandler.removeMessages(MSG_PLAYING);
                return false;//先走的onError方法, 如果返回false 再调用 onComplete方法
            }
        });
    }


    /**
     * Reuses the recorder when one exists; stopRecord and the failure path both release it and set
     * it to null, so each normal press builds a new one.
     */
    public void startRecord() {
        try {
            if (mMediaRecorder == null) {
                //初始化Recorder
                mMediaRecorder = new MediaRecorder();
                //设置麦克风
                mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            }
            //设置输出格式 -> MPEG_4格式
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            //设置音频编码 -> AAC格式
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

            // 设置文件名称
            // 录音文件保存的路径
            final String fileName = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".mp3";
            // filePath is assigned before prepare/start. If they throw, the failure path clears it.
            filePath = BaseAppConstants.getAudioRecordPath() + fileName;
            // The file name comes from the current date and time to the second, inside the audio
            // record directory cleared at startup.
            mMediaRecorder.setOutputFile(filePath);
            // 准备录音
            mMediaRecorder.prepare();
            // 开始录音
            mMediaRecorder.start();
        } catch (IllegalStateException e) {
            TLog.i(TAG_LOG, "call startAmr(File mRecAudioFile) failed!" + e.getMessage());
            onStartRecordFailed();
        } catch (IOException e) {
            TLog.i(TAG_LOG, "call startAmr(File mRecAudioFile) failed!" + e.getMessage());
            onStartRecordFailed();
        }
    }

    /**
     * Undoes a failed start: drops the queued countdown tick, releases the recorder and resets the
     * view, which also clears filePath.
     */
    private void onStartRecordFailed() {
        mHandler.removeMessages(MSG_RECORDING);
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        resetRecordViewAndData();
    }


    /**
     * Does nothing when no recorder is active, so calling it again after the 60-second limit has
     * stopped recording is harmless.
     */
    public void stopRecord() {
        if (mMediaRecorder == null) {
            return;
        }
        try {
            // 停止录音
            mMediaRecorder.stop();
            // 释放资源
            mMediaRecorder.release();
            mMediaRecorder = null;
        } catch (RuntimeException e) {
            TLog.i(TAG_LOG, e.toString());
            // MediaRecorder.stop() throws a RuntimeException when no valid audio was captured, for
            // example on a very short press, so the recorder is reset and released here instead.
            // Either way the field ends up null.
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }


    private void requestPermissions() {
        // Asks only for missing permissions; a denial shows a dialog pointing the user to the
        // app's permission settings.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, permissions, new PermissionsResultAction() {
            @Override
            public void onDenied(String s) {
                String warn = "抱歉，未能获取到您的录音权限，暂时不能录音，请去“设置-应用程序-" + getResources().getString(R.string.app_name) + "-权限”中打开相应权限后再试";
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(warn);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.create().show();
            }

            @Override
            public void onGranted() {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system's grant results on to PermissionsManager so the callbacks registered
        // in requestPermissions run.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes pending recording ticks so the handler does not update views after the screen is
        // gone.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_RECORDING);
        }

        // Stops and frees the player if one was ever created by playAudio.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();   //停止,终止播放
            mMediaPlayer.release(); //释放音频资源
            mMediaPlayer = null;
        }
    }
}
