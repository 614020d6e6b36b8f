/*
 * Static accessors for user-related values kept in shared preferences, using the getPrefs, submit,
 * get, set and remove helpers inherited from BasePreferences. userInfo, money and babyButton are
 * kept in static fields after their first non-null read, and their setters update the field and
 * storage together. Every other value is read from storage on each call. Some keys end with a
 * student id, which gives each student a separate entry.
 */
package com.lorbera.user;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorbera.framework.BasePreferences;
import com.lorbera.user.model.BabyButtonModel;
import com.lorbera.user.model.HomeMenuModel;
import com.lorbera.user.model.MsgTypeModel;
import com.lorbera.user.model.UserModel;
import com.lorbera.user.model.UserPhoneAndHeadModel;

import java.lang.reflect.Type;
import java.util.List;

public class UserPreferences extends BasePreferences {

    private static UserModel userInfo;

    private static String money;

    private static BabyButtonModel babyButton;

    /**
     * 察看留言，消息的页数
     */
    public static int getHistoryPage() {
        // Returns 0 when no page has been saved.
        return getPrefs().getInt("historyPage", 0);
    }

    /**
     * 察看留言，消息的页数
     */
    public static void setHistoryPage(int page) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt("historyPage", page);
        submit(editor);
    }

    public static String getUserBalance() {
        if (money == null) {
            // Only a non-null result is kept, so while nothing is stored, each call reads storage
            // again.
            money = get("user_money", null);
        }
        return money;
    }

    public static void setUserBalance(String k) {
        money = k;
        set("user_money", k);
    }

    public static UserModel getUserInfo() {
        if (userInfo == null) {
            // Later changes made straight to storage are not seen once this field is set;
            // setUserInfo and removeUserInfo keep the field and the storage in step.
            userInfo = get("user_info", UserModel.class);
        }
        return userInfo;
    }

    public static void setUserInfo(UserModel k) {
        userInfo = k;
        set("user_info", userInfo);
    }

    public static void removeUserInfo() {
        // The field is cleared along with the stored value, so the next getUserInfo cannot return
        // the old user.
        userInfo = null;
        remove("user_info");
    }

    public static String getUserPhone() {
        return getPrefs().getString("user_phone", null);
    }

    public static void setUserPhone(String userPhone) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("user_phone", userPhone);
        submit(editor);
    }

    public static void setUserHeadPortrait(String userPhone, String headPortrait) {
        // Both values must be non-empty. They are stored as one string: phone "abc" and image
        // "p.png" become "abc@@p.png".
        if (TextUtils.isEmpty(userPhone) || TextUtils.isEmpty(headPortrait)) return;
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("user_head_portrait", userPhone + "@@" + headPortrait);
        submit(editor);
    }

    public static UserPhoneAndHeadModel getUserHeadPortrait() {
        String cachePhoneAndictureUrl = getPrefs().getString("user_head_portrait", null);

        if (TextUtils.isEmpty(cachePhoneAndictureUrl)) return null;
        if (!cachePhoneAndictureUrl.contains("@@")) return null;

        String[] split = cachePhoneAndictureUrl.split("@@");
        // The split must give exactly two parts: "abc@@p.png" gives ["abc", "p.png"], but an image
        // value that itself contains "@@" gives more parts and returns null.
        if (split.length != 2) return null;

        UserPhoneAndHeadModel userPhoneAndHeadModel = new UserPhoneAndHeadModel();

        userPhoneAndHeadModel.accountNo = split[0];
        userPhoneAndHeadModel.imageUrl = split[1];

        return userPhoneAndHeadModel;
    }

    public static long getAuthCodeSendTime() {
        // Returns 0 when no send time has been saved.
        return getPrefs().getLong("auth_code_send_time", 0);
    }

    public static void setAuthCodeSendTime(long sendTime) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong("auth_code_send_time", sendTime);
        submit(editor);
    }

    /**
     * 注册的验证码发送时间
     */
    public static long getAuthCodeSendTimeAboutRegist() {
        return getPrefs().getLong("auth_code_send_time_about_regist", 0);
    }

    /**
     * 注册的验证码发送时间
     */
    public static void setAuthCodeSendTimeAboutRegist(long sendTime) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong("auth_code_send_time_about_regist", sendTime);
        submit(editor);
    }

    /**
     * 登录的验证码发送时间
     */
    public static long getAuthCodeSendTimeAboutLogin() {
        return getPrefs().getLong("auth_code_send_time_about_login", 0);
    }

    /**
     * 登录的验证码发送时间
     */
    public static void setAuthCodeSendTimeAboutLogin(long sendTime) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong("auth_code_send_time_about_login", sendTime);
        submit(editor);
    }

    public static void removeAuthCodeSendTime() {
        // Removes only the general key; the separate register and login send times are left
        // untouched.
        remove("auth_code_send_time");
    }

    public static List<HomeMenuModel> getHomeMenuList() {
        // A missing key gives null JSON, for which Gson returns null. Parse errors also return
        // null, so callers must handle null.
        String json = getPrefs().getString("home_menu_list", null);
        try {
            Type listOfMyClassObject = new TypeToken<List<HomeMenuModel>>() {
            }.getType();
            Gson gson = new Gson();
            List<HomeMenuModel> list = gson.fromJson(json, listOfMyClassObject);
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    public static void setHomeMenuList(List<HomeMenuModel> list) {
        set("home_menu_list", list);
    }

    public static List<MsgTypeModel> getMsgTypeList() {
        String json = getPrefs().getString("user_msg_type", null);
        try {
            Type listOfMyClassObject = new TypeToken<List<MsgTypeModel>>() {
            }.getType();
            Gson gson = new Gson();
            List<MsgTypeModel> list = gson.fromJson(json, listOfMyClassObject);
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    public static void setMsgTypeList(List<MsgTypeModel> list) {
        set("user_msg_type", list);
    }

    public static BabyButtonModel getBabyButton() {
        if (babyButton == null) {
            babyButton = get("user_baby_btn_model", BabyButtonModel.class);
        }
        return babyButton;
    }

    public static void setBabyButton(BabyButtonModel k) {
        // The field is set before storage, so getBabyButton returns the new value at once.
        babyButton = k;
        set("user_baby_btn_model", babyButton);
    }

    public static void removeHomeMenuList() {
        SharedPreferences.Editor editor = getPrefs().edit();
        // After removal, getHomeMenuList returns null.
        editor.remove("home_menu_list");
        submit(editor);
    }

    /**
     * 缴费通知的提示时间
     */
    public static void setDepositAlertTimeAboutStuId(String stuId, long alertTime) {
        SharedPreferences.Editor editor = getPrefs().edit();
        // Each student has their own key: stuId "7" uses "deposit_alert_time_about_stu_id_7". The
        // getter returns 0 for a student with no saved time.
        editor.putLong("deposit_alert_time_about_stu_id_" + stuId, alertTime);
        submit(editor);
    }

    /**
     * 缴费通知的提示时间
     */
    public static long getDepositAlertTimeAboutStuId(String stuId) {
        return getPrefs().getLong("deposit_alert_time_about_stu_id_" + stuId, 0);
    }


    // 设置资讯字体大小
    public static void setNewsFontSize(int fontSize){
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt("news_font_size", fontSize);
        submit(editor);
    }
    public static int getNewsFontSize(){
        // Returns 0 when no size has been saved.
        return getPrefs().getInt("news_font_size",0);
    }

    /*
    校验孩子是否有摄像头
      */
    public static Boolean getCheckHaveMicro(String stuId){
        // Returns false for a student with no saved flag.
        return getPrefs().getBoolean("check_have_micro_" + stuId, false);
    }


    public static void setCheckHaveMicro(String stuId,Boolean haveMircoCameraFlag){
        SharedPreferences.Editor editor = getPrefs().edit();
        // haveMircoCameraFlag must not be null, because it is unboxed for putBoolean.
        editor.putBoolean("check_have_micro_" + stuId, haveMircoCameraFlag);
        submit(editor);
    }

}
