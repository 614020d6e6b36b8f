/*
 * Plays one audio clip at a time through a lazily created shared instance. playSound first stops
 * any current player, which reports onEnd(false) to its listener. It then builds a new MediaPlayer
 * and prepares it asynchronously, starting playback and calling onStart once prepared.
 * mMediaPlayer and mListener describe the clip in play, and each callback first checks that its
 * player is still the current one, so events from a replaced player are ignored. Completion, error
 * and release all go through stop, which clears both fields before notifying the listener, so a
 * listener hears onEnd at most once.
 */
package com.lorbera.framework.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 播放语音：同一时刻只放一段，开始新的一段时前一段结束（回调 onEnd(false)）
 */
public class MediaPlayerHelper {

    private static final String TAG = "MediaPlayerHelper";

    private static MediaPlayerHelper instance;

    private MediaPlayer mMediaPlayer;
    private MediaPlayerListener mListener;

    public interface MediaPlayerListener {
        void onStart();

        /**
         * @param isError 播放出错时为 true
         */
        void onEnd(boolean isError);
    }

    /**
     * synchronized makes creating the single instance race-free; the playback methods themselves
     * take no lock.
     */
    public static synchronized MediaPlayerHelper getInstance() {
        if (instance == null) {
            instance = new MediaPlayerHelper();
        }
        return instance;
    }

    /**
     * 准备好后开始播放 url（网络地址或本地路径）
     */
    public void playSound(String url, final MediaPlayerListener listener) {
        // The old clip ends first, so its listener receives onEnd(false) before the new listener
        // is stored.
        stop(false);
        mListener = listener;
        final MediaPlayer player = new MediaPlayer();
        mMediaPlayer = player;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // This ignores a prepare callback from a player that is no longer current, so a
                // replaced clip never starts.
                if (mp != mMediaPlayer) {
                    return;
                }
                mp.start();
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == mMediaPlayer) {
                    stop(false);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                TLog.e(TAG, "play error " + what + "/" + extra);
                if (mp == mMediaPlayer) {
                    stop(true);
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            TLog.e(TAG, "playSound failed: " + e);
            // A data source that cannot be set ends at once with onEnd(true); onStart is never
            // called.
            stop(true);
        }
    }

    /**
     * 停止并释放正在放的语音
     */
    public void release() {
        stop(false);
    }

    private void stop(boolean isError) {
        MediaPlayer player = mMediaPlayer;
        MediaPlayerListener listener = mListener;
        // The fields are cleared before release and the callback, so a listener that calls
        // playSound from onEnd starts a fresh clip and this stop cannot notify it again.
        mMediaPlayer = null;
        mListener = null;
        if (player != null) {
            try {
                player.release();
            } catch (Exception e) {
                TLog.e(TAG, "release failed: " + e);
            }
        }
        if (listener != null) {
            listener.onEnd(isError);
        }
    }
}
