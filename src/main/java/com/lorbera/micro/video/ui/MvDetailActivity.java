/*
 * Shows one micro video: it reads microId from the launch extras, fetches the detail, fills the
 * course and teacher panes, like state and pay state, and only then prepares the video player. The
 * loaded MvDetailModel in videoModel is the shared state that the like toggle, the pay button and
 * the order result all read or update. Until ifPay is 1, a clickable cover sits over the player
 * and taps on it only show a toast, while buying goes through MvOrderActivity for a result. The
 * player is released on pause and gets the first chance to handle a back press.
 */
package com.lorbera.micro.video.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.micro.video.R;
import com.lorbera.micro.video.api.ApiMicroVideo;
import com.lorbera.micro.video.model.MvDetailModel;

public class MvDetailActivity extends BaseActivity {

    private String microId;

    /**
     * Matched in onActivityResult to recognise the return from MvOrderActivity.
     */
    private final int REQUEST_CODE_TO_ORDER = 100;

    private TextView tv_mv_like_count;
    private ImageView iv_like_status;
    private Button btn_mv_pay;
    private LinearLayout ll_mv_like_status;

    private ScrollView scrollview_subject;
    private TextView tv_subject_title;
    private TextView tv_subject_content;

    private ScrollView scrollview_teacher;
    private ImageView iv_teacher_head;
    private TextView tv_mv_teacher_name;
    private TextView tv_mv_teacher_honor;
    private TextView tv_teacher_content;

    private View view_player_cover;

    private LinearLayout ll_progress;
    private SurfaceView mSurfaceView;

    private MvDetailModel videoModel;


    @Override
    protected void getBundleExtras(Bundle bundle) {
        // Bundle.getString gives null when the extra is missing, and that null is then sent as
        // microId in loadData.
        microId = bundle.getString("microId");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_mv_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("课程详情", true);

        // Heights are computed before initView, which reads playerHeightPortrait. The portrait
        // height keeps a 1280 by 720 ratio, e.g. width 1080 gives 1080*720/1280 = 607 after
        // integer division; multiplying first avoids losing the fraction early.
        int screenWidth = DensityUtil.getDisplayWidth(mContext);
        playerHeightPortrait = screenWidth * 720 / 1280;
        playerHeightLandscape = screenWidth;

        initView();

        // Listeners are attached after initView because they reference the fields it assigns.
        initEvent();

        loadData();
    }

    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases any playing video whenever the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    private void initPlayerView() {
        JzvdStd jzvdStd = (JzvdStd) findViewById(R.id.videoplayer);
        // Needs a loaded videoModel, so this runs only from setDataToViews after a successful
        // detail request.
        jzvdStd.setUp(videoModel.getVideo_address(), videoModel.getName(), 0);
        ImageLoaderHelper.displayImage(videoModel.getVideo_image(), jzvdStd.posterImageView, 0);
    }

    /**
     * 初始化动态view
     */
    private void initView() {
        btn_mv_pay = $(R.id.btn_mv_pay);
        ll_mv_like_status = $(R.id.ll_mv_like_status);
        tv_mv_like_count = $(R.id.tv_mv_like_count);
        iv_like_status = $(R.id.iv_like_status);

        scrollview_subject = $(R.id.scrollview_subject);
        tv_subject_title = $(R.id.tv_subject_title);
        tv_subject_content = $(R.id.tv_subject_content);

        scrollview_teacher = $(R.id.scrollview_teacher);
        iv_teacher_head = $(R.id.iv_teacher_head);
        tv_mv_teacher_name = $(R.id.tv_mv_teacher_name);
        tv_mv_teacher_honor = $(R.id.tv_mv_teacher_honor);
        tv_teacher_content = $(R.id.tv_teacher_content);

        view_player_cover = $(R.id.view_player_cover);

        //设置播放器区域高度
        RelativeLayout surfaceViewContainer = findViewById(R.id.surfaceViewContainer);
        ViewGroup.LayoutParams layoutParams = surfaceViewContainer.getLayoutParams();
        // Only the height is changed; the width keeps whatever the layout declares.
        layoutParams.height = playerHeightPortrait;
        surfaceViewContainer.setLayoutParams(layoutParams);

    }

