/*
 * Wraps one private SharedPreferences file with static helpers: a string is stored as it is, and
 * any other object is stored as Gson JSON and read back by class. init must run before the first
 * access, because getPrefs opens the file lazily from the stored context and caches the handle.
 * Calling init again clears that cache, so the next access reopens the file. Writes go through
 * submit, which applies them asynchronously.
 */
package com.lorbera.framework;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * 本地缓存：字符串原样保存，其他对象保存为 JSON
 */
public class BasePreferences {

    protected static final String PREFS_PATH = "lorbera-prefs";

    protected static Gson gson = new Gson();
    private static Context mContext;
    /**
     * Cached handle; it is null until the first getPrefs call after init.
     */
    private static SharedPreferences prefs;

    public static void init(Context context) {
        mContext = context;
        prefs = null;
    }

    public static SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = mContext.getSharedPreferences(PREFS_PATH, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static void submit(SharedPreferences.Editor editor) {
        editor.apply();
    }

    /**
     * A null class reads the value as the stored string; a value that no longer parses gives null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, Class<T> clazz) {
        String value = getPrefs().getString(key, null);
        // set stores strings without JSON quoting, so they are returned as stored instead of being
        // parsed.
        if (value == null || clazz == null || clazz == String.class) {
            return (T) value;
        }
        try {
            return gson.fromJson(value, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null value removes the key.
     */
    public static void set(String key, Object value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else {
            editor.putString(key, gson.toJson(value));
        }
        submit(editor);
    }

    public static void remove(String key) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.remove(key);
        submit(editor);
    }
}
