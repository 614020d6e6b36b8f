/*
 * Extends the JzvdStd player with a speed button in the bottom bar, a note button overlaid on the
 * video, and listener hooks that fire after JzvdStd's own handlers. Both buttons are created
 * hidden in init and shown by setSpeedControlEnable and addNoteView. The chosen speed is kept in a
 * field: setSpeed applies it at once only while playing or paused, and onStatePlaying applies it
 * again each time playback enters the playing state, so a speed picked before playback still takes
 * effect. Progress reaches its listener in whole seconds.
 */
package com.lorbera.micro.lesson.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

/**
 * 微课播放器：在 JzvdStd 上加了倍速、“记笔记”按钮，以及播放进度、播完、出错、开始播放、
 * 用户切换全屏的回调。试看到时的截断由界面根据进度回调自己处理。
 */
public class TryToSeeVideo extends JzvdStd {

    /**
     * These are the dialog's choices, in order; the index the dialog returns maps straight into
     * this array.
     */
    private static final float[] SPEEDS = {1.0f, 1.25f, 1.5f, 2.0f};

    private TextView tvSpeed;
    private TextView tvAddNote;
    /**
     * Current playback rate. 1.0 is normal and is not pushed to the player on start.
     */
    private float speed = 1.0f;
    /**
     * The speed dialog is built on this activity. It stays null until setSpeedControlEnable is
     * called, and while null a tap on the speed button does nothing.
     */
    private Activity speedActivity;

    private OnProgressChangeListener onProgressChangeListener;
    private OnCompleteListener onCompleteListener;
    private OnAddNoteListener onAddNoteListener;
    private OnErrorListener onErrorListener;
    private OnPlayingListener onPlayingListener;
    private OnScreenChangedListener onScreenChangedListener;

    /**
     * 播放进度，playedSecond 为已播放到的位置（秒）
     */
    public interface OnProgressChangeListener {
        void onProgress(long playedSecond);
    }

    public interface OnCompleteListener {
        void onComplete();
    }

    public interface OnAddNoteListener {
        void onAddNote();
    }

    public interface OnErrorListener {
        void onError();
    }

    public interface OnPlayingListener {
        void onPlaying();
    }

    /**
     * 用户点全屏按钮或全屏下的返回键切换了屏幕
     */
    public interface OnScreenChangedListener {
        void screenChangedByUser();
    }

    public TryToSeeVideo(Context context) {
        super(context);
    }

    public TryToSeeVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        // super.init must run first because it creates bottomContainer and fullscreenButton, which
        // are used below.
        super.init(context);
        // 8 dp in pixels. It serves as horizontal padding, half of it as vertical padding, and as
        // the note button's right margin.
        int padding = dp(context, 8);

        tvSpeed = newControlText(context, "倍速", padding);
        tvSpeed.setVisibility(GONE);
        tvSpeed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpeedDialog();
            }
        });
        // 放在全屏按钮前面
        LinearLayout bottom = (LinearLayout) bottomContainer;
        // The cast requires bottomContainer to be a LinearLayout. Inserting at fullscreenButton's
        // index shifts that button one place right.
        bottom.addView(tvSpeed, bottom.indexOfChild(fullscreenButton),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));

        tvAddNote = newControlText(context, "记笔记", padding);
        tvAddNote.setVisibility(GONE);
        tvAddNote.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAddNoteListener != null) {
                    onAddNoteListener.onAddNote();
                }
            }
        });
        // The note button is added to the player's own FrameLayout, centred vertically at the end
        // edge, so it floats over the video instead of joining the bottom bar.
        FrameLayout.LayoutParams noteParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL);
        noteParams.rightMargin = padding;
        addView(tvAddNote, noteParams);
    }

    private static TextView newControlText(Context context, String text, int padding) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        return textView;
    }

    private static int dp(Context context, float dp) {
        // Rounds to the nearest pixel: at density 2.75, 8 dp becomes 22.0 + 0.5 = 22.5, which
        // truncates to 22.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 显示或隐藏倍速按钮；选择倍速的对话框显示在 activity 上
     */
    public void setSpeedControlEnable(Activity activity, boolean enable) {
        speedActivity = activity;
        tvSpeed.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * 显示或隐藏播放器上的“记笔记”按钮
     */
    public void addNoteView(boolean show) {
        tvAddNote.setVisibility(show ? VISIBLE : GONE);
    }

    private void showSpeedDialog() {
        // No dialog is shown when no activity was given or the activity is finishing.
        if (speedActivity == null || speedActivity.isFinishing()) {
            return;
        }
        String[] items = new String[SPEEDS.length];
        for (int i = 0; i < SPEEDS.length; i++) {
            // Labels use float-to-string, so they read "1.0X", "1.25X", "1.5X" and "2.0X".
            items[i] = SPEEDS[i] + "X";
        }
        new AlertDialog.Builder(speedActivity)
                .setTitle("倍速播放")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setSpeed(SPEEDS[which]);
                    }
                })
                .show();
    }

    private void setSpeed(float speed) {
        this.speed = speed;
        // The button shows "倍速" at normal speed and the rate otherwise, for example "1.5X".
        tvSpeed.setText(speed == 1.0f ? "倍速" : speed + "X");
        // Outside playing or paused, only the field changes, and onStatePlaying applies the rate
        // later.
        if (mediaInterface != null && (state == STATE_PLAYING || state == STATE_PAUSE)) {
            mediaInterface.setSpeed(speed);
        }
    }

    /**
     * 开始播放前跳到 ms 毫秒处（0 为从头或从 jzvd 记下的进度开始）
     */
    public void setSeekToInAdvance(long ms) {
        seekToInAdvance = ms;
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        onProgressChangeListener = listener;
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        onCompleteListener = listener;
    }

    public void setOnAddNoteListener(OnAddNoteListener listener) {
        onAddNoteListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnPlayingListener(OnPlayingListener listener) {
        onPlayingListener = listener;
    }

    public void setOnScreenChangedListener(OnScreenChangedListener listener) {
        onScreenChangedListener = listener;
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        if (onProgressChangeListener != null) {
            // The position arrives in milliseconds and integer division drops the remainder, so
            // 65,900 ms is reported as 65.
            onProgressChangeListener.onProgress(position / 1000);
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // Pushes the kept speed each time playback enters the playing state, so a rate chosen
        // before start still holds; 1.0 is left to the player's default.
        if (speed != 1.0f && mediaInterface != null) {
            mediaInterface.setSpeed(speed);
        }
        if (onPlayingListener != null) {
            onPlayingListener.onPlaying();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (onCompleteListener != null) {
            onCompleteListener.onComplete();
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();
        if (onErrorListener != null) {
            onErrorListener.onError();
        }
    }

    @Override
    protected void clickFullscreen() {
        // The listener runs only after JzvdStd has handled the tap.
        super.clickFullscreen();
        notifyScreenChangedByUser();
    }

    @Override
    protected void clickBack() {
        // The back key in fullscreen reports through the same listener as the fullscreen button.
        super.clickBack();
        notifyScreenChangedByUser();
    }

    private void notifyScreenChangedByUser() {
        if (onScreenChangedListener != null) {
            onScreenChangedListener.screenChangedByUser();
        }
    }
}
