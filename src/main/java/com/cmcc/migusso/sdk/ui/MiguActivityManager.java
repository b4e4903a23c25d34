package com.cmcc.migusso.sdk.ui;

import android.app.Activity;

import java.util.Stack;

/**
 * 记录打开着的认证界面，最后打开的为当前界面
 */
public class MiguActivityManager {

    private static MiguActivityManager instance;

    private final Stack<Activity> activities = new Stack<Activity>();

    public static synchronized MiguActivityManager getInstance() {
        if (instance == null) {
            instance = new MiguActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** 当前界面，没有时为null */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.lastElement();
    }

    /** 关闭当前界面 */
    public void finishActivity() {
        Activity activity = currentActivity();
        if (activity != null) {
            activities.remove(activity);
            activity.finish();
        }
    }

    public void finishAllActivity() {
        while (!activities.isEmpty()) {
            activities.pop().finish();
        }
    }
}
