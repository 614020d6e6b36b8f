/*
 * Exposes the user, student-binding and feedback endpoints as static calls that each send one POST
 * request. Each method fills a fresh HashMap with named parameters, turns it into a request entity
 * with RequestEntityBuilder2.build, and hands the entity to ApiBase2.post together with a URL and
 * the caller's ResponseMoldel callback. The callback's type argument is the model the response is
 * parsed into. The methods return void, so results reach the caller only through that callback. No
 * state is kept between calls; the only shared input is BaseRequestConst.HOST_SERVER, read through
 * getUserUrl or used directly by the feedback calls.
 */
package com.lorbera.user.api;

import android.content.Context;
import android.text.TextUtils;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase2;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.net.RequestEntityBuilder2;
import com.lorbera.user.model.ActionRewardModel;
import com.lorbera.user.model.AllBalanceModel;
import com.lorbera.user.model.BabyButtonModel;
import com.lorbera.user.model.BootPageModel;
import com.lorbera.user.model.CaptchaModel;
import com.lorbera.user.model.HomeMenuModel;
import com.lorbera.user.model.KmoneyResultMoudel;
import com.lorbera.user.model.ParentBindForPrimary;
import com.lorbera.user.model.ParentBindModel;
import com.lorbera.user.model.StudentInfoAboutCardModel;
import com.lorbera.user.model.UserDetailModel;
import com.lorbera.user.model.UserModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields, so calls are independent and can be made in any order; any ordering between
 * them, such as requesting a code before registering, is up to the callers.
 */
public class ApiUser {

    /**
     * The URL is rebuilt on every call, so a change to HOST_SERVER takes effect on the next
     * request; with a host H, actionReward posts to H + "/sx/government/user/actionReward".
     */
    public static String getUserUrl() {
        return BaseRequestConst.HOST_SERVER + "/sx/government/user";
    }


    /**
     * Sends the single key "action" exactly as given, including null, since HashMap accepts null
     * values; the reply is parsed as ActionRewardModel.
     */
    public static void actionReward(Context context, String action
            , ApiBase.ResponseMoldel<ActionRewardModel> moldel) {
        Map<String, Object> params = new HashMap<>();
        params.put("action", action);
        Map<String, Object> entity = RequestEntityBuilder2.build(params);
        ApiBase2.post(context, getUserUrl() + "/actionReward", entity, moldel);
    }


