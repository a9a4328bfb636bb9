/*
 * Connects a tags row's holder to the FlowLayout that carries its tags. The constructor stores
 * that view, and unbind clears it again, once only.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.FlowLayout;

public class SymptomMethodTagsViewHolder_ViewBinding<T extends com.telvenor.viewholder.SymptomMethodTagsViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SymptomMethodTagsViewHolder_ViewBinding(final T target, View source) {
    this.target = target;
    View view;
    // A layout without flow_tags, or whose flow_tags is not a FlowLayout, makes this lookup or
    // cast throw instead of leaving the field null.
    view = Utils.findRequiredView(source, R.id.flow_tags, "field 'tagsFlowLayout'");
    target.tagsFlowLayout = Utils.castView(view, R.id.flow_tags, "field 'tagsFlowLayout'", FlowLayout.class);
  }

  @CallSuper @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tagsFlowLayout = null;
    this.target = null;
  }
}
