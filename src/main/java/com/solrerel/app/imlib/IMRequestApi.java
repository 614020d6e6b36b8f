/*
 * Builds form maps for the school messaging endpoints under BaseRequestConst.HOST_SERVER +
 * "/parent/familySchool" and sends them through RequestEntityBuilder2.build and ApiBase2. Async
 * variants take a Context and a ResponseMoldel callback and call ApiBase2.post. Synchronous
 * variants call postSynchronous with a Gson Type, cast the result and return it directly to the
 * caller. In both, null arguments are left out of the form rather than sent as empty values.
 */
package com.solrerel.app.imlib;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase2;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.net.RequestEntityBuilder2;
import com.lorbera.framework.utils.ArrayUtil;
import com.solrerel.app.imlib.model.FriendInfoModel;
import com.solrerel.app.imlib.model.GroupUserModel;
import com.solrerel.app.imlib.model.IMDictionaryModel;
import com.solrerel.app.imlib.model.UserSimpleModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * IM接口请求
 */
public class IMRequestApi {

    /**
     * Encodes id lists as JSON arrays, e.g. ["u1","u2"] becomes the single string value of
     * "userIds".
     */
    public static Gson gson = new Gson();

    //家校应用接口地址
    public static String getTeacherFamilySchoolUrl() {
        // Computed on every call, so it always uses the current HOST_SERVER.
        return BaseRequestConst.HOST_SERVER + "/parent/familySchool";
    }

    /**
     * 获取好友列表
     **/
    public static void getFriendList(Context context, ApiBase.ResponseMoldel<List<GroupUserModel>> moldel) {
        // No form fields of its own; the request carries only what build adds.
        Map<String, Object> formMap = new HashMap<>();
        Map<String, Object> params = RequestEntityBuilder2.build(formMap);
        ApiBase2.post(context, getTeacherFamilySchoolUrl() + "/getFriendList", params, moldel);
    }

    /**
     * 获取好友列表
     **/
    public static List<GroupUserModel> getFriendList() {
        Map<String, Object> formMap = new HashMap<>();
        Map<String, Object> params = RequestEntityBuilder2.build(formMap);
        // The TypeToken type tells the deserializer the element class; the cast is unchecked and
        // relies on that type matching.
        List<GroupUserModel> data = (List<GroupUserModel>) ApiBase2.postSynchronous(getTeacherFamilySchoolUrl() + "/getFriendList", params, new TypeToken<List<GroupUserModel>>() {}.getType());
        return data;
    }

    /**
     * 根据userIds获取用户的简单信息
     */
    public static void getSimpleUserInfoList(Context context, List<String> userIds, ApiBase.ResponseMoldel<List<UserSimpleModel>> moldel) {
        // Same payload as the synchronous variant below; only the delivery differs.
        Map<String, Object> formMap = new HashMap<>();
        if (userIds != null) {
            formMap.put("userIds", gson.toJson(userIds));
        }
        Map<String, Object> params = RequestEntityBuilder2.build(formMap);
        ApiBase2.post(context, getTeacherFamilySchoolUrl() + "/getSimpleUserInfoList", params, moldel);
    }

    /**
     * 根据userIds获取用户的简单信息
     */
    public static List<UserSimpleModel> getSimpleUserInfoList(List<String> userIds) {
        Map<String, Object> formMap = new HashMap<>();
        if (userIds != null) {
            formMap.put("userIds", gson.toJson(userIds));
        }
        Map<String, Object> params = RequestEntityBuilder2.build(formMap);
        List<UserSimpleModel> data = (List<UserSimpleModel>) ApiBase2.postSynchronous(getTeacherFamilySchoolUrl() + "/getSimpleUserInfoList", params, new TypeToken<List<UserSimpleModel>>() {}.getType());
        return data;
    }

