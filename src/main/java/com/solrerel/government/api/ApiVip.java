/*
 * Sends the POST requests behind the VIP screens. Every endpoint URL is built from the base that
 * getVipUrl returns plus a fixed path suffix. Each method fills a parameter map, which is empty
 * for all but the order call, and wraps it with RequestEntityBuilder2.build. It then passes the
 * URL, the wrapped entity and the caller's typed ResponseMoldel callback to ApiBase2.post.
 * placeOrder is a thin entry point into placeOrderSpecial, so both share one request body. The
 * class holds no state, and its methods can be called in any order.
 */
package com.solrerel.government.api;

import android.content.Context;
import android.text.TextUtils;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase2;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.net.RequestEntityBuilder2;
import com.solrerel.government.model.CameraVipTypeModel;
import com.solrerel.government.model.CameraVipUseModel;
import com.solrerel.government.model.LookmeVipActiveModel;
import com.solrerel.government.model.LookmeVipOrderModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播vip相关接口管理类
 */

public class ApiVip {
    /**
     * The base is rebuilt from BaseRequestConst.HOST_SERVER on each call, so every endpoint below
     * follows whatever value that field has at call time.
     */
    public static String getVipUrl() {
        return BaseRequestConst.HOST_SERVER + "/sx/platform/cameraVipApp";
    }


    /**
     * 获取看我服务协议内容
     * @param context
     * @param responseMoldel
     */
    public static void productServiceAgreement(Context context, ApiBase.ResponseMoldel<String> responseMoldel) {

        // No fields are needed. The empty map still goes through RequestEntityBuilder2.build, like
        // every other request here, before posting.
        Map<String, Object> params = new HashMap<String, Object>();
        Map<String, Object> requestEntity = RequestEntityBuilder2.build(params);

        ApiBase2.post(context, getVipUrl() + "/productServiceAgreement", requestEntity, responseMoldel);

    }


    /**
     * 获取看我入口首页分类列表
     * @param context
     * @param responseMoldel
     */
    public static void getCameraVipTypeList(Context context, ApiBase.ResponseMoldel<List<CameraVipTypeModel>> responseMoldel) {

        // Another parameterless request; the callback is typed to receive a list of
        // CameraVipTypeModel.
        Map<String, Object> params = new HashMap<String, Object>();
        Map<String, Object> requestEntity = RequestEntityBuilder2.build(params);

        ApiBase2.post(context, getVipUrl() + "/getCameraVipTypeList", requestEntity, responseMoldel);

    }

    /**
     * 获取认证老师或者店长的会员信息
     * @param context
     * @param responseMoldel
     */
    public static void getCameraVipUser(Context context, ApiBase.ResponseMoldel<CameraVipUseModel> responseMoldel) {

        // Parameterless. The request names no user, so the response depends only on what
        // ApiBase2.post sends with the request.
        Map<String, Object> params = new HashMap<String, Object>();
        Map<String, Object> requestEntity = RequestEntityBuilder2.build(params);

        ApiBase2.post(context, getVipUrl() + "/getCameraVipUser", requestEntity, responseMoldel);

    }


    /**
     * 看我vip套餐下单
     *
     * @param context
     * @param key
     * @param cameraVipTypeId
     * @param unitPrice
     * @param num
     * @param price
     * @param responseMoldel
     */
    public static void placeOrder(Context context, String key, String cameraVipTypeId, String unitPrice, int num, String price, ApiBase.ResponseMoldel<LookmeVipOrderModel> responseMoldel) {
        // Passing null for userIds makes placeOrderSpecial leave the userIds key out of the
        // request entirely.
        placeOrderSpecial(context, key, cameraVipTypeId, unitPrice, num, price, null, responseMoldel);
    }


    /**
     * 看我vip套餐下单，可指定用户
     *
     * @param context
     * @param key
     * @param cameraVipTypeId
     * @param unitPrice
     * @param num
     * @param price
     * @param userIds
     * @param responseMoldel
     */
    public static void placeOrderSpecial(Context context, String key, String cameraVipTypeId, String unitPrice, int num, String price, String userIds, ApiBase.ResponseMoldel<LookmeVipOrderModel> responseMoldel) {

        // Values are put exactly as given, with no validation. num is boxed to an Integer, while
        // unitPrice and price stay strings, so the caller formats the amounts. A null key, type id
        // or price is stored as a null map value rather than being skipped.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("key", key);
        params.put("cameraVipTypeId", cameraVipTypeId);
        params.put("unitPrice", unitPrice);
        params.put("num", num);
        params.put("price", price);
        // TextUtils.isEmpty is true for both null and "", so either one omits the field. For
        // example, userIds "" produces the same body as placeOrder.
        if (!TextUtils.isEmpty(userIds)) {
            params.put("userIds", userIds);
        }
        Map<String, Object> requestEntity = RequestEntityBuilder2.build(params);

        // The order goes to the appGetCameraVipTypeOrder path, not a path named after this method.
        // The reply is parsed into LookmeVipOrderModel.
        ApiBase2.post(context, getVipUrl() + "/appGetCameraVipTypeOrder", requestEntity, responseMoldel);

    }

    /**
     * 首页获取活动相关信息
     * @param context
     * @param responseMoldel
     */
    public static void getCameraVipActive(Context context, ApiBase.ResponseMoldel<LookmeVipActiveModel> responseMoldel) {

        Map<String, Object> params = new HashMap<String, Object>();
        Map<String, Object> requestEntity = RequestEntityBuilder2.build(params);

        // The path is getCameraVipActivity, and the callback expects a LookmeVipActiveModel
        // carrying an image and a pushToday flag.
        ApiBase2.post(context, getVipUrl() + "/getCameraVipActivity", requestEntity, responseMoldel);

    }
}
