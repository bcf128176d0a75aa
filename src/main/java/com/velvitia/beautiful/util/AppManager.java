/*
 * One shared list that callers add activities to and remove them from; AppExit finishes every
 * activity in it and then empties it. The list has no locking, so all calls belong on one thread.
 */
package com.velvitia.beautiful.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, so that leaving the app closes them all.
 */
public class AppManager {

    private static final AppManager instance = new AppManager();

    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void AppExit(Context context) {
        // Iterates over a copy so that removeActivity calls made while finishing cannot disturb
        // the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
