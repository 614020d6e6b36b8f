/*
 * Keeps one process-wide, ordered list of activities behind a lazily created singleton; removing
 * an activity that is not in the list does nothing.
 */
package com.lorbera.framework;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理所有打开的页面（BaseActivity 创建时加入，销毁时移除）
 */
public class MyActivityManager {
    private List<Activity> activityList = new ArrayList<>();
    private static MyActivityManager instance;

    private MyActivityManager() {
    }

    public static synchronized MyActivityManager getInstance() {
        if (instance == null) {
            instance = new MyActivityManager();
        }
        return instance;
    }

    /**
     * 添加指定的Activity到堆栈中
     */
    public void pushActivity(Activity activity) {
        // The contains check keeps each activity in the list at most once, so a single popActivity
        // call removes it.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * 移除指定的Activity
     */
    public void popActivity(Activity activity) {
        activityList.remove(activity);
    }
}
