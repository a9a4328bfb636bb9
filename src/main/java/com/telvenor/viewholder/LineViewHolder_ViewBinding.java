/*
 * Finds the view with id view_line under the source view and stores it as LineViewHolder.lineView,
 * failing if it is absent. unbind sets the field to null and throws if it runs a second time.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class LineViewHolder_ViewBinding<T extends LineViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public LineViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.lineView = Utils.findRequiredView(source, R.id.view_line, "field 'lineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lineView = null;

    this.target = null;
  }
}
