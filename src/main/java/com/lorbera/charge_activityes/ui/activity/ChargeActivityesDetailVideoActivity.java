/*
 * Variant of the detail page whose header is a video player sized to a 16:9 strip of the screen
 * width. After the base load it sets the video URL and the poster image, and it ties the player to
 * the activity lifecycle and to the back key.
 */
package com.lorbera.charge_activityes.ui.activity;

import android.view.View;
import android.view.ViewGroup;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.kyd_charge_activities.R;

public class ChargeActivityesDetailVideoActivity extends ChargeActivityesDetailBaseActivity {
    JzvdStd videoplayer;
    int playerHeightPortrait = 100;
    int playerHeightLandscape = 100;
    View rl_title_container;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_charge_activity_detail_video;

    }

    @Override
    protected void initChildView() {
        videoplayer = $(R.id.videoplayer);
        int phoneW = DensityUtil.getDisplayWidth(mContext);
        // The height is the width times 720/1280 in integer math; e.g. a width of 1080 px gives
        // 607.
        playerHeightPortrait = phoneW * 720 / 1280;
        playerHeightLandscape = phoneW;
        rl_title_container = $(R.id.rl_title_container);
        ViewGroup.LayoutParams params = rl_title_container.getLayoutParams();
        params.height = playerHeightPortrait;
        rl_title_container.setLayoutParams(params);

        // The placeholder poster shows until loadSuccess loads the activity image.
        videoplayer.posterImageView.setImageResource(R.drawable.default_big_rect_image);
        $(R.id.iv_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void loadSuccess() {
        super.loadSuccess();
        videoplayer.setUp(data.getActivity_video()
                , "", Jzvd.SCREEN_NORMAL);
        //加载图片
        ImageLoaderHelper.displayImage(data.getActivity_url(), videoplayer.posterImageView,
                R.drawable.default_big_rect_image);
    }

    @Override
    public void onBackPressed() {
        // When Jzvd.backPress() returns true the player has consumed the press and the activity
        // stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Jzvd.TOOL_BAR_EXIST = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // All videos are released whenever the page pauses.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // TOOL_BAR_EXIST is cleared while this page is in front and set back to true in onDestroy.
        Jzvd.TOOL_BAR_EXIST = false;
        setTheme(R.style.ChargeActivityFullScreen);
    }
}
