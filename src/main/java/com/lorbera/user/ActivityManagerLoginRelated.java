/*
 * Keeps one shared list of the login-related Activities so they can all be closed in one call.
 * pushActivity adds an Activity once, popActivity takes it out, and finishAllActivity calls
 * finish() on each one and empties the list. The list holds a reference to each Activity until it
 * is popped or the list is cleared.
 */
package com.lorbera.user;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类用于管理登录相关的所有页面
 */
public class ActivityManagerLoginRelated {
    private List<Activity> activityListLoginRelated = new ArrayList<>();
    /**
     * Created lazily by getInstance. Only getInstance is synchronized; the list methods are not.
     */
    private static ActivityManagerLoginRelated instance;

    private ActivityManagerLoginRelated() {

    }

    public static synchronized ActivityManagerLoginRelated getInstance() {
        if (instance == null) {
            instance = new ActivityManagerLoginRelated();
        }
        return instance;
    }

    /**
     * 添加指定的Activity到堆栈中
     */
    public void pushActivity(Activity activity) {
        if (activityListLoginRelated == null) {
            activityListLoginRelated = new ArrayList<Activity>();
        }
        // contains() compares with equals, which for an Activity is identity, so pushing the same
        // instance twice stores it once.
        if (!activityListLoginRelated.contains(activity)) {
            activityListLoginRelated.add(activity);
        }
    }

    /**
     * 移除指定的Activity
     */
    public void popActivity(Activity activity) {
        if (activityListLoginRelated != null && activityListLoginRelated.contains(activity)) {
            activityListLoginRelated.remove(activity);
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        // The list is cleared after the loop rather than inside it, because removing items during
        // a for-each loop would throw ConcurrentModificationException.
        if (activityListLoginRelated != null && activityListLoginRelated.size() != 0) {
            for (Activity activity : activityListLoginRelated) {
                if (activity != null) {
                    activity.finish();
                }
            }
            activityListLoginRelated.clear();
        }
    }

}
