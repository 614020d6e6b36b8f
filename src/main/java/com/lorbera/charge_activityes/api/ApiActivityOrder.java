package com.lorbera.charge_activityes.api;

import android.content.Context;

import com.lorbera.charge_activityes.model.ChargeActivityCityModel;
import com.lorbera.charge_activityes.model.ChargeActivityListModel;
import com.lorbera.charge_activityes.model.ChargeActivityModel;
import com.lorbera.charge_activityes.model.ChargeActivityOrderListModel;
import com.lorbera.charge_activityes.model.ChargeActivityOrderModel;
import com.lorbera.charge_activityes.model.ChargeActivityPackageModel;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase2;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.net.RequestEntityBuilder2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户订单
 */
public class ApiActivityOrder {

    //用户订单
    public static String getBannerUrl() {
        // Every request path below is appended to this base, so changing it moves all activity
        // order endpoints together.
        return BaseRequestConst.HOST_SERVER + "/sx/parent/activityOrder";
    }

    /**
     * 获取收费活动列表
     *
     * @param context 内容
     * @param city_id 城市名称
     * @param page    当前页
     * @param size    每页显示数
     * @param model   回调
     */
    public static void afterSchoolActivitiesPageList(Context context, String city_id, int page, int size, ApiBase.ResponseMoldel<ChargeActivityListModel> model) {
        Map<String, Object> m = new HashMap<>();
        // The server key is "cityName" even though the parameter is named city_id; the value is
        // sent as given.
        m.put("cityName", city_id);
        m.put("page", page);
        // Page size goes out under the key "count", not "size", in every paged call here.
        m.put("count", size);
        // Every request builds its parameter map first and turns it into the request entity with
        // RequestEntityBuilder2 before posting.
        Map<String, Object> mm = RequestEntityBuilder2.build(m);
        ApiBase2.post(context, getBannerUrl() + "/afterSchoolActivitiesPageList", mm, model);
    }

    /**
     * 获取用户收藏的活动列表
     *
     * @param context 内容
     * @param page    当前页
     * @param size    每页显示数
     * @param model   回调
     */
    public static void myCollectionPageList(Context context, int page, int size, ApiBase.ResponseMoldel<ChargeActivityListModel> model) {
        Map<String, Object> m = new HashMap<>();
        m.put("page", page);
        m.put("count", size);
        Map<String, Object> mm = RequestEntityBuilder2.build(m);
        ApiBase2.post(context, getBannerUrl() + "/myCollectionPageList", mm, model);
    }

    /**
     * 获取城市列表
     *
     * @param context 内容
     * @param model   回调
     */
    public static void getActivitiesCityList(Context context, ApiBase.ResponseMoldel<List<ChargeActivityCityModel>> model) {
        Map<String, Object> m = new HashMap<>();
        // An empty map is still passed through the builder, so the request carries whatever common
        // fields the builder adds.
        Map<String, Object> mm = RequestEntityBuilder2.build(m);
        ApiBase2.post(context, getBannerUrl() + "/getActivitiesCityList", mm, model);
    }

    /**
     * 获取收费活动详情
     *
     * @param context 内容
     * @param id      活动ID
     * @param model   回调
     */
    public static void getAfterSchoolActivities(Context context, String id, ApiBase.ResponseMoldel<ChargeActivityModel> model) {
        Map<String, Object> m = new HashMap<>();
        m.put("id", id);
        Map<String, Object> mm = RequestEntityBuilder2.build(m);
        ApiBase2.post(context, getBannerUrl() + "/getAfterSchoolActivities", mm, model);
    }

    /**
     * 获取某次活动的套餐
     *
     * @param context     内容
     * @param schoolId    活动ID
     * @param model       成功回调
     */
    public static void getActivityPackage(Context context, String schoolId, ApiBase.ResponseMoldel<ChargeActivityPackageModel> model) {
        Map<String, Object> m = new HashMap<>();
        // The argument is called schoolId, but the server receives it as "activity_id".
        m.put("activity_id", schoolId);
        Map<String, Object> mm = RequestEntityBuilder2.build(m);
        ApiBase2.post(context, getBannerUrl() + "/getActivityPackage", mm, model);
    }

