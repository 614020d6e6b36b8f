/*
 * Wraps the parent deposit and payment endpoints. Each static method puts its arguments into a
 * parameter map, passes that map through RequestEntityBuilder2.build, appends a fixed path to
 * getDepositUrl, and hands the result and the caller's callback to ApiBase2.post. The class keeps
 * no state between calls, so the methods can be called in any order. Results come back only
 * through the ResponseMoldel callback, which is typed per endpoint.
 */
package com.lorbera.user.api;

import android.content.Context;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase2;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.net.RequestEntityBuilder2;
import com.lorbera.user.model.DepositModel;
import com.lorbera.user.model.DepositOrderModel;
import com.lorbera.user.model.DepositStatusModel;
import com.lorbera.user.model.OrderModel;
import com.lorbera.user.model.RateModel;
import com.lorbera.user.model.StudentDepositResultModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缴费
 */

public class ApiDeposit {

    /**
     * The URL is rebuilt from BaseRequestConst.HOST_SERVER on each call, so every endpoint below
     * follows whatever that constant holds at call time; for a host H the result is H +
     * "/sx/parent/deposit".
     */
    public static String getDepositUrl() {
        return BaseRequestConst.HOST_SERVER + "/sx/parent/deposit";
    }

    /**
     * 小程序启动弹窗
     */
    public static void checkDeposit(Context context, final ApiBase.ResponseMoldel<DepositModel> responseModel) {
        // The parameter map is empty, so the request body holds only what
        // RequestEntityBuilder2.build adds on its own.
        Map<String, String> params = new HashMap<String, String>();
        Map map = RequestEntityBuilder2.build(params);
        String url = getDepositUrl() + "/pushWindow";
        ApiBase2.post(context, url, map, responseModel);
    }


    /**
     * 获取缴费种类
     */
    public static void listDepositType(Context context, final ApiBase.ResponseMoldel<StudentDepositResultModel> responseModel) {
        // This sends no parameters; the server's reply is parsed into StudentDepositResultModel.
        Map<String, String> params = new HashMap<String, String>();
        Map map = RequestEntityBuilder2.build(params);
        String url = getDepositUrl() + "/listDepositType";
        ApiBase2.post(context, url, map, responseModel);
    }

    /**
     * 下单
     */
    public static void placeOrderDeposit(Context context, String depositTypes, double price, final ApiBase.ResponseMoldel<DepositOrderModel> responseModel) {
        // The map is Object-valued because a String type list and a double price share it.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("deposit_types", depositTypes);
        // Price is stored as a boxed Double, not a formatted string, so how it appears on the wire
        // is decided by RequestEntityBuilder2.build.
        params.put("price", price);

        Map map = RequestEntityBuilder2.build(params);
        String url = getDepositUrl() + "/pay/deposit";
        ApiBase2.post(context, url, map, responseModel);
    }

    /**
     * 提交供求订单
     */
    public static void PlaceOrderSupply(Context context, int type, double price, final ApiBase.ResponseMoldel<DepositOrderModel> responseModel) {
        // Unlike placeOrderDeposit, the order kind is an int code under "type" rather than a
        // deposit_types string, but both reply with DepositOrderModel.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        params.put("price", price);

        Map map = RequestEntityBuilder2.build(params);
        String url = getDepositUrl() + "/pay/supply";
        ApiBase2.post(context, url, map, responseModel);
    }

    /**
     * 获取缴费状态
     */
    public static void getDepositStatus(Context context, int type, final ApiBase.ResponseMoldel<DepositStatusModel> responseModel) {
        // Here "type" is an int, while refundApply sends "type" as a String.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);

        Map map = RequestEntityBuilder2.build(params);
        String url = getDepositUrl() + "/getDepositStatus";
        ApiBase2.post(context, url, map, responseModel);
    }

    /**
     * 申请退卡/休学
     */
    public static void refundApply(Context context, int reason, String code, int payType, String type, final ApiBase.ResponseMoldel<Object> responseModel) {
        // This sends four keys: reason and payType as ints, and code and type as Strings.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("reason", reason);
        params.put("code", code);
        params.put("payType", payType);
        params.put("type", type);

        Map map = RequestEntityBuilder2.build(params);
        String url = getDepositUrl() + "/refund/apply";
        ApiBase2.post(context, url, map, responseModel);
    }


    /**
     * 检查是否可退卡
     */
    public static void checkCardReturnToSchool(Context context, final ApiBase.ResponseMoldel<Integer> responseModel) {
        // The callback is typed Integer, so the server's check result reaches the caller as a
        // number.
        Map<String, String> params = new HashMap<String, String>();

        Map map = RequestEntityBuilder2.build(params);
        String url = getDepositUrl() + "/refund/check";
        ApiBase2.post(context, url, map, responseModel);
    }

    /**
     * 账单流水
     */
    public static void getListOrder(Context context, final ApiBase.ResponseMoldel<List<OrderModel>> responseModel) {
        // The bill list is parsed into a List<OrderModel>; no paging parameters are sent.
        Map<String, String> params = new HashMap<String, String>();

        Map map = RequestEntityBuilder2.build(params);
        String url = getDepositUrl() + "/listOrder";
        ApiBase2.post(context, url, map, responseModel);
    }

    /**
     * 获取收款码
     */
    public static void getCode(Context context, final ApiBase.ResponseMoldel<Object> responseModel) {
        Map<String, String> params = new HashMap<String, String>();

        Map map = RequestEntityBuilder2.build(params);
        String url = getDepositUrl() + "/refund/getCode";
        ApiBase2.post(context, url, map, responseModel);
    }

    /**
     * This posts the String type and int orderId to /order/rate; the callback receives a
     * List<RateModel>.
     */
    public static void getRateList(Context context, String type, int orderId, final ApiBase.ResponseMoldel<List<RateModel>> responseModel) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        params.put("orderId", orderId);


        Map map = RequestEntityBuilder2.build(params);
        String url = getDepositUrl() + "/order/rate";
        ApiBase2.post(context, url, map, responseModel);
    }


    /**
     * 开启账户权限
     */
    public static void getAccountAuth(Context context, final ApiBase.ResponseMoldel<String> responseModel) {
        // The result is delivered as a String.
        Map<String, String> params = new HashMap<String, String>();

        Map map = RequestEntityBuilder2.build(params);
        String url = getDepositUrl() + "/refund/getAccountAuth";
        ApiBase2.post(context, url, map, responseModel);
    }
}
