/*
 * Connects CommentGroupViewHolder's eight view fields to its header layout and releases them
 * again. The constructor requires every id, including radio_comment for commentRadioGroup, and
 * checks each found view against its field's class, so a layout lacking any of them throws when
 * this constructor runs. unbind nulls all eight fields and the target, and calling it again throws
 * IllegalStateException.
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

public class CommentGroupViewHolder_ViewBinding<T extends CommentGroupViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CommentGroupViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.totalTextView = Utils.findRequiredViewAsType(source, R.id.text_comment_total, "field 'totalTextView'", TextView.class);
    // Each button lookup casts to RadioButton. The holder later sets itself as the click handler
    // on these three fields and tells them apart by id.
    target.goodRadioButton = Utils.findRequiredViewAsType(source, R.id.radio_good, "field 'goodRadioButton'", RadioButton.class);
    target.noneRadioButton = Utils.findRequiredViewAsType(source, R.id.radio_none, "field 'noneRadioButton'", RadioButton.class);
    target.badRadioButton = Utils.findRequiredViewAsType(source, R.id.radio_bad, "field 'badRadioButton'", RadioButton.class);
    target.commentRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_comment, "field 'commentRadioGroup'", RadioGroup.class);
    target.goodTextView = Utils.findRequiredViewAsType(source, R.id.text_good, "field 'goodTextView'", TextView.class);
    target.noneTextView = Utils.findRequiredViewAsType(source, R.id.text_none, "field 'noneTextView'", TextView.class);
    target.badTextView = Utils.findRequiredViewAsType(source, R.id.text_bad, "field 'badTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.totalTextView = null;
    target.goodRadioButton = null;
    target.noneRadioButton = null;
    target.badRadioButton = null;
    target.commentRadioGroup = null;
    target.goodTextView = null;
    target.noneTextView = null;
    target.badTextView = null;

    // Clearing the target makes the null check above reject any later call.
    this.target = null;
  }
}
