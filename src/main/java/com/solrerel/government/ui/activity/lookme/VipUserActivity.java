/*
 * Shows the status of the user's camera VIP package. getVipInfo fetches a CameraVipUseModel and
 * setDatas picks what to show: remaining days when the server sends a positive day count;
 * remaining time computed from end_time when that date is still in the future; an expired badge
 * when it has passed; or the empty-package layout when there is no end_time. The buy button opens
 * BaseVipBuyActivity for a result, and a RESULT_OK return calls getVipInfo again to refresh the
 * status.
 */
package com.solrerel.government.ui.activity.lookme;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.solrerel.government.R;
import com.solrerel.government.api.ApiVip;
import com.solrerel.government.model.CameraVipUseModel;
import com.solrerel.government.ui.activity.lookme.buy.BaseVipBuyActivity;
import com.solrerel.government.ui.activity.lookme.detail.BaseLookmeDetailActivity;

import java.text.DecimalFormat;

public class VipUserActivity extends BaseActivity {

    private LinearLayout ll_vip_cantainer;
    private LinearLayout ll_lookme_empty_contaner;
    private TextView tv_status;
    private TextView tv_end_time;
    private ImageView iv_status;
    private Button btn_buy;
    /**
     * Request code that onActivityResult checks before reloading.
     */
    private final int REQUEST_CODE_RECHARGE=1;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_lookme_vip_user;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("我的套餐",true);
        ll_vip_cantainer=$(R.id.ll_vip_cantainer);
        ll_lookme_empty_contaner=$(R.id.ll_lookme_empty_contaner);
        tv_status=$(R.id.tv_status);
        tv_end_time=$(R.id.tv_end_time);
        iv_status=$(R.id.iv_status);
        btn_buy=$(R.id.btn_buy);
        btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseVipBuyActivity.startActivityForResult(VipUserActivity.this,REQUEST_CODE_RECHARGE);
            }
        });
        getVipInfo();

    }

    private void getVipInfo() {
        mDialog.showLoadingDialog();
        ApiVip.getCameraVipUser(mContext, new ApiBase.ResponseMoldel<CameraVipUseModel>() {
            @Override
            public void onSuccess(CameraVipUseModel response) {
                mDialog.closeDialog();
                setDatas(response);


            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                mDialog.closeDialog();
                mDialog.showMsgDialog(null,errorMsg);
            }
        });
    }

    /*
                vip_payment
                    剩余xx天
                    iv_status 换背景
                    end_time使用end_time

                vip_empty_payment
    * */
    private void setDatas(CameraVipUseModel response) {
        Double days = response.getDays();
        // A positive day count from the server takes priority over any end_time.
        if (days!=null&&days>0) {//vip_payment
            bindViewForVip(response, days);
            return;
        }
        String end_time=response.getEnd_time();
        // No positive day count and no end time means no package to show, so only the empty layout
        // appears.
        if (TextUtils.isEmpty(end_time)) {//vip_empty_payment
            ll_lookme_empty_contaner.setVisibility(View.VISIBLE);
            return;
        }

        //历史存在  分对待
        long endStamp = BaseLookmeDetailActivity.dateToStamp(end_time);
        long nowStamp = System.currentTimeMillis();

        // The remaining milliseconds are divided by 86,400,000 ms per day. For example, 36 hours
        // left gives 129,600,000 / 86,400,000 = 1.5, which is displayed as 2.
        if (nowStamp< endStamp) {
            //剩余时间（没有天数时按到期时间算）
            bindViewForVip(response, (endStamp - nowStamp) / (24 * 60 * 60 * 1000d));
        }else {//会员过期
            //过期显示过期
            ll_vip_cantainer.setVisibility(View.VISIBLE);
            tv_status.setText("会员过期");
            // lookme_vip_0 marks an expired package, while bindViewForVip uses lookme_vip_1 for an
            // active one.
            iv_status.setImageResource(R.drawable.lookme_vip_0);
            tv_end_time.setText(end_time+"到期");
        }

    }

    /**
     * Shared by both active cases. The end_time string is shown as received, followed by the
     * expiry suffix.
     */
    private void bindViewForVip(CameraVipUseModel response, Double days) {
        ll_vip_cantainer.setVisibility(View.VISIBLE);
        tv_status.setText("剩余"+getRemainingDaysStr(days)+"天");
        iv_status.setImageResource(R.drawable.lookme_vip_1);
        tv_end_time.setText(response.getEnd_time()+"到期");
    }
    /**
     * days is unboxed, so it must be non-null. Values of 1 or more are rounded up to whole days,
     * for example 2.1 becomes "3". Smaller values keep one decimal under DecimalFormat's default
     * half-even rounding, for example 0.25 becomes "0.2" and 0.04 becomes "0".
     */
    public static String getRemainingDaysStr( Double days){
        String str;

        if (days>=1) {//大于1天按天数
            double ceil = Math.ceil(days);
            DecimalFormat format1 = new DecimalFormat("###");
            str = format1.format(ceil);
        }else {//不到一天 取一位小数
            DecimalFormat format2 = new DecimalFormat("###.#");
            str = format2.format(days);
        }

        return str;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks must pass, so cancelling the purchase screen leaves the shown status
        // unchanged.
        if (resultCode==RESULT_OK&&requestCode==REQUEST_CODE_RECHARGE) {
           getVipInfo();
        }
    }
}
