/*
 * Reads school reports: page lists them with page and rows, and info loads one by id. Both fill a
 * parameter map and swap it for the map RequestEntityBuilder2.build returns. They then post it to
 * the schoolReport base path with the caller's context and a typed callback.
 */
package com.solrerel.government.api;

import android.content.Context;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase2;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.net.RequestEntityBuilder2;
import com.solrerel.government.model.ReportDetailMoudel;
import com.solrerel.government.model.ReportResultMoudel;

import java.util.HashMap;
import java.util.Map;

public class ApiReport {

    public static String getReportUrl() {
        return BaseRequestConst.HOST_SERVER + "/sx/government/schoolReport";
    }

    /**
     * Uses the same paging keys as the notice and letter lists, "page" and "rows", with no range
     * check.
     */
    public static void page(Context context,int page, int rows, ApiBase.ResponseMoldel<ReportResultMoudel> response) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("rows", rows);
        params = RequestEntityBuilder2.build(params);
        ApiBase2.post(context,getReportUrl() + "/page", params, response);
    }

    public static void info(Context context, int id, ApiBase.ResponseMoldel<ReportDetailMoudel> response) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params = RequestEntityBuilder2.build(params);
        ApiBase2.post(context,getReportUrl() + "/info", params, response);
    }

}
