package com.torrabex.onecode.im.trmsg.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of open IM screens: pushed in onCreate, popped in onDestroy or on back.
 */
public class ActivityUtils {
    private static final ActivityUtils INSTANCE = new ActivityUtils();
    private final Stack<Activity> activities = new Stack<>();

    public static ActivityUtils getInstance() {
        return INSTANCE;
    }

    public void pushActivity(Activity activity) {
        activities.push(activity);
    }

    public void popActivity(Activity activity) {
        activities.remove(activity);
    }
}
