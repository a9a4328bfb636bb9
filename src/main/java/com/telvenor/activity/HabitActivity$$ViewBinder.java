package com.telvenor.activity;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.telvenor.R;
import com.telvenor.widget.ActivityTitleViewV1;

public class HabitActivity$$ViewBinder<T extends HabitActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.titleview_habit_title, "field 'habitTitleTitleView'");
        target.habitTitleTitleView = finder.castView(view, R.id.titleview_habit_title, "field 'habitTitleTitleView'");
        view = finder.findRequiredView(source, R.id.expandablelistview_habit, "field 'expandablelistviewHabit'");
        target.expandablelistviewHabit = finder.castView(view, R.id.expandablelistview_habit, "field 'expandablelistviewHabit'");
    }

    /**
     * Both fields are nulled so no view references remain after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.habitTitleTitleView = null;
        target.expandablelistviewHabit = null;
    }
}
