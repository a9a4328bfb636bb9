/*
 * Tracks app state by counting activity lifecycle events: created/destroyed pairs give the number
 * of live activities, started/stopped pairs give the number of visible ones, and resume/pause
 * toggle a foreground flag. It only sees these events once it is registered as the application's
 * lifecycle callbacks.
 */
package com.telvenor.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.telvenor.widget.ScreenShotListenManager;

public class MyActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    /**
     * Number of activities that have been started and not yet stopped.
     */
    private int count;
    private boolean isForeground = false; // 标记是否在前台
    private boolean isAlive = false;    // 标记是否存活
    private int aliveCount; // 标记存活个数

    public MyActivityLifecycle() {
    }

    public MyActivityLifecycle(final ScreenShotListenManager.OnScreenShotListener onScreenShotListener) {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        aliveCount++;

    }

    @Override
    public void onActivityStarted(Activity activity) {
        count++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        isForeground = true;
        // Alive is raised only on resume, so an activity that is created but never resumed leaves
        // it false.
        isAlive = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        isForeground = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        count--;
        if (count == 0) {

        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        aliveCount--;
        // Alive drops only when the last created activity is destroyed; for example, with two
        // created and one destroyed, aliveCount is 1 and isAlive stays true.
        if (aliveCount == 0) {
            isAlive = false;
        }
    }

    public boolean isForeground() {
        return isForeground;
    }

    public boolean isAlive() {
        return isAlive;
    }
}
