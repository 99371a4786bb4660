/*
 * Keeps a process-wide list of weak references to activities, so being listed does not stop an
 * activity from being garbage collected. All access is synchronized on the single instance.
 */
package com.lanmerio.veltezo.ypcommonui.widgets;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The screens built on the common base activity that are alive: each registers when it resumes
 * and leaves when it is destroyed.
 */
public class ActivityLifecycleTracker {

    private static final ActivityLifecycleTracker INSTANCE = new ActivityLifecycleTracker();
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static ActivityLifecycleTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Activity activity) {
        // Entries are compared by identity, so registering the same activity twice keeps one
        // entry.
        for (WeakReference<Activity> ref : activities) {
            if (ref.get() == activity) {
                return;
            }
        }
        activities.add(new WeakReference<>(activity));
    }

    public synchronized void unregister(Activity activity) {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            // This also prunes entries whose activity has already been collected. register never
            // prunes, so cleared references stay until the next unregister.
            if (a == null || a == activity) {
                it.remove();
            }
        }
    }
}
