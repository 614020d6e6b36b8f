/*
 * Wraps the micro video server endpoints as static request helpers. Each of the five request
 * methods puts its arguments into a HashMap and passes it through RequestEntityBuilder2.build to
 * form the request entity. It then posts that entity with ApiBase2.post to getMicroVideoUrl() plus
 * an endpoint path, handing the typed ResponseMoldel callback straight through. No state is kept
 * between calls, so they can be issued in any order, and the callback alone receives the parsed
 * result or the failure.
 */
package com.lorbera.micro.video.api;

import android.content.Context;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase2;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.net.RequestEntityBuilder2;
import com.lorbera.micro.video.model.MvDetailModel;
import com.lorbera.micro.video.model.MvHomeListModel;
import com.lorbera.micro.video.model.MvOrderModel;

import java.util.HashMap;
import java.util.Map;

public class ApiMicroVideo {

    /**
     * Rebuilt on each call from BaseRequestConst.HOST_SERVER, so every endpoint shares the
     * /parent/micro prefix, for example the host followed by /parent/micro/getMicroClassList.
     */
    public static String getMicroVideoUrl() {
        return BaseRequestConst.HOST_SERVER + "/parent/micro";

    }

    /**
     * 获取首页-微课程列表
     * @param context
     * @param gradeId
     * @param name
     * @param subjectId
     * @param likeSort
     * @param jsonModelCallback
     */
    public static void getHomeMicroVideoList(Context context, int type, String name, String gradeId, String subjectId, String likeSort,
                                             int page, int count, ApiBase.ResponseMoldel<MvHomeListModel> jsonModelCallback) {
        // Keys in this map become the request field names, so renaming one changes what the server
        // receives.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("type", type);
        paramsMap.put("name", name);
        paramsMap.put("gradeId", gradeId);
        paramsMap.put("subjectId", subjectId);
        // Only likeSort is normalised here: a null becomes an empty string, while a null name,
        // gradeId or subjectId is put into the map unchanged and left to the request builder.
        paramsMap.put("likeSort", likeSort == null ? "" : likeSort);
        paramsMap.put("type", type);
        // page and count go through as given, with no range check in this method.
        paramsMap.put("page", page);
        paramsMap.put("count", count);

        Map requestEntity = RequestEntityBuilder2.build(paramsMap);
        ApiBase2.post(context, getMicroVideoUrl() + "/getMicroClassList", requestEntity, jsonModelCallback);
    }

    /**
     * 我的微课程列表
     * @param page
     * @param count
     * @param jsonModelCallback
     */
    public static void getMyMicroVideoList(Context context, int page, int count, ApiBase.ResponseMoldel<MvHomeListModel> jsonModelCallback) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("page", page);
        paramsMap.put("count", count);

        Map requestEntity = RequestEntityBuilder2.build(paramsMap);
        ApiBase2.post(context, getMicroVideoUrl() + "/getMicroClassUserList", requestEntity, jsonModelCallback);
    }

    /**
     * 获取微视频详情
     * @param microId
     * @param jsonModelCallback
     */
    public static void getMicroClassOrderDetail(Context context, String microId, ApiBase.ResponseMoldel<MvDetailModel> jsonModelCallback) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("microId", microId);

        Map requestEntity = RequestEntityBuilder2.build(paramsMap);
        ApiBase2.post(context, getMicroVideoUrl() + "/getMicroClassOrderDetail", requestEntity, jsonModelCallback);
    }

    /**
     * 获取微视频支付订单生成参数
     * @param productId
     * @param key
     * @param jsonModelCallback
     */
    public static void addMicroOrder(Context context, String productId, String key, ApiBase.ResponseMoldel<MvOrderModel> jsonModelCallback) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("productId", productId);
        paramsMap.put("key", key);

        Map requestEntity = RequestEntityBuilder2.build(paramsMap);
        ApiBase2.post(context, getMicroVideoUrl() + "/addMicroOrder", requestEntity, jsonModelCallback);
    }

    /**
     * 点赞
     * @param id
     * @param type      1:点赞 0：取消点赞
     * @param jsonModelCallback
     */
    public static void changeVideoLike(Context context, String id, int type, ApiBase.ResponseMoldel<Integer> jsonModelCallback) {
        // The callback is typed to Integer, and MvDetailActivity treats that value as the new like
        // count after the toggle.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("id", id);
        paramsMap.put("type", type);

        Map requestEntity = RequestEntityBuilder2.build(paramsMap);
        ApiBase2.post(context, getMicroVideoUrl() + "/changeVideoLike", requestEntity, jsonModelCallback);
    }
}
