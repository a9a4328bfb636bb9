/*
 * Binding object that looks up SymptomItemView's rounded background image, icon and title by id in
 * a source view, assigns them to the item's fields, and nulls them on unbind. The target reference
 * is cleared last, so a second unbind throws IllegalStateException.
 */
package com.telvenor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class SymptomItemView_ViewBinding<T extends SymptomItemView> implements Unbinder {
  protected T target;

  @UiThread
  public SymptomItemView_ViewBinding(T target, View source) {
    this.target = target;

    // The layout must declare a RoundedImageView for this id for the typed lookup to succeed.
    target.bgImageView = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'bgImageView'", RoundedImageView.class);
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'iconImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleTextView'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bgImageView = null;
    target.iconImageView = null;
    target.titleTextView = null;

    this.target = null;
  }
}