    /**
     * page, count and productType are boxed into Integer values in the map and sent unchecked, so
     * zero or negative values reach the server unchanged.
     */
    public static void pageParentWalletFlowing(Context context, int page, int count, int productType
            , ApiBase.ResponseMoldel<KmoneyResultMoudel> moldel) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("count", count);
        params.put("productType", productType);
        Map<String, Object> entity = RequestEntityBuilder2.build(params);
        ApiBase2.post(context, getUserUrl() + "/pageParentWalletFlowing", entity, moldel);
    }


    /**
     * An empty map is still passed through build, as every other call here does, so the entity
     * always comes from the same builder even when there are no parameters.
     */
    public static void getParentPrice(Context context, ApiBase.ResponseMoldel<AllBalanceModel> moldel) {
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> entity = RequestEntityBuilder2.build(params);
        ApiBase2.post(context, getUserUrl() + "/getParentPrice", entity, moldel);
    }

    /**
     * Takes no Context and uses the post overload that has no Context parameter.
     */
    public static void getBootPage(ApiBase.ResponseMoldel<BootPageModel> moldel) {
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> entity = RequestEntityBuilder2.build(params);
        ApiBase2.post(getUserUrl() + "/getBootPage", entity, moldel);
    }

    /**
     * Also posts through the overload without a Context, unlike the methods around it; the reply
     * is left untyped as Object.
     */
    public static void checkHaveMicro(Context context, ApiBase.ResponseMoldel<Object> moldel) {
        HashMap<String, Object> params = new HashMap<>();
        Map<String, Object> entity = RequestEntityBuilder2.build(params);
        ApiBase2.post(getUserUrl() + "/checkHaveMicro", entity, moldel);
    }


    /**
     * The request path is /getHomepageButton, not one matching the method name; the reply is
     * parsed as a list of HomeMenuModel.
     */
    public static void getHomepageMenus(Context context, ApiBase.ResponseMoldel<List<HomeMenuModel>> moldel) {
        HashMap<String, Object> params = new HashMap<>();
        Map<String, Object> entity = RequestEntityBuilder2.build(params);
        ApiBase2.post(context, getUserUrl() + "/getHomepageButton", entity, moldel);
    }

    /**
     * Both credentials go into the same parameter map under "username" and "password"; a
     * successful reply is parsed into a UserModel.
     */
    public static void login(Context context, String username, String password, ApiBase.ResponseMoldel<UserModel> moldel) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        Map<String, Object> entity = RequestEntityBuilder2.build(params);
        ApiBase2.post(context, getUserUrl() + "/login", entity, moldel);
    }

    /**
     * Only the phone number is sent; the reply type is Object, so the caller reads whatever the
     * server returns.
     */
    public static void checkLogin(Context context, String phone, ApiBase.ResponseMoldel<Object> moldel) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        Map<String, Object> entity = RequestEntityBuilder2.build(params);
        ApiBase2.post(context, getUserUrl() + "/checkLogin", entity, moldel);
    }

    /**
     * Sends no parameters; the reply is parsed as CaptchaModel.
     */
    public static void captcha(Context context, ApiBase.ResponseMoldel<CaptchaModel> moldel) {
        HashMap<String, Object> params = new HashMap<>();
        Map<String, Object> entity = RequestEntityBuilder2.build(params);
        ApiBase2.post(context, getUserUrl() + "/captcha", entity, moldel);
    }

    /**
     * key and code are sent together to /verify with no checks in this method.
     */
    public static void verify(Context context, String key, String code, ApiBase.ResponseMoldel<Object> moldel) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("key", key);
        params.put("code", code);
        Map<String, Object> entity = RequestEntityBuilder2.build(params);
        ApiBase2.post(context, getUserUrl() + "/verify", entity, moldel);
    }


    /**
     * Sends phone, code and password to /register and parses the reply as UserModel, the same
     * model login returns.
     */
    public static void register(Context context, String phone, String code, String password, ApiBase.ResponseMoldel<UserModel> moldel) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("password", password);
        Map<String, Object> entity = RequestEntityBuilder2.build(params);
        ApiBase2.post(context, getUserUrl() + "/register", entity, moldel);
    }

    /**
     * Posts to /synchronous with an empty map and parses the reply as UserModel.
     */
    public static void synchronousUserInfo(Context context, ApiBase.ResponseMoldel<UserModel> moldel) {
        HashMap<String, Object> params = new HashMap<>();
        Map<String, Object> entity = RequestEntityBuilder2.build(params);
        ApiBase2.post(context, getUserUrl() + "/synchronous", entity, moldel);
    }


    /**
     * studentId and clazzId are both sent as strings; the reply is parsed as a String.
     */
    public static void choiceStudent(Context context, String studentId, String clazzId, ApiBase.ResponseMoldel<String> moldel) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("studentId", studentId);
        params.put("clazzId", clazzId);
        Map<String, Object> entity = RequestEntityBuilder2.build(params);
        ApiBase2.post(context, getUserUrl() + "/choiceStudent", entity, moldel);
    }

    /**
     * Shares the /updateGovernment path with the overload below but sends only the camelCase key
     * "imageUrl".
     */
    public static void updateParentInfo(Context context, String imageUrl, ApiBase.ResponseMoldel<Object> moldel) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("imageUrl", imageUrl);
        Map<String, Object> entity = RequestEntityBuilder2.build(params);
        ApiBase2.post(context, getUserUrl() + "/updateGovernment", entity, moldel);
    }

    /**
     * Sends snake_case keys read from the model's getters, unlike the overload above; a null model
     * throws NullPointerException at the first getter before any request is made, while null field
     * values are still put into the map.
     */
    public static void updateParentInfo(Context context, UserDetailModel model, ApiBase.ResponseMoldel<Object> moldel) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("image_url", model.getImage_url());
        params.put("username", model.getUsername());
        params.put("work_unit", model.getWork_unit());
        params.put("family_address", model.getFamily_address());
        params.put("introduce", model.getIntroduce());
        ApiBase2.post(context, getUserUrl() + "/updateGovernment", RequestEntityBuilder2.build(params), moldel);
    }

    /**
     * Posts to /getParent and parses the reply as UserDetailModel, the same model the overload
     * above reads its fields from.
     */
    public static void getUserInfo(Context context, ApiBase.ResponseMoldel<UserDetailModel> moldel) {
        HashMap<String, Object> params = new HashMap<>();
        Map<String, Object> entity = RequestEntityBuilder2.build(params);
        ApiBase2.post(context, getUserUrl() + "/getParent", entity, moldel);
    }

    /**
     * Sends the key "userName" with a capital N, unlike login and the password calls, which use
     * "username".
     */
    public static void updateUserName(Context context, String userName, String code, ApiBase.ResponseMoldel<Object> moldel) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userName", userName);
        params.put("code", code);
        Map<String, Object> entity = RequestEntityBuilder2.build(params);
        ApiBase2.post(context, getUserUrl() + "/updateUserName", entity, moldel);
    }

    /**
     * Posts to /getCode; type is an int sent as given, and its meaning is defined by the server.
     */
    public static void sendAuthCode(Context context, String phone, int type, ApiBase.ResponseMoldel<Object> moldel) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", type);
        Map<String, Object> entity = RequestEntityBuilder2.build(params);
        ApiBase2.post(context, getUserUrl() + "/getCode", entity, moldel);
    }

    /**
     * Sends the same four keys as setPassword but to /updatePassword; password and passwordConfirm
     * are not compared here, so checking that they match is left to the caller or the server.
     */
    public static void updatePassword(Context context, String username, String code,
                                      String password, String passwordConfirm, ApiBase.ResponseMoldel<Object> moldel) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", username);
        params.put("code", code);
        params.put("password", password);
        params.put("passwordConfirm", passwordConfirm);
        Map<String, Object> entity = RequestEntityBuilder2.build(params);
        ApiBase2.post(context, getUserUrl() + "/updatePassword", entity, moldel);
    }

    /**
     * Sends the same parameters as updatePassword and differs only in its /setPassword path.
     */
    public static void setPassword(Context context, String username, String code,
                                   String password, String passwordConfirm, ApiBase.ResponseMoldel<Object> moldel) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", username);
        params.put("code", code);
        params.put("password", password);
        params.put("passwordConfirm", passwordConfirm);
        Map<String, Object> entity = RequestEntityBuilder2.build(params);
        ApiBase2.post(context, getUserUrl() + "/setPassword", entity, moldel);
    }


    /**
     * Sends no parameters; the reply is parsed as BabyButtonModel.
     */
    public static void getBabyButton(Context context, ApiBase.ResponseMoldel<BabyButtonModel> moldel) {
        HashMap<String, Object> params = new HashMap<>();
        Map<String, Object> entity = RequestEntityBuilder2.build(params);
        ApiBase2.post(context, getUserUrl() + "/getBabyButton", entity, moldel);
    }

    /**
     * This method and the next two send the same single "card" key under the /checkCard prefix;
     * this one and the changeSchool and changeStage calls parse the reply as
     * StudentInfoAboutCardModel.
     */
    public static void checkCardAdd(Context context, String card, ApiBase.ResponseMoldel<StudentInfoAboutCardModel> moldel) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("card", card);
        Map<String, Object> entity = RequestEntityBuilder2.build(params);
        ApiBase2.post(context, getUserUrl() + "/checkCard/add", entity, moldel);
    }

    /**
     * Unlike its siblings, this call types its reply as Object, so callers get no parsed student
     * model from /checkCard/changeCard.
     */
    public static void checkCardChangeCard(Context context, String card, ApiBase.ResponseMoldel<Object> moldel) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("card", card);
        Map<String, Object> entity = RequestEntityBuilder2.build(params);
        ApiBase2.post(context, getUserUrl() + "/checkCard/changeCard", entity, moldel);
    }

    /**
     * Sends the same "card" key to /checkCard/changeSchool and parses the reply as
     * StudentInfoAboutCardModel.
     */
    public static void checkCardChangeSchool(Context context, String card, ApiBase.ResponseMoldel<StudentInfoAboutCardModel> moldel) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("card", card);
        Map<String, Object> entity = RequestEntityBuilder2.build(params);
        ApiBase2.post(context, getUserUrl() + "/checkCard/changeSchool", entity, moldel);
    }

    /**
     * Sends the same "card" key to /checkCard/changeStage and parses the reply as
     * StudentInfoAboutCardModel.
     */
    public static void checkCardChangeStage(Context context, String card, ApiBase.ResponseMoldel<StudentInfoAboutCardModel> moldel) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("card", card);
        Map<String, Object> entity = RequestEntityBuilder2.build(params);
        ApiBase2.post(context, getUserUrl() + "/checkCard/changeStage", entity, moldel);
    }


    /**
     * Sends no parameters; the reply is untyped Object.
     */
    public static void getCardImage(Context context, ApiBase.ResponseMoldel<Object> moldel) {
        HashMap<String, Object> params = new HashMap<>();
        Map<String, Object> entity = RequestEntityBuilder2.build(params);
        ApiBase2.post(context, getUserUrl() + "/getCardImage", entity, moldel);
    }

    /**
     * All fields except imageUrl are always put into the map, even when null; ifDorm is an int and
     * is always sent.
     */
    public static void updateStudent(Context context, String name, String clazzId,
                                     String imageUrl, String relation, String gender, int ifDorm, ApiBase.ResponseMoldel<String> moldel) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("clazzId", clazzId);
        params.put("relation", relation);
        params.put("gender", gender);
        params.put("ifDorm", ifDorm);
        // TextUtils.isEmpty is true for both null and "", so either value leaves "imageUrl" out of
        // the request entirely; for example, imageUrl "" sends only the other five keys.
        if (!TextUtils.isEmpty(imageUrl)) {
            params.put("imageUrl", imageUrl);
        }
        Map<String, Object> entity = RequestEntityBuilder2.build(params);
        ApiBase2.post(context, getUserUrl() + "/updateStudent", entity, moldel);
    }

    /**
     * Posts to the same /getParentList path as getBindedParentList with the same key; only the
     * list type the reply is parsed into differs.
     */
    public static void getParentList(Context context, String studentId, ApiBase.ResponseMoldel<List<ParentBindModel>> moldel) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("studentId", studentId);
        Map<String, Object> entity = RequestEntityBuilder2.build(params);
        ApiBase2.post(context, getUserUrl() + "/getParentList", entity, moldel);
    }

    /**
     * parentList is a String, so a caller holding a list of parents must serialize it into the
     * format the server expects before calling.
     */
    public static void registAll(Context context, String studentId, String parentList, ApiBase.ResponseMoldel<Object> moldel) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("studentId", studentId);
        params.put("parentList", parentList);
        Map<String, Object> entity = RequestEntityBuilder2.build(params);
        ApiBase2.post(context, getUserUrl() + "/registAll", entity, moldel);
    }


    /**
     * Sends no parameters and parses the reply as a String.
     */
    public static void getStudentCard(Context context, ApiBase.ResponseMoldel<String> moldel) {
        HashMap<String, Object> params = new HashMap<>();
        Map<String, Object> entity = RequestEntityBuilder2.build(params);
        ApiBase2.post(context, getUserUrl() + "/getStudentCard", entity, moldel);
    }


    /**
     * Sends no parameters and parses the reply as StudentInfoAboutCardModel, the same model the
     * checkCard calls return.
     */
    public static void getBabyInfo(Context context, ApiBase.ResponseMoldel<StudentInfoAboutCardModel> moldel) {
        HashMap<String, Object> params = new HashMap<>();
        Map<String, Object> entity = RequestEntityBuilder2.build(params);
        ApiBase2.post(context, getUserUrl() + "/getBabyInfo", entity, moldel);
    }


    /**
     * Same request as getParentList; use this one when the reply should be read as
     * ParentBindForPrimary items.
     */
    public static void getBindedParentList(Context context, String studentId, ApiBase.ResponseMoldel<List<ParentBindForPrimary>> moldel) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("studentId", studentId);
        Map<String, Object> entity = RequestEntityBuilder2.build(params);
        ApiBase2.post(context, getUserUrl() + "/getParentList", entity, moldel);
    }

    /**
     * type is an int sent as given, alongside the studentId and userName strings.
     */
    public static void bindingUserName(Context context, String studentId
            , String userName, int type, ApiBase.ResponseMoldel<Object> moldel) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("studentId", studentId);
        params.put("userName", userName);
        params.put("type", type);
        Map<String, Object> entity = RequestEntityBuilder2.build(params);
        ApiBase2.post(context, getUserUrl() + "/bindingUserName", entity, moldel);
    }

    /**
     * The key is "QRCode" with that exact capitalisation, matching the parameter name.
     */
    public static void bingQRCodeAndToken(Context context, String QRCode, ApiBase.ResponseMoldel<Object> moldel) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("QRCode", QRCode);
        Map<String, Object> entity = RequestEntityBuilder2.build(params);
        ApiBase2.post(context, getUserUrl() + "/bingQRCodeAndToken", entity, moldel);
    }

    /**
     * card, name and relation are all sent as given; the reply is parsed as a map of string keys
     * to string values.
     */
    public static void findStudent(Context context, String card, String name, String relation,
                                   ApiBase.ResponseMoldel<Map<String, String>> moldel) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("card", card);
        params.put("name", name);
        params.put("relation", relation);
        Map<String, Object> entity = RequestEntityBuilder2.build(params);
        ApiBase2.post(context, getUserUrl() + "/findStudent", entity, moldel);
    }

    /**
     * Builds its URL from HOST_SERVER directly, without getUserUrl and without the "/sx" segment;
     * userPhone is always put, even when null.
     */
    public static void appAddFeedBack(Context context, String userId, String fundBackDesc,
                                      String userPhone,
                                      ApiBase.ResponseMoldel<Object> moldel) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("fundBackDesc", fundBackDesc);
        params.put("userPhone", userPhone);
        Map<String, Object> entity = RequestEntityBuilder2.build(params);
        ApiBase2.post(context, BaseRequestConst.HOST_SERVER + "/parent/feedBack/appAddFeedBack", entity, moldel);
    }

    /**
     * Uses the "/sx/parent/feedBack" path instead of the one in appAddFeedBack, and adds the type
     * and platformType ints to the body.
     */
    public static void appNewAddFeedBack(Context context, String userId, int type,int platformType, String fundBackDesc,
                                         String userPhone,
                                         ApiBase.ResponseMoldel<Object> moldel) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("type", type);
        params.put("platformType", platformType);
        params.put("fundBackDesc", fundBackDesc);
        // Leaves "userPhone" out when it is null or ""; for example, userPhone "" sends only
        // userId, type, platformType and fundBackDesc.
        if (!TextUtils.isEmpty(userPhone)){
            params.put("userPhone", userPhone);
        }
        Map<String, Object> entity = RequestEntityBuilder2.build(params);
        ApiBase2.post(context, BaseRequestConst.HOST_SERVER + "/sx/parent/feedBack/appAddFeedBack", entity, moldel);
    }
}
