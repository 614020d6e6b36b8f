/*
 * Stores each user's download list as JSON in a private SharedPreferences file, and keeps an
 * in-memory list plus a map keyed by URL for one user at a time (cacheUserId). Asking for a
 * different user id drops both caches before loading. init must run first, since getPrefs needs
 * mContext and the async overloads post results through the Handler that init creates. The
 * synchronous methods do their work on the calling thread. The async overloads run that same work
 * on a new Thread, then post the callback back through that Handler.
 */
package com.lorbera.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorbera.framework.BasePreferences;
import com.lorbera.user.model.DownloadModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadPreferences extends BasePreferences {

    protected static final String PREFS_PATH = "download-prefs";

    protected static Gson gson = new Gson();
    protected static Context mContext;
    protected static SharedPreferences prefs;
    protected static String cacheUserId;
    protected static Handler handler;

    /**
     * Both caches belong to cacheUserId; null means not loaded yet.
     */
    protected static List<DownloadModel> catchList = null;
    protected static Map<String, DownloadModel> catchMapList = null;

    public static void init(Context context) {
        mContext = context;
        // The no-argument Handler binds to the Looper of the calling thread, so callbacks run on
        // the thread that called init, and that thread must have a Looper.
        handler = new Handler();
    }

    public static void setList(final String userId, final List<DownloadModel> list, final Runnable success) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The callback is posted only after the cache is replaced and the write is queued
                // with apply.
                setList(userId, list);
                if(success != null) {
                    handler.post(success);
                }
            }
        }).start();
    }

    public static void setList(String userId, List<DownloadModel> list) {
        // Replaces the cache and records userId as its owner.
        cacheUserId = userId;
        catchList = list;
        // The map is rebuilt from the list; if two entries share a URL, the later one wins.
        catchMapList = new HashMap<>();
        for (DownloadModel downloadModel : list) {
            catchMapList.put(downloadModel.getUrl(), downloadModel);
        }

        SharedPreferences.Editor editor = getPrefs().edit();
        // Each user has their own key: user id "42" is stored under "42list".
        editor.putString(userId + "list", gson.toJson(list));
        submit(editor);
    }

    public static List<DownloadModel> getList(String userId) {
        // Switching users drops the cache and records the new owner.
        if (!userId.equals(cacheUserId)) clearCache();
        cacheUserId = userId;

        // A cache hit returns the cached list object itself, so changes a caller makes to it also
        // change the cache.
        if (catchList != null) {
            return catchList;
        }
        try {
            String json = getPrefs().getString(userId + "list", null);
            Type listOfMyClassObject = new TypeToken<List<DownloadModel>>() {
            }.getType();
            List<DownloadModel> list = gson.fromJson(json, listOfMyClassObject);
            // A missing key gives null JSON, and Gson returns null for that, so an empty list is
            // cached instead.
            if (list == null) list = new ArrayList<DownloadModel>();
            catchList = list;
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            // Unreadable JSON caches an empty list, so later calls do not read storage again until
            // clearCache or a user switch.
            catchList = new ArrayList<>();
            return catchList;
        }
    }

    public static DownloadModel getByUrl(String userId, String url) {
        // A cached map is only returned when it belongs to this user.
        if (!userId.equals(cacheUserId)) clearCache();
        if (catchMapList != null) {
            return catchMapList.get(url);
        }
        // getList also sets cacheUserId, so the map built below belongs to this user.
        List<DownloadModel> list = getList(userId);
        catchMapList = new HashMap<>();
        for (DownloadModel downloadModel : list) {
            catchMapList.put(downloadModel.getUrl(), downloadModel);
        }
        return catchMapList.get(url);
    }

    public static abstract class CallbackList {
        public abstract void onLoadSuccess(List<DownloadModel> list);
    }

    public static void getList(final String userId, final CallbackList callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<DownloadModel> list = getList(userId);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // callback is called without a null check, so it must not be null.
                        callback.onLoadSuccess(list);
                    }
                });
            }
        }).start();
    }

    public static void clear(final Runnable success) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                clear();
                if(success != null) {
                    handler.post(success);
                }
            }
        }).start();
    }

    /**
     * Clears memory only; the next getList reads storage again. cacheUserId is left as it is.
     */
    public static void clearCache() {
        catchList = null;
        catchMapList = null;
    }

    public static void clear() {
        catchList = null;
        catchMapList = null;
        SharedPreferences.Editor editor = getPrefs().edit();
        // editor.clear() removes every key in the file, so the lists of all users are erased, not
        // just the current one.
        editor.clear();
        submit(editor);
    }

    public static SharedPreferences getPrefs() {
        if (prefs == null) {
            // Throws NullPointerException if init has not set mContext yet.
            prefs = mContext.getSharedPreferences(PREFS_PATH, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static void submit(SharedPreferences.Editor editor) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

}
