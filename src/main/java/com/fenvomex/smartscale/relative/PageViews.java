package com.fenvomex.smartscale.relative;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registry of open screens, keyed by the name each screen registers under (its class name).
 * Entries are never removed by the screens themselves, so an entry may be an activity that has
 * already finished; finishing it again is harmless.
 */
public class PageViews {
    private static PageViews instance;
    private final Map<String, Activity> activities = new LinkedHashMap<String, Activity>();

    private PageViews() {
    }

    public static synchronized PageViews getInstance() {
        if (instance == null) {
            instance = new PageViews();
        }
        return instance;
    }

    /** Keeps the activity under its name, replacing an older one of the same name. */
    public void addActivity(String name, Activity activity) {
        activities.put(name, activity);
    }

    /** Finishes the activity registered under name, if any, and drops it. */
    public void exit(String name) {
        finish(activities.remove(name));
    }

    /** Finishes every registered activity and clears the registry. */
    public void exit() {
        for (Activity activity : activities.values()) {
            finish(activity);
        }
        activities.clear();
    }

    /**
     * Called after the theme or unit changed: finishes every registered screen so that the
     * callers' freshly started FatTabActivity (and any screen opened later) is built with the new
     * theme and unit. The login list is not registered, so going back to it still works.
     */
    public void switchStyle() {
        exit();
    }

    private static void finish(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
