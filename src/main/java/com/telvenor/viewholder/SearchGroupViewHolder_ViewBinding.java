/*
 * Binds the text_title view of a search group row to the titleTextView field of a
 * SearchGroupViewHolder, and clears it again on unbind. The binding has to be built before the
 * holder reads that field.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class SearchGroupViewHolder_ViewBinding<T extends SearchGroupViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchGroupViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTextView = null;

    this.target = null;
  }
}
