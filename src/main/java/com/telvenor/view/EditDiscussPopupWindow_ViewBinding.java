/*
 * Binds an EditDiscussPopupWindow's views with ButterKnife. The constructor looks up three views
 * by id under source and stores them in the target's fields. unbind clears them, and it may run
 * only once.
 */
package com.telvenor.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.EditDiscussView;

public class EditDiscussPopupWindow_ViewBinding<T extends EditDiscussPopupWindow> implements Unbinder {
    /**
     * This holds the window between construction and unbind; null afterwards marks the binding as
     * cleared.
     */
    protected T target;

    @UiThread
    public EditDiscussPopupWindow_ViewBinding(final T target, View source) {
        this.target = target;
        View view;
        // If source has no view with this id, findRequiredView throws IllegalStateException naming
        // the field. castView throws the same way when the view is not of the given class.
        view = Utils.findRequiredView(source, R.id.layout_edit_discuss, "field 'editDiscussView'");
        target.editDiscussView = Utils.castView(view, R.id.layout_edit_discuss, "field 'editDiscussView'", EditDiscussView.class);
        view = Utils.findRequiredView(source, R.id.layout_empty, "field 'emptyLayout'");
        target.emptyLayout = Utils.castView(view, R.id.layout_empty, "field 'emptyLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.sub_layout_empty, "field 'subLayoutEmpty'");
        target.subLayoutEmpty = Utils.castView(view, R.id.sub_layout_empty, "field 'subLayoutEmpty'", FrameLayout.class);
    }

    @CallSuper @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and fails here instead of clearing fields
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.editDiscussView = null;
        target.emptyLayout = null;
        target.subLayoutEmpty = null;
        this.target = null;
    }
}
