/*
 * Renders the live stream into a TextureView for Android versions below N, wrapping each
 * SurfaceTexture in a Surface for the player. The first available texture creates mPlayer as a
 * live player with the base class's listeners and starts playback. Later textures only hand their
 * new Surface to the existing player, and size changes are forwarded through setSurfaceChanged.
 */
package com.solrerel.government.ui.activity.lookme.detail;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.TextureView.SurfaceTextureListener;
import android.view.WindowManager;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.lorbera.framework.utils.TLog;
import com.solrerel.government.R;

/**
 * description: for android n lower version
 **/

public class LookmeDetailLessNActivity extends BaseNewLookmeDetailActivity {

    private TextureView mTextureView;
    /**
     * Holds the Surface built from the most recent SurfaceTexture; it is replaced each time a
     * texture becomes available.
     */
    private Surface surface;//手动创建

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_lookme_detail_2;
    }

    @Override
    protected void initPlayerView() {
        targetView = findViewById(R.id.texture_view);
        mTextureView = (TextureView) targetView;
        mTextureView.setSurfaceTextureListener(mSurfaceTextureListener);
    }

    private SurfaceTextureListener mSurfaceTextureListener = new SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            TLog.i(TAG_LOG, "onSurfaceTextureAvailable()");
            // A TextureView has no SurfaceHolder to keep the screen on, so the window flag is set
            // instead.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            LookmeDetailLessNActivity.this.surface = new Surface(surface);
            if (mPlayer == null) {
                // The player is given the wrapped Surface rather than the view, so it draws into
                // the TextureView's texture.
                mPlayer = new AliVcMediaPlayer(mContext, LookmeDetailLessNActivity.this.surface);
                mPlayer.setMediaType(MediaPlayer.MediaType.Live);
                mPlayer.setPreparedListener(preparedListener);
                mPlayer.setErrorListener(errorListener);
                mPlayer.setCompletedListener(completedListener);
                prepareAndPlay();
            } else {
                mPlayer.setVideoSurface(LookmeDetailLessNActivity.this.surface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            TLog.i(TAG_LOG, "onSurfaceTextureSizeChanged()");
            if (mPlayer != null) {
                mPlayer.setSurfaceChanged();
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            TLog.i(TAG_LOG, "onSurfaceTextureDestroyed()");
            // Returning true lets TextureView release the SurfaceTexture after the view detaches.
            // A new texture is delivered to onSurfaceTextureAvailable when the view is shown again.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

}