    /**
     * 活动下单
     * @param context                内容
     * @param key                    唯一标识
     * @param activity_id            活动ID
     * @param student_price          学生端套餐价格
     * @param student_num            学生端套餐数量
     * @param parent_price           家长端套餐价格
     * @param parent_num             家长端套餐数量
     * @param price                  总金额成交价格 非针对折扣
     * @param phone                  手机号
     * @param studentName            用户名
     * @param model                  成功回调
     */
    public static void afterSchoolActivitiesOrder(Context context,
                                                  String key,
                                                  String activity_id,
                                                  double student_price,
                                                  int student_num,
                                                  double parent_price,
                                                  int parent_num,
                                                  double price,
                                                  String phone,
                                                  String studentName,
                                                  ApiBase.ResponseMoldel<ChargeActivityOrderModel> model) {
        // The price fields are sent exactly as passed; this method does not check that price
        // matches the per-package prices times their counts.
        Map<String, Object> m = new HashMap<>();
        // key is passed straight through with the order; nothing here generates or checks it.
        m.put("key", key);
        m.put("activity_id", activity_id);
        m.put("student_price", student_price);
        m.put("student_num", student_num);
        m.put("parent_price", parent_price);
        m.put("parent_num", parent_num);
        m.put("price",price);
        m.put("phone", phone);
        m.put("studentName", studentName);
        Map<String, Object> mm = RequestEntityBuilder2.build(m);
        ApiBase2.post(context, getBannerUrl() + "/afterSchoolActivitiesOrder", mm, model);
    }

    /**
     * 获取我的活动订单列表
     *
     * @param context 内容
     * @param page    当前页
     * @param size    每页
     * @param model   返回的对象
     */
    public static void getMyActivitiesOrder(Context context, int page, int size, ApiBase.ResponseMoldel<ChargeActivityOrderListModel> model) {
        Map<String, Object> m = new HashMap<>();
        m.put("page", page);
        m.put("count", size);
        Map<String, Object> mm = RequestEntityBuilder2.build(m);
        ApiBase2.post(context, getBannerUrl() + "/getMyActivitiesOrder", mm, model);
    }

    /**
     * 提交退款申请
     *
     * @param context    内容
     * @param order_code 订单编号
     * @param model      回调
     */
    public static void ApplyForRefund(Context context, String order_code, ApiBase.ResponseMoldel<Object> model) {
        Map<String, Object> m = new HashMap<>();
        // The key "order_code" is also used by cancelActivitiesOrder, whose parameter is named
        // order_id.
        m.put("order_code", order_code);
        Map<String, Object> mm = RequestEntityBuilder2.build(m);
        ApiBase2.post(context, getBannerUrl() + "/ApplyForRefund", mm, model);
    }

    /**
     * 获取我参加的收费活动列表
     *
     * @param context 内容
     * @param page    当前页
     * @param size    每页显示数
     * @param model   回调
     */
    public static void myAfterSchoolActivitiesPageList(Context context, int page, int size, ApiBase.ResponseMoldel<ChargeActivityListModel> model) {
        Map<String, Object> m = new HashMap<>();
        m.put("page", page);
        m.put("count", size);
        Map<String, Object> mm = RequestEntityBuilder2.build(m);
        ApiBase2.post(context, getBannerUrl() + "/myAfterSchoolActivitiesPageList", mm, model);
    }

    /**
     * 添加收藏
     *
     * @param context     内容
     * @param activity_id 活动ID
     * @param model       回调
     */
    public static void addCollection(Context context, String activity_id, ApiBase.ResponseMoldel<Object> model) {
        Map<String, Object> m = new HashMap<>();
        m.put("activity_id", activity_id);
        Map<String, Object> mm = RequestEntityBuilder2.build(m);
        ApiBase2.post(context, getBannerUrl() + "/addCollection", mm, model);
    }

    /**
     * 取消收藏
     *
     * @param context     内容
     * @param activity_id 活动ID
     * @param model       回调
     */
    public static void deleteCollection(Context context, String activity_id, ApiBase.ResponseMoldel<Object> model) {
        Map<String, Object> m = new HashMap<>();
        m.put("activity_id", activity_id);
        Map<String, Object> mm = RequestEntityBuilder2.build(m);
        ApiBase2.post(context, getBannerUrl() + "/deleteCollection", mm, model);
    }

    /**
     * 取消订单
     *
     * @param context     内容
     * @param order_id 订单编号
     * @param model       回调
     */
    public static void cancelActivitiesOrder(Context context, String order_id, ApiBase.ResponseMoldel<Object> model) {
        Map<String, Object> m = new HashMap<>();
        // The parameter is named order_id but is sent under "order_code", the same key
        // ApplyForRefund uses.
        m.put("order_code", order_id);
        Map<String, Object> mm = RequestEntityBuilder2.build(m);
        ApiBase2.post(context, getBannerUrl() + "/cancelActivitiesOrder", mm, model);
    }

}
