/*
 * Requests the examination analysis report list for one student. The student id goes into a
 * parameter map, which RequestEntityBuilder2.build turns into the posted map. That map is sent to
 * the examinationPapers base path with a callback typed as a list of AnalysisReportModel.
 */
package com.solrerel.government.api;

import android.content.Context;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase2;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.net.RequestEntityBuilder2;
import com.solrerel.government.model.AnalysisReportModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiExaminationPapers {

    public static String getBannerUrl() {
        return BaseRequestConst.HOST_SERVER + "/exam/examinationPapers";
    }

    /**
     * studentId is put into the map even when null or empty, since no check is made here.
     */
    public static void getExaminationAnalysis(Context context,String studentId, ApiBase.ResponseMoldel<List<AnalysisReportModel>> response) {
        Map<String, Object> params = new HashMap<>();
        params.put("studentId", studentId);
        params = RequestEntityBuilder2.build(params);
        ApiBase2.post(context,getBannerUrl() + "/getExaminationAnalysis", params, response);
    }



}
