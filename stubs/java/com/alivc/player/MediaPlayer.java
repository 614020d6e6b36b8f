/*
 * Stand-in for MediaPlayer of the Aliyun player SDK, com.alivc.player (not served by any
 * registry). The player is a renderer that is not rebuilt: this holds only the types the project
 * uses with AliVcMediaPlayer.
 */
package com.alivc.player;

/**
 * 播放器的媒体类型和回调
 */
public interface MediaPlayer {

    enum MediaType {
        Live, Vod
    }

    interface MediaPlayerPreparedListener {
        void onPrepared();
    }

    interface MediaPlayerCompletedListener {
        void onCompleted();
    }

    interface MediaPlayerErrorListener {
        void onError(int code, String message);
    }
}
