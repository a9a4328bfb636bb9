/*
 * Connects the four classify TextViews of a row layout to the fields of SelectClassifyViewHolder
 * by id, and clears them on unbind. All four are needed, because bind changes the visibility of
 * each one on every call.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class SelectClassifyViewHolder_ViewBinding<T extends SelectClassifyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SelectClassifyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if its id is missing or the view is not a TextView, so the layout must
    // contain all four ids.
    target.classifyTextView1 = Utils.findRequiredViewAsType(source, R.id.text_classify1, "field 'classifyTextView1'", TextView.class);
    target.classifyTextView2 = Utils.findRequiredViewAsType(source, R.id.text_classify2, "field 'classifyTextView2'", TextView.class);
    target.classifyTextView3 = Utils.findRequiredViewAsType(source, R.id.text_classify3, "field 'classifyTextView3'", TextView.class);
    target.classifyTextView4 = Utils.findRequiredViewAsType(source, R.id.text_classify4, "field 'classifyTextView4'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.classifyTextView1 = null;
    target.classifyTextView2 = null;
    target.classifyTextView3 = null;
    target.classifyTextView4 = null;

    this.target = null;
  }
}
