/*
 * Butter Knife binding for ExposeViewHolder. The constructor finds btn_expose under source, casts
 * it to HFButton and stores it in exposeButton. unbind sets that field and the target to null, so
 * a second unbind throws IllegalStateException.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.HFButton;

/**
 * Binds btn_expose to exposeButton. The id must exist in the layout or binding fails; unbind
 * clears the field.
 */
public class ExposeViewHolder_ViewBinding<T extends ExposeViewHolder> implements Unbinder {
  protected T target;

  @UiThread public ExposeViewHolder_ViewBinding(final T target, View source) {
    this.target = target;
    View view;
    view = Utils.findRequiredView(source, R.id.btn_expose, "field 'exposeButton'");
    // castView throws if the view found is not an HFButton; the string names the field in that
    // error.
    target.exposeButton = Utils.castView(view, R.id.btn_expose, "field 'exposeButton'", HFButton.class);
  }

  @CallSuper @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.exposeButton = null;
    this.target = null;
  }
}
