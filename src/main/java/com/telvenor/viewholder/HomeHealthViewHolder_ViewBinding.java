/*
 * Wires a HomeHealthViewHolder's view fields to the views found by id under a source view, and
 * clears them again on unbind. The constructor does each lookup once and fails when a required
 * view is missing or has the wrong type. unbind may succeed only once per binding.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class HomeHealthViewHolder_ViewBinding<T extends HomeHealthViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HomeHealthViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.titleLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_title, "field 'titleLinearLayout'", LinearLayout.class);
    target.questionImageView = Utils.findRequiredViewAsType(source, R.id.img_question, "field 'questionImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleTextView'", TextView.class);
    target.arrowImageView = Utils.findRequiredViewAsType(source, R.id.img_arrow, "field 'arrowImageView'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.line1 = Utils.findRequiredView(source, R.id.view_line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.view_line2, "field 'line2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding is released at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleLinearLayout = null;
    target.questionImageView = null;
    target.titleTextView = null;
    target.arrowImageView = null;
    target.recyclerView = null;
    target.line1 = null;
    target.line2 = null;

    // The target is cleared last so that the null check above can tell a released binding from a
    // live one.
    this.target = null;
  }
}
