/*
 * Stand-in for ParallaxBackLayout's ParallaxHelper (com.github.anzewei.parallaxbacklayout, not
 * served by any registry): registered as the Application's ActivityLifecycleCallbacks, it wraps
 * the window content of every @ParallaxBack activity in a ParallaxBackLayout once the activity
 * starts, and hands that layout out per activity.
 * Replaces the obfuscated name com.github.anzewei.parallaxbacklayout.c_2 (f -> getInstance,
 * g(activity) -> getParallaxBackLayout(activity), h(activity, create) -> getParallaxBackLayout(activity, create)).
 */
package com.github.anzewei.parallaxbacklayout;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.github.anzewei.parallaxbacklayout.widget.ParallaxBackLayout;

import java.util.Map;
import java.util.WeakHashMap;

public class ParallaxHelper implements Application.ActivityLifecycleCallbacks {

    private static final ParallaxHelper INSTANCE = new ParallaxHelper();
    private static final Map<Activity, ParallaxBackLayout> LAYOUTS = new WeakHashMap<>();

    private ParallaxHelper() {
    }

    public static ParallaxHelper getInstance() {
        return INSTANCE;
    }

    /** The activity's swipe-back layout, attached now if it has none yet. */
    public static ParallaxBackLayout getParallaxBackLayout(Activity activity) {
        return getParallaxBackLayout(activity, true);
    }

    /** The activity's swipe-back layout; when it has none, one is attached if create is true, else null. */
    public static ParallaxBackLayout getParallaxBackLayout(Activity activity, boolean create) {
        ParallaxBackLayout layout = LAYOUTS.get(activity);
        if (layout == null && create) {
            layout = new ParallaxBackLayout(activity);
            layout.attachToActivity(activity);
            LAYOUTS.put(activity, layout);
        }
        return layout;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // By now setContentView has run, so the content can be wrapped.
        if (activity.getClass().isAnnotationPresent(ParallaxBack.class)) {
            getParallaxBackLayout(activity, true);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LAYOUTS.remove(activity);
    }
}
