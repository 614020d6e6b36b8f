/*
 * Keeps the friend-group list both in memory and in a private SharedPreferences file, stored as
 * Gson JSON under the key "friendList", along with a map from group id to group built from the
 * same list. init must run first, because getPrefs needs mContext and the async paths post results
 * through handler. Writes update the memory caches before persisting. Reads try memory first, then
 * disk, and fill the cache from what they load. The Runnable and callback variants do the work on
 * a new Thread and deliver the result on the handler's thread.
 */
package com.solrerel.app.imlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrerel.app.imlib.model.GroupUserModel;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMFriendPreferences {
    protected static final String PREFS_PATH = "im-friend-prefs";

    protected static Context mContext;
    protected static SharedPreferences prefs;
    //使用json转换工具转成 json 存储
    protected static Gson gson = new Gson();

    /**
     * Last list set or loaded, or null if not yet loaded; getFriendGroup hands out this same
     * instance, so every caller shares it.
     */
    protected static List<GroupUserModel> catchGroup = null;
    /**
     * Index by getGroupId over catchGroup; if two groups share an id, the later one in the list
     * wins.
     */
    protected static Map<String, GroupUserModel> catchMapGroup = null;

    protected static Handler handler;

    /**
     * The no-argument Handler binds to the calling thread's Looper, so call this on the main
     * thread if callbacks should run there.
     */
    public static void init(Context mContext) {
        IMFriendPreferences.mContext = mContext;
        handler = new Handler();
    }

    /**
     * 设置好友列表
     */
    public static void setFriendGroup(final List<GroupUserModel> group, final Runnable success) {
        // Caches are replaced before the thread starts, so a read right after this call already
        // sees the new list; group must not be null or the loop throws.
        catchGroup = group;
        catchMapGroup = new HashMap<>();
        for (GroupUserModel model : group) {
            catchMapGroup.put(model.getGroupId(), model);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences.Editor editor = getPrefs().edit();
                editor.putString("friendList", gson.toJson(group));
                // apply only queues the disk write, so success can run before the data reaches
                // disk, though readers of this SharedPreferences already see it.
                submit(editor);
                if (success != null) {
                    handler.post(success);
                }
            }
        }).start();
    }

    /**
     * 设置好友列表
     */
    public static void setFriendGroup(List<GroupUserModel> group) {
        // Same steps as the Runnable variant, but the cache update and apply both run on the
        // calling thread.
        catchGroup = group;
        catchMapGroup = new HashMap<>();
        for (GroupUserModel model : group) {
            catchMapGroup.put(model.getGroupId(), model);
        }
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("friendList", gson.toJson(group));
        submit(editor);
    }


    /**
     * 获取好友列表
     */
    public static List<GroupUserModel> getFriendGroup() {
        if (catchGroup != null) {
            return catchGroup;
        }
        try {
            // When the key is absent this is null, Gson returns null for null input, and
            // catchGroup stays null, so every later call reads disk again.
            String userInfo = getPrefs().getString("friendList", null);

            Type type = new TypeToken<List<GroupUserModel>>() {
            }.getType();

            catchGroup = gson.fromJson(userInfo, type);

            return catchGroup;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }


    /**
     * 根据groupId获取好友分组
     */
    public static GroupUserModel getFriendListByGroupId(String groupId) {
        // Once the index exists, disk is never consulted again, and an unknown groupId simply
        // returns null.
        if (catchMapGroup != null) {
            return catchMapGroup.get(groupId);
        }
        List<GroupUserModel> list = getFriendGroup();
        if (list == null) {
            return null;
        }
        catchMapGroup = new HashMap<>();
        for (GroupUserModel model : list) {
            catchMapGroup.put(model.getGroupId(), model);
        }
        return catchMapGroup.get(groupId);
    }


    /**
     * callback must be non-null; it receives the list, which may be null, on the handler's thread.
     */
    public static void getFriendGroup(CallbackFriendGroup callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<GroupUserModel> groupList = getFriendGroup();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoadSuccess(groupList);
                    }
                });
            }
        }).start();
    }


    /**
     * 清空所有配置
     */
    public static void clear(final Runnable success) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                clear();
                if (success != null) {
                    handler.post(success);
                }
            }
        }).start();
    }

    /**
     * 清空所有配置
     */
    public static void clear() {
        // Caches are dropped first so no later read returns stale data, then every key in this
        // file is removed.
        catchGroup = null;
        catchMapGroup = null;
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.clear();
        submit(editor);
    }

    /**
     * Lazily opened; throws if init was never called, because mContext is null.
     */
    protected static SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = mContext.getSharedPreferences(PREFS_PATH, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    protected static void submit(SharedPreferences.Editor editor) {
        editor.apply();
    }

    public static abstract class CallbackFriendGroup {
        public abstract void onLoadSuccess(List<GroupUserModel> groupList);
    }
}