    /**
     * 根据userIds获取用户的简单信息
     */
    public static List<UserSimpleModel> getSimpleUserInfoListNew(List<String> userIds) {
        // Same payload as getSimpleUserInfoList, but it posts to the getSimpleUserInfoListNew
        // endpoint.
        Map<String, Object> formMap = new HashMap<>();
        if (userIds != null) {
            formMap.put("userIds", gson.toJson(userIds));
        }
        Map<String, Object> params = RequestEntityBuilder2.build(formMap);
        List<UserSimpleModel> data = (List<UserSimpleModel>) ApiBase2.postSynchronous(getTeacherFamilySchoolUrl() + "/getSimpleUserInfoListNew", params, new TypeToken<List<UserSimpleModel>>() {}.getType());
        return data;
    }

    /**
     * 根据userIds获取用户的简单信息
     */
    public static void getSimpleUserInfoListNew(Context context, List<String> userIds, ApiBase.ResponseMoldel<List<UserSimpleModel>> moldel) {
        Map<String, Object> formMap = new HashMap<>();
        if (userIds != null) {
            formMap.put("userIds", gson.toJson(userIds));
        }
        Map<String, Object> params = RequestEntityBuilder2.build(formMap);
        ApiBase2.post(context, getTeacherFamilySchoolUrl() + "/getSimpleUserInfoListNew", params, moldel);
    }

    /**
     * 修改群描述
     */
    public static void updateGroupDesc(Context context, String groupId, String desc, ApiBase.ResponseMoldel<Object> moldel) {
        // Either field may be omitted; passing both null sends an empty form.
        Map<String, Object> formMap = new HashMap<>();
        if (groupId != null) {
            formMap.put("groupId", groupId);
        }
        if(desc!=null){
            formMap.put("desc", desc);
        }
        Map<String, Object> params = RequestEntityBuilder2.build(formMap);
        // The endpoint name, updateGroupDescription, differs from the method name.
        ApiBase2.post(context, getTeacherFamilySchoolUrl() + "/updateGroupDescription", params, moldel);
    }


    /**
     * 删除群成员
     */
    public static void deleteGroupMember(Context context, String groupId, List<String> ids, ApiBase.ResponseMoldel<IMDictionaryModel> moldel) {
        Map<String, Object> formMap = new HashMap<>();
        if (groupId != null) {
            formMap.put("groupId", groupId);
        }
        if(ids!=null){
            // Member ids are sent as one string joined by ArrayUtil.listToString rather than as
            // JSON, unlike the userIds parameters above.
            formMap.put("ids", ArrayUtil.listToString(ids));
        }
        // A null groupId or ids still sends the request, just without that field.
        Map<String, Object> params = RequestEntityBuilder2.build(formMap);
        ApiBase2.post(context, getTeacherFamilySchoolUrl() + "/deleteGroupMember", params, moldel);
    }


    /**
     * 获取用户详情
     */
    public static void getFriendUserInfo(Context context, String userId, ApiBase.ResponseMoldel<FriendInfoModel> moldel) {
        // A null userId sends an empty form to the same endpoint.
        Map<String, Object> formMap = new HashMap<>();
        if (userId != null) {
            formMap.put("userId", userId);
        }
        Map<String, Object> params = RequestEntityBuilder2.build(formMap);
        ApiBase2.post(context, getTeacherFamilySchoolUrl() + "/getFriendUserInfo", params, moldel);
    }

    /**
     * 获取用户详情（同步方式）
     */
    public static FriendInfoModel getFriendUserInfo(String userId) {
        Map<String, Object> formMap = new HashMap<>();
        if (userId != null) {
            formMap.put("userId", userId);
        }
        Map<String, Object> params = RequestEntityBuilder2.build(formMap);

        java.lang.reflect.Type type = new TypeToken<FriendInfoModel>() {
        }.getType();
        // The result is cast to FriendInfoModel using the type built above.
        FriendInfoModel data = (FriendInfoModel) ApiBase2.postSynchronous(getTeacherFamilySchoolUrl() + "/getFriendUserInfo", params, type);
        return data;
    }

}
