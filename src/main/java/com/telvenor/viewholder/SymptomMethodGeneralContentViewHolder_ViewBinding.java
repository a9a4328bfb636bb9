/*
 * Binds the two view fields of a SymptomMethodGeneralContentViewHolder to its row's icon and text
 * views in the constructor, and releases them on unbind. The holder is usable once the constructor
 * returns, and the binding allows a single unbind.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

/**
 * Binds the icon and content views; both ids are required in the layout.
 */
public class SymptomMethodGeneralContentViewHolder_ViewBinding<T extends com.telvenor.viewholder.SymptomMethodGeneralContentViewHolder> implements Unbinder {
  /**
   * Held so unbind can reach the holder, then nulled there to mark the binding as spent.
   */
  protected T target;

  @UiThread
  public SymptomMethodGeneralContentViewHolder_ViewBinding(final T target, View source) {
    this.target = target;
    View view;
    // img_icon must be an ImageView and text_content a TextView. A missing id or a wrong type
    // fails with the quoted field name in the message.
    view = Utils.findRequiredView(source, R.id.img_icon, "field 'iconImageView'");
    target.iconImageView = Utils.castView(view, R.id.img_icon, "field 'iconImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.text_content, "field 'contentTextView'");
    target.contentTextView = Utils.castView(view, R.id.text_content, "field 'contentTextView'", TextView.class);
  }

  @CallSuper @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Drops both view references once the holder is unbound.
    target.iconImageView = null;
    target.contentTextView = null;
    this.target = null;
  }
}
