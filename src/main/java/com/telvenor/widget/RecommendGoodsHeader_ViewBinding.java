/*
 * Binding object that looks up the header's two required child views by id in a source view and
 * stores them in the header's fields. unbind clears those fields and then the target, so a second
 * unbind finds no target and throws.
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

public class RecommendGoodsHeader_ViewBinding<T extends RecommendGoodsHeader> implements Unbinder {
  protected T target;

  @UiThread
  public RecommendGoodsHeader_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup fails if the id is absent or the view has a different type, and the message names
    // the field.
    target.bannerImageView = Utils.findRequiredViewAsType(source, R.id.img_banner, "field 'bannerImageView'", ImageView.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'contentTextView'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bannerImageView = null;
    target.contentTextView = null;

    this.target = null;
  }
}