    private void initEvent() {

        RadioGroup rg_mv_desc = $(R.id.rg_mv_desc);
        rg_mv_desc.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the subject button shows the teacher pane, so the two
                // panes are never visible together.
                if (checkedId == R.id.rb_mv_subject_desc) {
                    scrollview_subject.setVisibility(View.VISIBLE);
                    scrollview_teacher.setVisibility(View.GONE);
                } else {
                    scrollview_subject.setVisibility(View.GONE);
                    scrollview_teacher.setVisibility(View.VISIBLE);
                }
            }
        });

        //去支付按钮
        btn_mv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MvOrderActivity.class);
                // Hands the whole loaded model to the order screen as a Serializable extra.
                intent.putExtra("videoModel", videoModel);
                startActivityForResult(intent, REQUEST_CODE_TO_ORDER);
            }
        });

        //点赞
        ll_mv_like_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praise();
            }
        });

        //遮罩(未购买无法播放)
        view_player_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mToast.showMessage("请先购买视频，再进行观看");
            }
        });

    }

    private void praise() {
        // Taps before the detail has loaded are ignored, since both the id and the current like
        // state come from videoModel.
        if (videoModel == null) {
            return;
        }
        Integer likeStatus = videoModel.getIfLike();
        // A stored ifLike of 1 sends 0 to unlike; null or 0 sends 1 to like.
        int type = (likeStatus != null && likeStatus == 1) ? 0 : 1;

        // Disabled until the request returns, so repeated taps cannot send several toggles built
        // on the same state; both callbacks re-enable it.
        ll_mv_like_status.setClickable(false);
        ApiMicroVideo.changeVideoLike(mContext, videoModel.getId(), type, new ApiBase.ResponseMoldel<Integer>() {
            @Override
            public void onSuccess(Integer likeCount) {
                ll_mv_like_status.setClickable(true);
                // The local flag changes only on success, and the server's returned count replaces
                // the local one rather than being adjusted by one.
                videoModel.setIfLike(type);
                videoModel.setLike_count(likeCount);
                tv_mv_like_count.setText(likeCount + "");
                setLikeStatus();
            }

            @Override
            public void onFailure(int errorCode, String message) {
                ll_mv_like_status.setClickable(true);
                mDialog.showMsgDialog(null, message);
            }
        });
    }

    /**
     * 详情数据加载
     */
    private void loadData() {
        // The loading dialog is closed in both callbacks before any result or error is shown.
        mDialog.showLoadingDialog();
        ApiMicroVideo.getMicroClassOrderDetail(mContext, microId, new ApiBase.ResponseMoldel<MvDetailModel>() {
            @Override
            public void onSuccess(MvDetailModel oneObjectModel) {
                mDialog.closeDialog();
                videoModel = oneObjectModel;

                setDataToViews();
            }

            @Override
            public void onFailure(int errorCode, String message) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null, message);
            }
        });
    }

    private void setDataToViews() {
        //课程描述
        tv_subject_title.setText(videoModel.getName());
        tv_subject_content.setText(videoModel.getCourse_description());

        //老师信息
        ImageLoaderHelper.displayImage(videoModel.getTeacher_image(), iv_teacher_head, R.drawable.default_user_head);
        tv_mv_teacher_name.setText(videoModel.getLecturer());
        tv_mv_teacher_honor.setText(videoModel.getTeacher_honor());
        tv_teacher_content.setText(videoModel.getTeacher_description());

        //是否支付
        Integer ifPay = videoModel.getIfPay();
        // Only an explicit 1 counts as paid; null or any other value keeps the cover and the pay
        // button visible.
        if (ifPay != null && ifPay == 1) {
            view_player_cover.setVisibility(View.GONE);
            btn_mv_pay.setVisibility(View.GONE);
        } else {
            view_player_cover.setVisibility(View.VISIBLE);
            // Kept clickable so taps on the cover go to its toast listener.
            view_player_cover.setClickable(true);
            btn_mv_pay.setVisibility(View.VISIBLE);
        }

        //点赞数和状态
        tv_mv_like_count.setText("" + videoModel.getLike_count());
        setLikeStatus();

        // Set up last, once videoModel is known to be non-null.
        initPlayerView();
    }

    private void setLikeStatus() {
        Integer likeStatus = videoModel.getIfLike();
        //点赞状态
        if (likeStatus != null && likeStatus == 1) {
            iv_like_status.setImageResource(R.drawable.mv_like);
        } else {
            iv_like_status.setImageResource(R.drawable.mv_like_off);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code and the request code must match; a cancelled or unrelated result
        // leaves the screen unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_TO_ORDER) {
            //支付成功，需要手动刷新数据
            videoModel.setIfPay(1);

            // State is updated locally without refetching, so other fields such as like_count keep
            // their loaded values.
            view_player_cover.setVisibility(View.GONE);
            btn_mv_pay.setVisibility(View.GONE);
        }
    }


    /**
     * Defaults that initViewsAndEvents replaces with values derived from the screen width; the
     * landscape height becomes the full width.
     */
    int playerHeightPortrait = 100;
    int playerHeightLandscape = 100;

}
