/*
 * Renders the live stream into a SurfaceView for Android N and newer. initPlayerView registers a
 * holder callback, and the first surfaceCreated builds mPlayer as a live player with the base
 * class's listeners and starts playback. Later surface creations only reattach the new surface to
 * the existing player, and size changes are forwarded through setSurfaceChanged.
 */
package com.solrerel.government.ui.activity.lookme.detail;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.lorbera.framework.utils.TLog;
import com.solrerel.government.R;

/**
 * description: lookme classroom detail page
 */

public class LookmeDetailGeaterNActivity extends BaseNewLookmeDetailActivity {

    SurfaceView mSurfaceView;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_lookme_detail_1;
    }

    @Override
    protected void initPlayerView() {
        // Replaces the view that the base looked up, so GestureHelper, which the base creates
        // right after this call, scales this SurfaceView.
        targetView = findViewById(R.id.surfaceView);
        mSurfaceView = (SurfaceView) targetView;
        mSurfaceView.getHolder().addCallback(surfaceCallback);
    }

    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            // Keeps the display on while this surface is shown.
            surfaceHolder.setKeepScreenOn(true);
            if (mPlayer == null) {
                mPlayer = new AliVcMediaPlayer(mContext, mSurfaceView);
                mPlayer.setMediaType(MediaPlayer.MediaType.Live);
                mPlayer.setPreparedListener(preparedListener);
                mPlayer.setErrorListener(errorListener);
                mPlayer.setCompletedListener(completedListener);
                prepareAndPlay();
            } else {
                mPlayer.setVideoSurface(mSurfaceView.getHolder().getSurface());
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
            TLog.d(TAG_LOG, "onSurfaceChanged is valid ? " + surfaceHolder.getSurface().isValid());
            if (mPlayer != null) {
                mPlayer.setSurfaceChanged();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            TLog.d(TAG_LOG, "onSurfaceDestroy.");
        }
    };

}
