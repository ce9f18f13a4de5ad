/*
 * Keeps one process-wide list of Activity objects so that all of them can be finished at once.
 * Callers add and remove activities through the single instance, and getSize reads the same static
 * list.
 */
package com.quanoren.srtq.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开中的 Activity
 */
public class ActivityCollector {

    private static final ActivityCollector instance = new ActivityCollector();
    private static final List<Activity> activities = new ArrayList<>();

    public static ActivityCollector getInstance() {
        return instance;
    }

    public static int getSize() {
        return activities.size();
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivity() {
        // Loops over a copy, so removeActivity calls made while activities finish cannot change
        // the list being iterated.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing afterwards also drops activities that never called removeActivity.
        activities.clear();
    }
}
