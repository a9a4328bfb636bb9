/*
 * Connects the habit screen's title widget and its expandable habit list to the matching views of
 * an inflated layout, and releases both in unbind.
 */
package com.telvenor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.ActivityTitleViewV1;

public class HabitActivity_ViewBinding<T extends HabitActivity> implements Unbinder {
    /**
     * Held until unbind, which sets it to null so a second call throws.
     */
    protected T target;

    @UiThread
    public HabitActivity_ViewBinding(final T target, View source) {
        this.target = target;
        View view;
        // Both ids are required under source, and the title must be the app's ActivityTitleViewV1
        // or the cast fails.
        view = Utils.findRequiredView(source, R.id.titleview_habit_title, "field 'habitTitleTitleView'");
        target.habitTitleTitleView = Utils.castView(view, R.id.titleview_habit_title, "field 'habitTitleTitleView'", ActivityTitleViewV1.class);
        view = Utils.findRequiredView(source, R.id.expandablelistview_habit, "field 'expandablelistviewHabit'");
        target.expandablelistviewHabit = Utils.castView(view, R.id.expandablelistview_habit, "field 'expandablelistviewHabit'", ExpandableListView.class);
    }

    /**
     * Both fields are nulled so no view references remain after unbinding.
     */
    @CallSuper @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.habitTitleTitleView = null;
        target.expandablelistviewHabit = null;
        // Clearing target makes any later unbind fail fast instead of silently running twice.
        this.target = null;
    }
}
