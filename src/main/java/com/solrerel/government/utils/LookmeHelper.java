/*
 * Static helpers for the video watch-time and VIP purchase features. One method checks whether a
 * stored watch record carries a positive time. Another posts such a record to the server and
 * clears the saved copy from AppPreferences only once the server accepts it. Two methods fetch the
 * charge rule and the VIP type list and pass the results to a caller's Callback without changing
 * them, and one builds a pager page for each VIP type. The network methods return at once, and
 * their results arrive later through the callbacks.
 */
package com.solrerel.government.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.utils.Callback;
import com.lorbera.framework.utils.CrashReportUtil;
import com.lorbera.framework.utils.TLog;
import com.solrerel.government.AppPreferences;
import com.solrerel.government.R;
import com.solrerel.government.api.ApiLookme;
import com.solrerel.government.api.ApiVip;
import com.solrerel.government.model.CameraVipTypeModel;
import com.solrerel.government.model.LookmeChargeRule;
import com.solrerel.government.model.LookmeOrderModel;
import com.solrerel.government.model.LookmeVideoPlayedModel;

import java.util.ArrayList;
import java.util.List;

public class LookmeHelper {

    private static String TAG_ = "LookmeHelper";

    /**
     * A null model and a null time both count as no watch time. A time of 0 or below also returns
     * false, so only a strictly positive time returns true.
     */
    public static boolean hasVideoWatchTime(LookmeVideoPlayedModel model) {
        if (model == null) {
            return false;
        }
        Integer time = model.getTime();
        return time != null && time > 0;
    }

    /**
     * Loads the saved watch record from AppPreferences and returns at once when none is stored.
     */
    public static void checkVideoWatchTime() {
        LookmeVideoPlayedModel key2 = AppPreferences.getLiveTimeDataAsModel();
        if (key2 == null) {
            return;
        }
    }

    /**
     * Sends every field of the record, unchanged, as arguments to
     * ApiLookme.getCameraPlatformOrder. The start is logged before the null check, so a null model
     * is logged and then ignored.
     */
    public static void uploadVideoWatchTimeToServer(LookmeVideoPlayedModel model) {
        TLog.i(TAG_, "uploadVideoWatchTimeToServer....");
        if (model == null) {
            return;
        }
        String id = model.getId();
        String keyUUID = model.getKeyUUID();
        Integer time = model.getTime();
        String schoolId = model.getSchoolId();
        String studentId = model.getStudentId();
        String key2 = model.getKey2();
        ApiLookme.getCameraPlatformOrder(id, keyUUID, time, schoolId, studentId, key2, new ApiBase.ResponseMoldel<LookmeOrderModel>() {

            @Override
            public void onSuccess(LookmeOrderModel lookmeOrderModel) {
                // The stored record is removed only on success. After a failure it stays in
                // AppPreferences and can be sent again on a later call.
                AppPreferences.removeLiveTimeData();
                TLog.i(TAG_, "uploadVideoWatchTimeToServer -- onSuccess");
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // A failure is sent to crash reporting with the server message and logged, and the
                // saved record is kept.
                CrashReportUtil.postCatchedException("uploadVideoWatchTimeToServer onFailure() errorMsg:" + errorMsg);
                TLog.i(TAG_, "uploadVideoWatchTimeToServer onFailure(),errorMsg:" + errorMsg);
            }
        });
    }

    /**
     * Passes success and failure from ApiLookme to callback unchanged. The callback is used
     * without a null check, so it must be non-null.
     */
    public static void getChargeRule(Context context, final Callback callback) {
        ApiLookme.getChargeRule(context, new ApiBase.ResponseMoldel<LookmeChargeRule>() {
            @Override
            public void onSuccess(LookmeChargeRule lookmeChargeRule) {
                callback.onSuccess(lookmeChargeRule);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                callback.onFailure(errorCode, errorMsg);
            }
        });
    }

    /**
     * Works the same way as getChargeRule, but the success value is the list of camera VIP types
     * from ApiVip.
     */
    public static void getVipTypeList (Context context,final Callback callback){
        ApiVip.getCameraVipTypeList(context, new ApiBase.ResponseMoldel<List<CameraVipTypeModel>>() {
            @Override
            public void onSuccess(List<CameraVipTypeModel> list) {
                callback.onSuccess(list);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                callback.onFailure(errorCode, errorMsg);
            }
        });
    }

    /**
     * Builds one view for each VIP type, in list order, for a ViewPager. The layout named by
     * layoutID must contain TextViews with ids tv_name and tv_concession. An empty list gives an
     * empty result.
     */
    public static List<View> getViewPagerItems(Context context, List<CameraVipTypeModel> typeModelList, int layoutID) {
        List<View> viewPagerItems = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (CameraVipTypeModel model : typeModelList) {
            // The layout is inflated with no parent, so each view is returned unattached for the
            // pager to add.
            View itemView = inflater.inflate(layoutID, null);
            TextView tv_Name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_Name.setText(model.getNameInfo());
            TextView tv_Concession = (TextView) itemView.findViewById(R.id.tv_concession);
            String concessionCopy = model.getConcessionCopy();
            // A null or empty concession text hides the label with GONE so it takes no space. For
            // example, a type whose concession copy is "" shows only its name.
            if (TextUtils.isEmpty(concessionCopy)) {
                tv_Concession.setVisibility(View.GONE);
            } else {
                tv_Concession.setVisibility(View.VISIBLE);
                tv_Concession.setText(model.getConcessionCopy());
            }
            viewPagerItems.add(itemView);
        }
        return viewPagerItems;
    }

}
