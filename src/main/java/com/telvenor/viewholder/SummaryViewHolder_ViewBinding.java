/*
 * Looks up the six views of a summary row in the source view, stores them in the matching fields
 * of a SummaryViewHolder, and clears those fields again on unbind. The constructor does every
 * lookup at once. A layout that lacks one of the ids, or has one bound to a widget of another
 * type, therefore fails as soon as the binding is built rather than later when the holder is used.
 * Each binding supports one unbind.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class SummaryViewHolder_ViewBinding<T extends SummaryViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SummaryViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'nameTextView'", TextView.class);
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'iconImageView'", ImageView.class);
    target.summaryLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_summary, "field 'summaryLinearLayout'", LinearLayout.class);
    target.contentLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_content, "field 'contentLinearLayout'", LinearLayout.class);
    target.arrowImageView = Utils.findRequiredViewAsType(source, R.id.img_arrow, "field 'arrowImageView'", ImageView.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'contentTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target serves as the bound flag: null means unbind already ran, so a second call throws
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameTextView = null;
    target.iconImageView = null;
    target.summaryLinearLayout = null;
    target.contentLinearLayout = null;
    target.arrowImageView = null;
    target.contentTextView = null;

    this.target = null;
  }
}
