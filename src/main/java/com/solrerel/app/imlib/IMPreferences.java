/*
 * Local settings for the messaging module, built on the getPrefs, submit and gson inherited from
 * BasePreferences. It holds a flag for whether groups were ever opened and the user's own location
 * as JSON. It also holds per-user, per-group mute flags, which are cached in a static map keyed by
 * the same string used on disk.
 */
package com.solrerel.app.imlib;

import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.lorbera.framework.BasePreferences;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.model.UserModel;
import com.solrerel.app.imlib.model.LocationModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息模块 本地缓存
 */
public class IMPreferences extends BasePreferences {

    /**
     * Keys look like "group_<userId>_<groupId>", so entries from different users never collide in
     * the cache.
     */
    private static Map<String, Boolean> cacheGroupIgnoreRemind = new HashMap<>();

    //是否从来没有进入过群组
    private static final String FIRST_OPEN_GROUP = "FIRST_OPEN_GROUP";

    /**
     * Defaults to true until setFirstOpenGroup writes a value.
     */
    public static boolean isFirstOpenGroup() {
        SharedPreferences prefs = getPrefs();
        return prefs.getBoolean(FIRST_OPEN_GROUP, true);
    }

    public static void setFirstOpenGroup(boolean firstOpenGroup) {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(FIRST_OPEN_GROUP, firstOpenGroup);
        submit(editor);
    }

    //我的地理位置信息
    private static final String MY_LOCATION_INFO = "MY_LOCATION_INFO";

    public static LocationModel getMyLocation() {
        SharedPreferences prefs = getPrefs();
        String jsonString = prefs.getString(MY_LOCATION_INFO, null);
        try {
            java.lang.reflect.Type type = new TypeToken<LocationModel>() {
            }.getType();
            // With no stored value the JSON is null and Gson returns null; malformed JSON is
            // logged and null is returned.
            LocationModel value = gson.fromJson(jsonString, type);
            return value;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static void setMyLocation(LocationModel models) {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(MY_LOCATION_INFO, gson.toJson(models));
        submit(editor);
    }


    //是否忽略群组消息提示
    public static boolean isGroupIgnoreRemind(String groupId) {
        UserModel userInfo = UserPreferences.getUserInfo();
        // Without a logged-in user the answer is false and nothing is cached.
        if (userInfo == null) return false;
        // For example, userId "u1" and groupId "g9" give "group_u1_g9".
        String key = "group_" + userInfo.getUserId() + "_" + groupId;
        if (cacheGroupIgnoreRemind.containsKey(key)) {
            return cacheGroupIgnoreRemind.get(key);
        }
        boolean value = getPrefs().getBoolean(key, false);
        cacheGroupIgnoreRemind.put(key, value);
        return value;
    }

    //设置群组消息免打扰
    public static void setGroupIgnoreRemind(String groupId, boolean b) {
        UserModel userInfo = UserPreferences.getUserInfo();
        // Without a logged-in user the call does nothing.
        if (userInfo == null) return;
        String key = "group_" + userInfo.getUserId() + "_" + groupId;
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, b);
        submit(editor);
        // The cache is updated so the next isGroupIgnoreRemind sees b without reading disk.
        cacheGroupIgnoreRemind.put(key, b);
    }
}
