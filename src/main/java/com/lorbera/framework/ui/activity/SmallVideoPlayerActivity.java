/*
 * Plays one video from a local path or a network address in a VideoView, with the given title in
 * the title bar. Both values come in as intent extras.
 */
package com.lorbera.framework.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.lorbera.framework.R;
import com.lorbera.framework.ui.BaseActivity;

/**
 * 播放一段小视频（本地路径或网络地址），标题栏显示标题
 */
public class SmallVideoPlayerActivity extends BaseActivity {

    private String path;
    private String title;

    /**
     * Puts both values under the keys "path" and "title". getBundleExtras reads the same keys, so
     * a key renamed in one place must be renamed in the other.
     */
    public static void startActivity(Context context, String path, String title) {
        Intent intent = new Intent(context, SmallVideoPlayerActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        path = extras.getString("path");
        title = extras.getString("title");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_small_video_player;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar(title, true);
        VideoView videoView = $(R.id.video_view);
        // The MediaController supplies the play, pause and seek controls, anchored to the
        // VideoView.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(path);
        // Playback begins once the VideoView has prepared the source.
        videoView.start();
    }
}
