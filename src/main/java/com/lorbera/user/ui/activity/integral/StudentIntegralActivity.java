/*
 * Shows a student's point summary: the total, today's points in and out, and an avatar, all
 * fetched from ApiPoint. It also wires three rows that open the shop, detail-list and info
 * screens. getData first puts placeholders in the three fields and removes any retry listener. On
 * failure it turns the total field into a tap target that calls getData again, so each retry
 * starts from the same reset state.
 */
package com.lorbera.user.ui.activity.integral;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.lorbera.user.R;
import com.lorbera.user.api.ApiPoint;
import com.lorbera.user.model.StudentIntegralModel;

public class StudentIntegralActivity extends BaseActivity {

    LinearLayout ll_shop;
    RelativeLayout rl_jifen_mingxi;
    RelativeLayout rl_jifen_jieshao;

    ImageView iv_avatar;

    TextView tv_score;
    TextView tv_add;
    TextView tv_used;

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_student_integral;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("宝贝K币", true);
        ll_shop = $(R.id.ll_shop);
        rl_jifen_mingxi = $(R.id.rl_jifen_mingxi);
        rl_jifen_jieshao = $(R.id.rl_jifen_jieshao);
        iv_avatar = $(R.id.iv_avatar);
        tv_score = $(R.id.tv_score);
        tv_add = $(R.id.tv_add);
        tv_used = $(R.id.tv_used);

        // Each of the three rows starts its screen with a plain Intent that carries no extras.
        ll_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, IntegralShopActivity.class));
            }
        });

        rl_jifen_mingxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, IntegralDetailActivity.class));
            }
        });

        rl_jifen_jieshao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, IntegralInfoActivity.class));
            }
        });

        getData();
    }

    private void getData() {
        // Placeholders shown while the request is pending, both on first load and on each retry.
        tv_score.setText("...");
        tv_add.setText("...");
        tv_used.setText("...");

        // Clears any earlier retry listener, so taps during a pending request or after a success
        // do not start another request.
        tv_score.setOnClickListener(null);

        ApiPoint.getStudentPoint(mContext, new ApiBase.ResponseMoldel<StudentIntegralModel>() {
            @Override
            public void onFailure(int statuCode, String msg) {
                // Only the total field changes on failure; the other two fields keep their
                // placeholders.
                tv_score.setText("点击重试");
                tv_score.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData();
                    }
                });
            }

            @Override
            public void onSuccess(StudentIntegralModel studentIntegralModel) {
                // Concatenating with the empty string turns each value into text before it is set
                // on the view.
                tv_score.setText("" + studentIntegralModel.getTotal());
                tv_add.setText("" + studentIntegralModel.getTodayIn());
                tv_used.setText("" + studentIntegralModel.getTodayOut());
                ImageLoaderHelper.displayImage(studentIntegralModel.getImageUrl(), iv_avatar, R.drawable.default_user_head);

            }
        });
    }
}
