/*
 * Groups the camera-platform requests with region and school lookups, split across two base paths.
 * getCommonUrl serves county, city and school-list queries. getUserUrl serves look-back, camera
 * list, order, charge-rule and cover requests. Every method fills a parameter map, replaces it
 * with the map RequestEntityBuilder2.build returns, and posts it through ApiBase2.post. Most pass
 * the caller's Context; updateliveCover, addUserlook and the context-less getCameraPlatformOrder
 * overload use the post variant without one.
 */
package com.solrerel.government.api;

import android.content.Context;
import android.text.TextUtils;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase2;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.net.RequestEntityBuilder2;
import com.solrerel.government.model.BackLookmeDataModel;
import com.solrerel.government.model.CityMoudel;
import com.solrerel.government.model.CountryMoudel;
import com.solrerel.government.model.LookmeChargeRule;
import com.solrerel.government.model.LookmeListModel;
import com.solrerel.government.model.LookmeListModel230;
import com.solrerel.government.model.LookmeOrderModel;
import com.solrerel.government.model.SchoolResultMoudel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiLookme {

    public static String getUserUrl() {
        return BaseRequestConst.HOST_SERVER + "/sx/government/cameraPlatfrom";
    }

    public static String getCommonUrl() {
        return BaseRequestConst.HOST_SERVER + "/sx/government/common";
    }

    public static void getCountyList(Context context,int cid, ApiBase.ResponseMoldel<List<CountryMoudel>> response) {
        Map<String, Object> params = new HashMap<>();
        params.put("cid", cid);
        params = RequestEntityBuilder2.build(params);
        ApiBase2.post(context,getCommonUrl() + "/getCountyList", params, response);
    }

    public static void getCityList(Context context,int pid, ApiBase.ResponseMoldel<List<CityMoudel>> response) {
        Map<String, Object> params = new HashMap<>();
        params.put("pid", pid);
        params = RequestEntityBuilder2.build(params);
        ApiBase2.post(context,getCommonUrl() + "/getCityList", params, response);
    }

    /**
     * Only provinceId is always sent. cityId and countyId are added only when greater than zero,
     * and schoolName only when non-empty, so passing 0 or "" leaves that filter out. For example,
     * provinceId 5, cityId 0, countyId 12 and schoolName "" send provinceId, countyId, page and
     * rows.
     */
    public static void pageSchoolFoodList(Context context,int provinceId, int cityId, int countyId,
                                          String schoolName, int page, int rows, ApiBase.ResponseMoldel<SchoolResultMoudel> response) {
        Map<String, Object> params = new HashMap<>();
        params.put("provinceId", provinceId);
        if(cityId > 0) {
            params.put("cityId", cityId);
        }
        if(countyId > 0) {
            params.put("countyId", countyId);
        }
        if(!TextUtils.isEmpty(schoolName)) {
            params.put("schoolName", schoolName);
        }
        params.put("page", page);
        params.put("rows", rows);
        params = RequestEntityBuilder2.build(params);
        ApiBase2.post(context,getCommonUrl() + "/pageSchoolFoodList", params, response);
    }
    /**
     * Sends no caller parameters; whatever map RequestEntityBuilder2.build returns for the empty
     * input is posted.
     */
    public static void getLookingBackMinute(Context context,ApiBase.ResponseMoldel<List<BackLookmeDataModel>> response) {
        Map<String, Object> params = new HashMap<>();
        params = RequestEntityBuilder2.build(params);
        ApiBase2.post(context,getUserUrl() + "/getLookingBackMinute", params, response);
    }
    public static void getLookingBackDate(Context context,ApiBase.ResponseMoldel<List<BackLookmeDataModel>> response){
        Map<String, Object> params = new HashMap<>();
        params = RequestEntityBuilder2.build(params);
        ApiBase2.post(context,getUserUrl() + "/getLookingBackDate", params, response);

    }
    /**
     * The endTim argument is sent under the key "endTime". serialNumber and both times go
     * unchecked, and the response arrives as a raw String.
     */
    public static void getLookingBack(Context context,String serialNumber, String startTime,String endTim, ApiBase.ResponseMoldel<String> response){
        Map<String, Object> params = new HashMap<>();
        params.put("serialNumber",serialNumber);
        params.put("startTime",startTime);
        params.put("endTime",endTim);
        params = RequestEntityBuilder2.build(params);
        ApiBase2.post(context,getUserUrl() + "/getLookingBack", params, response);

    }
    /**
     * Posts to appGetCameraPlatformListNew rather than an endpoint named after the method.
     */
    public static void getCameraPlatformList230(Context context, int schoolId, ApiBase.ResponseMoldel<List<LookmeListModel230>> response) {
        Map<String, Object> params = new HashMap<>();
        params.put("schoolId", schoolId);
        params = RequestEntityBuilder2.build(params);
        ApiBase2.post(context,getUserUrl() + "/appGetCameraPlatformListNew", params, response);
    }

    /**
     * Returns the same list model as getCameraPlatformList230 but is keyed by classId.
     */
    public static void appGetCameraPlatformListByReturn(Context context, String classId, ApiBase.ResponseMoldel<List<LookmeListModel230>> response) {
        Map<String, Object> params = new HashMap<>();
        params.put("classId", classId);
        params = RequestEntityBuilder2.build(params);
        ApiBase2.post(context,getUserUrl() + "/appGetCameraPlatformListByReturn", params, response);
    }

    /**
     * Keyed by classId like appGetCameraPlatformListByReturn, but it hits the Page endpoint and
     * yields a single LookmeListModel rather than a list.
     */
    public static void getCameraPlatformListInHome(Context context, String classId, ApiBase.ResponseMoldel<LookmeListModel> response) {
        Map<String, Object> params = new HashMap<>();
        params.put("classId", classId);
        params = RequestEntityBuilder2.build(params);
        ApiBase2.post(context,getUserUrl() + "/appGetCameraPlatformListPage", params, response);
    }

    /**
     * Delegates with a null Context, which makes the full overload take the context-less post
     * path.
     */
    public static void getCameraPlatformOrder(String cameraId, String key, int time, String schoolId, String studentId, String userId, ApiBase.ResponseMoldel<LookmeOrderModel> response) {
        getCameraPlatformOrder(null, cameraId, key, time, schoolId, studentId, userId, response);
    }

    /**
     * userId is put into the map after RequestEntityBuilder2.build has run, and only when
     * non-empty. It is added to the returned map rather than passed through build.
     */
    public static void getCameraPlatformOrder(Context context, String cameraId, String key, int time, String schoolId, String studentId, String userId, ApiBase.ResponseMoldel<LookmeOrderModel> response) {

        Map<String, Object> params = new HashMap<>();

        params.put("cameraId", cameraId);
        params.put("key",key);
        params.put("time",time);
        params.put("schoolId",schoolId);
        params.put("studentId",studentId);
        params = RequestEntityBuilder2.build(params);
        String url = getUserUrl() + "/appGetCameraPlatformOrder";
        if (!TextUtils.isEmpty(userId)) {
            params.put("userId",userId);
        }

        // A null context selects ApiBase2.post without a Context; any other value uses the context
        // variant.
        if (context == null) {
            ApiBase2.post(url, params, response);
        } else {
            ApiBase2.post(context,url , params, response);
        }

    }

    /**
     * Takes no caller parameters, and the response reuses LookmeOrderModel, the same type returned
     * when an order is requested.
     */
    public static void checkCameraPlatformOrder(Context context,ApiBase.ResponseMoldel<LookmeOrderModel>response) {

        Map<String,Object> params = new HashMap<>();

        params = RequestEntityBuilder2.build(params);
        ApiBase2.post(context,getUserUrl() + "/appCheckCameraPlatformOrder",params,response);

    }

    /**
     * Posts to "/getChapterRule" and parses the result as LookmeChargeRule.
     */
    public static void getChargeRule(Context context,ApiBase.ResponseMoldel<LookmeChargeRule> response) {

        Map<String,Object> params = new HashMap<>();

        params = RequestEntityBuilder2.build(params);
        ApiBase2.post(context,getUserUrl() + "/getChapterRule",params,response);

    }

    /**
     * Has no Context parameter and always uses the context-less post; id and liveCover are sent as
     * given.
     */
    public static void updateliveCover(String id,String liveCover,ApiBase.ResponseMoldel<Object>response) {

        Map<String,Object> params = new HashMap<>();
        params.put("id",id);
        params.put("liveCover",liveCover);
        params = RequestEntityBuilder2.build(params);
        ApiBase2.post(getUserUrl() + "/updateliveCover",params,response);

    }

    /**
     * Context-less and parameterless: the map build returns for an empty input is posted to
     * "/addUserlook".
     */
    public static void addUserlook(ApiBase.ResponseMoldel<Object> response) {

        Map<String,Object> params = new HashMap<>();

        params = RequestEntityBuilder2.build(params);
        ApiBase2.post(getUserUrl()+"/addUserlook",params,response);

    }

}
