/*
 * Wraps two canteen-menu queries that share the base path from getMenuUrl: a month view returning
 * a single FoodMenuModel and a week view returning a list of WeekFoodMenuModel. Both fill a
 * parameter map, replace it with the map RequestEntityBuilder2.build returns, then post it with
 * the caller's context and callback.
 */
package com.solrerel.government.api;

import android.content.Context;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase2;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.net.RequestEntityBuilder2;
import com.solrerel.government.model.FoodMenuModel;
import com.solrerel.government.model.WeekFoodMenuModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiFoodMenu {

    public static String getMenuUrl() {
        return BaseRequestConst.HOST_SERVER + "/sx/government/canteenMenu";
    }

    /**
     * month is a string passed through unchanged, so no format is checked or enforced here.
     */
    public static void getCanteenMenuByMonth(Context context,String month, ApiBase.ResponseMoldel<FoodMenuModel> response) {
        Map<String, Object> params = new HashMap<>();
        params.put("month", month);
        params = RequestEntityBuilder2.build(params);
        ApiBase2.post(context,getMenuUrl() + "/getCanteenMenuByMonth", params, response);
    }

    /**
     * Unlike the month query, this one is keyed by school rather than by period, and it expects a
     * list back.
     */
    public static void getCanteenMenuByWeek(Context context,int schoolId, ApiBase.ResponseMoldel<List<WeekFoodMenuModel>> response) {
        Map<String, Object> params = new HashMap<>();
        params.put("schoolId", schoolId);
        params = RequestEntityBuilder2.build(params);
        ApiBase2.post(context,getMenuUrl() + "/getCanteenMenuByWeek", params, response);
    }


}
