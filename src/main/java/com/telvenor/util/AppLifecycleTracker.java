/*
 * Counts the activities that are started and not yet stopped, using the lifecycle callbacks it
 * receives, and reports foreground while that count is above zero. The other callbacks are
 * ignored. Every read and update of the count is synchronized on the tracker.
 */
package com.telvenor.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells whether the app is in the foreground: at least one of its activities is started.
 */
public class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private int startedActivities;

    public synchronized boolean isForeground() {
        return startedActivities > 0;
    }

    public synchronized boolean isBackground() {
        return startedActivities == 0;
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        // A stop with no counted start leaves the count at 0 instead of -1, so isBackground and
        // isForeground stay exact opposites.
        if (startedActivities > 0) {
            startedActivities--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
