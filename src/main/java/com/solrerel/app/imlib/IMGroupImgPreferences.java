/*
 * Stores each group's list of image strings under its groupId in a private SharedPreferences file,
 * with an in-memory map in front. The list is written as one string built by
 * ArrayUtil.listToString and read back by splitting on commas. init must run before any read or
 * write so getPrefs has a Context.
 */
package com.solrerel.app.imlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.lorbera.framework.utils.ArrayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMGroupImgPreferences {
    protected static final String PREFS_PATH = "im-group-img-prefs";

    protected static Context mContext;
    protected static SharedPreferences prefs;

    /**
     * Never evicted except by clear; it also holds the empty lists made for groups with nothing
     * stored.
     */
    protected static Map<String, List<String>> catchMap = new HashMap<>();

    protected static Handler handler;

    public static void init(Context mContext) {
        IMGroupImgPreferences.mContext = mContext;
        handler = new Handler();
    }

    /**
     * 保存群组头像列表
     */
    public static void setImgs(String groupId, List<String> imgs) {
        // The caller's list instance is cached as is, so later changes the caller makes to it show
        // up in reads.
        catchMap.put(groupId, imgs);
        String str = ArrayUtil.listToString(imgs);
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(groupId, str);
        submit(editor);
    }

    /**
     * 根据 groupId 获取群组头像列表
     */
    public static List<String> getImgsByGroupId(String groupId) {
        // containsKey rather than a null check, so a cached empty list is not reread from disk.
        if (catchMap.containsKey(groupId)) {
            return catchMap.get(groupId);
        }
        List<String> list = new ArrayList<>();
        String str = getPrefs().getString(groupId, null);
        // Null or empty stored values give an empty list. "a,b" gives [a, b], "a,,b" keeps an
        // empty middle entry, and String.split drops trailing empty entries.
        if (str != null && str.length() > 0) {
            String[] strSp = str.split(",");
            for (String s : strSp) {
                list.add(s);
            }
        }
        catchMap.put(groupId, list);
        return list;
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
        // Memory is cleared before the disk keys so reads cannot return removed lists.
        catchMap.clear();
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.clear();
        submit(editor);
    }

    protected static SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = mContext.getSharedPreferences(PREFS_PATH, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    protected static void submit(SharedPreferences.Editor editor) {
        editor.apply();
    }

    public static abstract class CallbackGroupImg {
        public abstract void onLoadSuccess(List<String> imgs);
    }
}
