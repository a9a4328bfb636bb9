/*
 * Connects ArticleCommentGroupViewHolder's four view fields to the views in its item layout, and
 * clears them again later. The constructor finds each view by id in source and assigns it to the
 * target's field. unbind nulls those fields and drops the target, so it may run only once.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class ArticleCommentGroupViewHolder_ViewBinding<T extends ArticleCommentGroupViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ArticleCommentGroupViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The Butter Knife lookup throws if a view is missing or has the wrong class, so the layout
    // must contain all four ids with matching widget types.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.hotRadioButton = Utils.findRequiredViewAsType(source, R.id.radio_hot, "field 'hotRadioButton'", RadioButton.class);
    target.newRadioButton = Utils.findRequiredViewAsType(source, R.id.radio_new, "field 'newRadioButton'", RadioButton.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.radioGroup = null;
    target.hotRadioButton = null;
    target.newRadioButton = null;
    target.titleTextView = null;

    this.target = null;
  }
}
