/*
 * Stand-in for AliVcMediaPlayer of the Aliyun player SDK, com.alivc.player (not served by any
 * registry). The player is a renderer that is not rebuilt: this plain stand-in decodes and draws
 * nothing. It keeps the play state the callers drive, reports a stream with an address as
 * prepared and one without an address as an error, and has only the members this project calls.
 */
package com.alivc.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceView;

/**
 * 直播播放器：在 surface 上播放一个地址
 */
public class AliVcMediaPlayer implements MediaPlayer {

    /**
     * 地址无效时回调的错误码
     */
    private static final int ERROR_INVALID_INPUTFILE = 4001;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Surface surface;
    private MediaType mediaType = MediaType.Vod;
    private MediaPlayerPreparedListener preparedListener;
    private MediaPlayerErrorListener errorListener;
    private MediaPlayerCompletedListener completedListener;
    private String url;
    private boolean playing;
    private boolean destroyed;

    public AliVcMediaPlayer(Context context, SurfaceView surfaceView) {
        this.surface = surfaceView.getHolder().getSurface();
    }

    public AliVcMediaPlayer(Context context, Surface surface) {
        this.surface = surface;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public void setPreparedListener(MediaPlayerPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setErrorListener(MediaPlayerErrorListener listener) {
        this.errorListener = listener;
    }

    public void setCompletedListener(MediaPlayerCompletedListener listener) {
        this.completedListener = listener;
    }

    /**
     * 准备并播放：在主线程回调 onPrepared；地址为空或不是 URL 时回调 onError
     */
    public void prepareAndPlay(final String url) {
        this.url = url;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (TextUtils.isEmpty(url) || Uri.parse(url).getScheme() == null) {
                    playing = false;
                    if (errorListener != null) {
                        errorListener.onError(ERROR_INVALID_INPUTFILE, "invalid play url: " + url);
                    }
                    return;
                }
                playing = true;
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
            }
        });
    }

    public void setVideoSurface(Surface surface) {
        this.surface = surface;
    }

    /**
     * surface 尺寸变化；替身不绘制，无需处理
     */
    public void setSurfaceChanged() {
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play() {
        if (!destroyed && url != null) {
            playing = true;
        }
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
    }

    public void destroy() {
        playing = false;
        destroyed = true;
        surface = null;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 截取当前画面；替身没有画面，返回 null
     */
    public Bitmap snapShot() {
        return null;
    }
}
