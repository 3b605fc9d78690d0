/*
 * Keeps one process-wide list of activities, which join with push and leave with remove. finishAll
 * finishes every activity not already finishing and then empties the list. All three methods lock
 * the same instance.
 */
package com.milevo.tosatcam_member.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The app's open screens, so that a logout can finish all of them. */
public class ActivityStack {
    private static final ActivityStack instance = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    public synchronized void push(Activity activity) {
        activities.add(activity);
    }

    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    public synchronized void finishAll() {
        // Iterates a copy, so a change to the list during the loop cannot break the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared regardless of later remove calls; removing an activity that is not in the list
        // does nothing.
        activities.clear();
    }
}
