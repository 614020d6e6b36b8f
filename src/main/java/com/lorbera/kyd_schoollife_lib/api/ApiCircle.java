/*
 * Sends POST requests for the school-circle feature: the feed, the user's collected list, likes,
 * collections, comments, activity and info details, and activity sign-up. Every method puts its
 * arguments into a plain map, wraps it with RequestEntityBuilder2.build, and posts it to a path
 * under getCircleUrl() through ApiBase2.post. The caller's typed ResponseMoldel is passed through
 * unchanged. The methods return nothing, so results reach the caller only through onSuccess or
 * onFailure.
 */
package com.lorbera.kyd_schoollife_lib.api;

import android.content.Context;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase2;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.net.RequestEntityBuilder2;
import com.lorbera.kyd_schoollife_lib.model.ActiveDetailModal;
import com.lorbera.kyd_schoollife_lib.model.CollectCircleModel;
import com.lorbera.kyd_schoollife_lib.model.FirstComment;
import com.lorbera.kyd_schoollife_lib.model.OrderModle;
import com.lorbera.kyd_schoollife_lib.model.SchoolCircleModel;

import java.util.HashMap;
import java.util.Map;

public class ApiCircle {

    /**
     * Built on every call, so it always follows the current value of BaseRequestConst.HOST_SERVER;
     * each endpoint below appends its own path to this base.
     */
    public static String getCircleUrl() {
        return BaseRequestConst.HOST_SERVER + "/sx/government/circle";
    }

    /**
     * page and count are sent as numbers for server-side paging; the result is parsed as a
     * SchoolCircleModel.
     */
    public static void getCircleList(Context context, int page, int count, ApiBase.ResponseMoldel<SchoolCircleModel> responseMoldel) {
        Map<String, Object> param = new HashMap<>();
        param.put("page", page);
        param.put("count", count);

        // The raw map is never posted directly; it always goes through RequestEntityBuilder2.build
        // first, and every method in this class keeps that order.
        Map<String, Object> middleMap = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getCircleUrl() + "/appPageList", middleMap, responseMoldel);
    }

    public static void getAppPageCollectionList(Context context, int page, int count, ApiBase.ResponseMoldel<CollectCircleModel> responseMoldel) {
        Map<String, Object> param = new HashMap<>();
        param.put("page", page);
        param.put("count", count);

        Map<String, Object> middleMap = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getCircleUrl() + "/appPageCollectionList", middleMap, responseMoldel);
    }

    /**
     * Only the dynamic's id is sent; the callback is typed Object, so callers get no structured
     * result.
     */
    public static void addDynamicCollection(Context context, String dynamicId, ApiBase.ResponseMoldel<Object> responseMoldel) {
        Map<String, Object> param = new HashMap<>();
        param.put("dynamicId", dynamicId);

        Map<String, Object> middleMap = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getCircleUrl() + "/addDynamicCollection", middleMap, responseMoldel);
    }

    public static void addDynamicLike(Context context, String dynamicId, ApiBase.ResponseMoldel<Object> responseMoldel) {
        Map<String, Object> param = new HashMap<>();
        param.put("dynamicId", dynamicId);

        Map<String, Object> middleMap = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getCircleUrl() + "/addDynamicLike", middleMap, responseMoldel);
    }

    /**
     * Adds a top-level comment on a dynamic and returns the created comment as a FirstComment.
     */
    public static void addCommentFirst(Context context, String dynamicId, String text, ApiBase.ResponseMoldel<FirstComment> responseMoldel) {
        Map<String, Object> param = new HashMap<>();
        param.put("dynamicId", dynamicId);
        param.put("text", text);

        Map<String, Object> middleMap = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getCircleUrl() + "/addCommentFirst", middleMap, responseMoldel);
    }

    /**
     * Adds a reply: commentId names the comment being answered and toId the target; the result
     * arrives as a plain String.
     */
    public static void addCommentSecond(Context context, String toId, String commentId, String text, ApiBase.ResponseMoldel<String> responseMoldel) {
        Map<String, Object> param = new HashMap<>();
        param.put("toId", toId);
        param.put("commentId", commentId);
        param.put("text", text);

        Map<String, Object> middleMap = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getCircleUrl() + "/addCommentSecond", middleMap, responseMoldel);
    }

    public static void getActivityDetail(Context context, String dynamicId, ApiBase.ResponseMoldel<ActiveDetailModal> responseMoldel) {
        Map<String, Object> param = new HashMap<>();
        param.put("dynamicId", dynamicId);

        Map<String, Object> middleMap = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getCircleUrl() + "/activity/getDetail", middleMap, responseMoldel);
    }

    /**
     * The response is a bare String, which CircleDetailActivity loads into a WebView as HTML.
     */
    public static void getInfoDetail(Context context, String dynamicId, ApiBase.ResponseMoldel<String> responseMoldel) {
        Map<String, Object> param = new HashMap<>();
        param.put("dynamicId", dynamicId);

        Map<String, Object> middleMap = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getCircleUrl() + "/info/getDetail", middleMap, responseMoldel);
    }

    /**
     * The counts and price all travel as strings; ActiveApplyActivity passes String.valueOf of its
     * counters and the same total it displays.
     */
    public static void addActivitySign(Context context, String activityId, String parentCount, String childCount, String price,
                                            ApiBase.ResponseMoldel<OrderModle> responseMoldel) {
        Map<String, Object> param = new HashMap<>();
        param.put("activityId", activityId);
        param.put("parentCount", parentCount);
        param.put("childCount", childCount);
        param.put("price", price);

        Map<String, Object> middleMap = RequestEntityBuilder2.build(param);
        ApiBase2.post(context, getCircleUrl() + "/activity/addActivitySign", middleMap, responseMoldel);
    }
}
