/*
 * Assigns LoadingView's eight package-private view fields from the inflated view_loading children
 * and clears them again. ButterKnife.bind(this, view) in LoadingView's constructor finds this
 * class by its _ViewBinding suffix; unbind nulls every field and then the stored target.
 */
package com.telvenor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class LoadingView_ViewBinding<T extends LoadingView> implements Unbinder {
    protected T target;

    @UiThread
    public LoadingView_ViewBinding(T target, View source) {
        this.target = target;

        // A missing id or a mismatched type throws an exception carrying the quoted field
        // description, so the layout must define all eight ids, including hf_loading as a Loading
        // view.
        target.parentLayout = Utils.findRequiredViewAsType(source, R.id.relative_parent, "field 'parentLayout'", RelativeLayout.class);
        target.floatLayout = Utils.findRequiredViewAsType(source, R.id.frame_float, "field 'floatLayout'", FrameLayout.class);
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.frame_content, "field 'contentLayout'", FrameLayout.class);
        target.failedLayout = Utils.findRequiredViewAsType(source, R.id.linear_load_failed, "field 'failedLayout'", LinearLayout.class);
        target.tipsTextView = Utils.findRequiredViewAsType(source, R.id.text_tips, "field 'tipsTextView'", TextView.class);
        target.button = Utils.findRequiredViewAsType(source, R.id.btn_reload, "field 'button'", Button.class);
        target.goButton = Utils.findRequiredViewAsType(source, R.id.btn_go, "field 'goButton'", Button.class);
        target.hfLoading = Utils.findRequiredViewAsType(source, R.id.hf_loading, "field 'hfLoading'", Loading.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Clearing twice throws, since target is set to null at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.parentLayout = null;
        target.floatLayout = null;
        target.contentLayout = null;
        target.failedLayout = null;
        target.tipsTextView = null;
        target.button = null;
        target.goButton = null;
        target.hfLoading = null;

        this.target = null;
    }
}
