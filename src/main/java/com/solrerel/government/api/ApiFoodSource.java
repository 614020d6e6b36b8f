/*
 * Queries food-source records under one base path. pageFoodSource fetches a page of a school's
 * records, optionally bounded by a time range, and getFoodSourceDetails fetches one record by id.
 * Both build a parameter map, replace it with the result of RequestEntityBuilder2.build, and post
 * it with the caller's context and typed callback.
 */
package com.solrerel.government.api;

import android.content.Context;
import android.text.TextUtils;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase2;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.net.RequestEntityBuilder2;
import com.solrerel.government.model.FoodSourceDetailMoudel;
import com.solrerel.government.model.FoodSourceResultMoudel;

import java.util.HashMap;
import java.util.Map;

public class ApiFoodSource {

    public static String getSourceUrl() {
        return BaseRequestConst.HOST_SERVER + "/sx/government/foodSource";
    }

    /**
     * page and count are sent without any range check.
     */
    public static void pageFoodSource(Context context,int schoolId, int page, int count, String startTime, String endTime, ApiBase.ResponseMoldel<FoodSourceResultMoudel> response) {
        Map<String, Object> params = new HashMap<>();
        params.put("schoolId", schoolId);
        params.put("page", page);
        params.put("count", count);
        // The range is sent only when both ends are non-empty. If either is null or empty, neither
        // key is added, so a start time given without an end time is dropped too.
        if(!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            params.put("startTime", startTime);
            params.put("endTime", endTime);
        }
        params = RequestEntityBuilder2.build(params);
        ApiBase2.post(context,getSourceUrl() + "/pageFoodSource", params, response);
    }

    public static void getFoodSourceDetails(Context context,int id, ApiBase.ResponseMoldel<FoodSourceDetailMoudel> response) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params = RequestEntityBuilder2.build(params);
        ApiBase2.post(context,getSourceUrl() + "/getFoodSourceDetails", params, response);
    }


}
