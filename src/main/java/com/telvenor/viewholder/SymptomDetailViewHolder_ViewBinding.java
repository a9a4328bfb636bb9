/*
 * Finds the five views a SymptomDetailViewHolder needs in the source view, writes them into its
 * fields, and clears those fields again on unbind. lineView is looked up without a type check
 * because the holder stores it as a plain View. The other four lookups are also checked against
 * their widget types, so a wrong widget in the layout fails at construction.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class SymptomDetailViewHolder_ViewBinding<T extends SymptomDetailViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SymptomDetailViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.methodLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_method, "field 'methodLinearLayout'", LinearLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleTextView'", TextView.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'contentTextView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_goods, "field 'recyclerView'", RecyclerView.class);
    target.lineView = Utils.findRequiredView(source, R.id.view_line, "field 'lineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the fields were already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.methodLinearLayout = null;
    target.titleTextView = null;
    target.contentTextView = null;
    target.recyclerView = null;
    target.lineView = null;

    this.target = null;
  }
}
