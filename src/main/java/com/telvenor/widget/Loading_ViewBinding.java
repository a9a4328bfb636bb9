/*
 * Binds a Loading view's three step images and its SpinKitView spinner from its layout, and clears
 * them on unbind, which may run only once per binding.
 */
package com.telvenor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.telvenor.R;

public class Loading_ViewBinding<T extends Loading> implements Unbinder {
    protected T target;

    @UiThread
    public Loading_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field description if the id is absent or the view has
        // another type.
        target.step1 = Utils.findRequiredViewAsType(source, R.id.img_step1, "field 'step1'", ImageView.class);
        target.step2 = Utils.findRequiredViewAsType(source, R.id.img_step2, "field 'step2'", ImageView.class);
        target.step3 = Utils.findRequiredViewAsType(source, R.id.img_step3, "field 'step3'", ImageView.class);
        target.loadingSpinKitView = Utils.findRequiredViewAsType(source, R.id.spin_loading, "field 'loadingSpinKitView'", SpinKitView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.step1 = null;
        target.step2 = null;
        target.step3 = null;
        target.loadingSpinKitView = null;

        this.target = null;
    }
}
