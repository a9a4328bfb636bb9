/*
 * Connects TabHostActivity's four @BindView fields to views found by id in a source view, and
 * later clears them. The constructor fills the fields through ButterKnife's Utils lookups, which
 * fail for a missing required view and name the field in the message.
 */
package com.telvenor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.MyFragmentTabHost;

public class TabHostActivity_ViewBinding<T extends TabHostActivity> implements Unbinder {
    protected T target;

    @UiThread
    public TabHostActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mTabHost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'mTabHost'", MyFragmentTabHost.class);
        target.placeHolderView = Utils.findRequiredView(source, R.id.view_place_holder, "field 'placeHolderView'");
        target.guideFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_guide, "field 'guideFrameLayout'", FrameLayout.class);
        target.foodGuideLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_food_guide, "field 'foodGuideLinearLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields and then the target drops every view reference this binding set.
        target.mTabHost = null;
        target.placeHolderView = null;
        target.guideFrameLayout = null;
        target.foodGuideLinearLayout = null;

        this.target = null;
    }
}
