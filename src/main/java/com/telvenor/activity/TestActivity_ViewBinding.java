/*
 * Connects TestActivity's three @BindView fields to views found by id in a source view, and later
 * clears them. Each lookup in the constructor requires the view to exist with the given type.
 * unbind sets the fields and the target to null, so calling it a second time throws
 * IllegalStateException.
 */
package com.telvenor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.HFTitleBar;

public class TestActivity_ViewBinding<T extends TestActivity> implements Unbinder {
    protected T target;

    @UiThread
    public TestActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.topImageView = Utils.findRequiredViewAsType(source, R.id.img_top, "field 'topImageView'", ImageView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HFTitleBar.class);
        target.containerFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_container, "field 'containerFrameLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The null check is what turns a repeated unbind into the exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.topImageView = null;
        target.titleBar = null;
        target.containerFrameLayout = null;

        this.target = null;
    }
}
