/*
 * Fetches a student's growth-record summary. The student id is placed in a parameter map, passed
 * through RequestEntityBuilder2.build, and posted to the growthRecord base path, with the result
 * delivered as a GrowthRecordResultModel.
 */
package com.solrerel.government.api;

import android.content.Context;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase2;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.net.RequestEntityBuilder2;
import com.solrerel.government.model.GrowthRecordResultModel;

import java.util.HashMap;
import java.util.Map;

public class ApiGrowth {

    public static String getGrowthUrl() {
        return BaseRequestConst.HOST_SERVER + "/parent/growthRecord";
    }

    /**
     * The endpoint is fixed and the caller only picks the student; studentId is sent even if null.
     */
    public static void getStudentAverageRecordFive(Context context, String studentId, ApiBase.ResponseMoldel<GrowthRecordResultModel> response) {
        Map<String, Object> params = new HashMap<>();
        params.put("studentId", studentId);
        params = RequestEntityBuilder2.build(params);
        ApiBase2.post(context,getGrowthUrl() + "/getStudentAverageRecordFive", params, response);
    }

}
