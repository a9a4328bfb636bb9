/*
 * Looks up the title TextView and the top FrameLayout in a list-group row and stores them on a
 * ListGroupViewHolder; unbind clears both fields again.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class ListGroupViewHolder_ViewBinding<T extends ListGroupViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ListGroupViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, so a layout without text_title fails here, when the binding is built.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleTextView'", TextView.class);
    target.topFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_top, "field 'topFrameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTextView = null;
    target.topFrameLayout = null;

    this.target = null;
  }
}
