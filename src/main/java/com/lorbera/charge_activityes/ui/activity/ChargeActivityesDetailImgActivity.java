/*
 * Variant of the detail page with a header image under a transparent title bar that fades in as
 * the content scrolls. initChildView, called by the base before the first load, finds the title
 * views, enlarges the header by the status bar height and installs the scroll listener;
 * loadSuccess adds the title text and header image after the base has filled the shared views.
 */
package com.lorbera.charge_activityes.ui.activity;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.framework.utils.StatusBarUtil;
import com.lorbera.kyd_charge_activities.R;

public class ChargeActivityesDetailImgActivity extends ChargeActivityesDetailBaseActivity {
    ImageView title_image;
    RelativeLayout rl_title_container;
    View viewTitleBg;
    View view_title_bottom_line;
    ImageView iv_back;
    TextView tv_title_name;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_charge_activity_detail_img;

    }

    @Override
    protected void initChildView() {
        StatusBarUtil.setLightMode(this);

        title_image = $(R.id.title_image);
        rl_title_container = $(R.id.rl_title_container);
        viewTitleBg = $(R.id.view_title_bg);
        view_title_bottom_line = $(R.id.view_title_bottom_line);
        iv_back = $(R.id.iv_back);
        tv_title_name = $(R.id.tv_title_name);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //获取状态栏高度
        int statusBarHeight = getStatusBarHeight();
        // When a status bar height is available, the title container and header image both grow by
        // it, and iv_state_back, which the base assigns before calling this hook, is pushed down
        // by the same amount.
        if (statusBarHeight > 0) {
            //调整header大小
            ViewGroup.LayoutParams llp = rl_title_container.getLayoutParams();
            llp.height = getResources().getDimensionPixelSize(R.dimen.title_height) + statusBarHeight;
            rl_title_container.setLayoutParams(llp);
            ViewGroup.LayoutParams llp2 = title_image.getLayoutParams();
            llp2.height = DensityUtil.dip2px(mContext, 170) + statusBarHeight;
            title_image.setLayoutParams(llp2);
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) iv_state_back.getLayoutParams();
            params2.setMargins(0, statusBarHeight, 0, 0);
            iv_state_back.setLayoutParams(params2);
        }
        initEvent();
    }

    /**
     * 初始化页面处理滑动变化
     */
    private void initEvent() {
        scroll_view.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // totalDy sums each scroll delta instead of reading scrollY directly, and it lives in
            // the listener so that it persists across callbacks.
            private int totalDy = 0;
            private int itemTopHeight = DensityUtil.dip2px(mContext, 173);

            @Override
            public void onScrollChange(NestedScrollView scrollView, int x, int scrollY, int oldX, int oldY) {
                totalDy = totalDy + (scrollY - oldY);
                float f = 1;
                // Up to itemTopHeight, the title background alpha is the scrolled fraction, e.g.
                // 250 of 500 px gives 0.5; beyond that f stays 1 and the bottom line appears. The
                // visibility checks skip setVisibility calls when nothing would change.
                if (totalDy <= itemTopHeight) {
                    f = totalDy / (float) itemTopHeight;
                    setTitleBarStyle(f);
                    if (view_title_bottom_line.getVisibility() != View.GONE)
                        view_title_bottom_line.setVisibility(View.GONE);
                } else {
                    if (view_title_bottom_line.getVisibility() != View.VISIBLE)
                        view_title_bottom_line.setVisibility(View.VISIBLE);
                }
                //标题栏背景透明度
                viewTitleBg.setAlpha(f);
            }

            private void setTitleBarStyle(float alpha) {
                // At half opacity and above, the title text is shown and the back icon switches to
                // its dark variant.
                if (alpha < 0.5) {
                    tv_title_name.setVisibility(View.GONE);
                    iv_back.setImageResource(R.drawable.titlebar_left);
                } else {
                    tv_title_name.setVisibility(View.VISIBLE);
                    iv_back.setImageResource(R.drawable.titlebar_left_black);
                }
            }
        });
    }

    @Override
    public void loadSuccess() {
        // super runs first so that data is set and the shared views are filled before the title
        // and header image are applied.
        super.loadSuccess();
        //设置标题
        tv_title_name.setText(data.getActivity_title());
        ImageLoaderHelper.displayImage(data.getActivity_url(), title_image,
                R.drawable.default_big_rect_image);
    }
}
