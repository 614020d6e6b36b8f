/*
 * Wraps the parent points endpoints: the points note, the student's balance, the points history,
 * and the product list and purchase. Each method builds a parameter map, runs it through
 * RequestEntityBuilder2.build, appends a path to getPointUrl, and posts through ApiBase2 with the
 * caller's typed callback. The class keeps no state.
 */
package com.lorbera.user.api;

import android.content.Context;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase2;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.net.RequestEntityBuilder2;
import com.lorbera.user.model.IntegralDetailPageModel;
import com.lorbera.user.model.PointProductPageModel;
import com.lorbera.user.model.StudentIntegralModel;

import java.util.HashMap;
import java.util.Map;

public class ApiPoint {

    /**
     * The base URL is rebuilt from HOST_SERVER on each call, under /sx/micro/parentPoint.
     */
    public static String getPointUrl() {
        return BaseRequestConst.HOST_SERVER + "/sx/micro/parentPoint";
    }

    /**
     * 4.3.1获取积分说明
     */
    public static void getPointNote(Context context, final ApiBase.ResponseMoldel<String> responseModel) {
        // No parameters are sent; the note comes back as a String.
        Map<String, String> params = new HashMap<String, String>();

        Map map = RequestEntityBuilder2.build(params);
        String url = getPointUrl() + "/getPointNote";
        ApiBase2.post(context, url, map, responseModel);
    }

    /**
     * 4.3.1家长查询学生积分
     */
    public static void getStudentPoint(Context context, final ApiBase.ResponseMoldel<StudentIntegralModel> responseModel) {
        // No student identifier is sent, so the server decides which student's points to return.
        Map<String, String> params = new HashMap<String, String>();

        Map map = RequestEntityBuilder2.build(params);
        String url = getPointUrl() + "/getStudentPoint";
        ApiBase2.post(context, url, map, responseModel);
    }


    /**
     * 6.1.2积分详情
     */
    public static void listPointDetail(Context context, int page,int count, final ApiBase.ResponseMoldel<IntegralDetailPageModel> responseModel) {
        // page and count are sent unchanged, with no validation here; the reply is one page as
        // IntegralDetailPageModel.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", page);
        params.put("count", count);


        Map map = RequestEntityBuilder2.build(params);
        String url = getPointUrl() + "/listPointDetail";
        ApiBase2.post(context, url, map, responseModel);
    }

    /**
     * 6.2.1积分商品列表
     */
    public static void pointProductPage(Context context, int page, int count, final ApiBase.ResponseMoldel<PointProductPageModel> responseModel) {
        // Paging uses the same page and count keys as listPointDetail.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", page);
        params.put("count",count);

        Map map = RequestEntityBuilder2.build(params);
        String url = getPointUrl() + "/pointProduct/page";
        ApiBase2.post(context, url, map, responseModel);
    }

    /**
     * 6.2.2积分商品购买
     */
    public static void pointProductBuy(Context context, String productId, final ApiBase.ResponseMoldel<Object> responseModel) {
        // Only productId is sent; the callback data is an untyped Object.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("productId", productId);

        Map map = RequestEntityBuilder2.build(params);
        String url = getPointUrl() + "/pointProduct/buy";
        ApiBase2.post(context, url, map, responseModel);
    }
}
