/*
 * Fills the name text, tick image and parent row fields of an InterestItemViewHolder with the
 * views found by id under the source view. findRequiredViewAsType fails when a view is missing or
 * has another type. unbind clears the three fields and then the target, and a repeated unbind
 * throws IllegalStateException.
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

public class InterestItemViewHolder_ViewBinding<T extends InterestItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public InterestItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'nameTextView'", TextView.class);
    target.selectImageView = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'selectImageView'", ImageView.class);
    target.parentLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_parent, "field 'parentLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameTextView = null;
    target.selectImageView = null;
    target.parentLinearLayout = null;

    this.target = null;
  }
}
