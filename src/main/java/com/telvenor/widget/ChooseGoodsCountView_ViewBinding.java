/*
 * Assigns the four child views of a ChooseGoodsCountView from a view tree by id and nulls them on
 * unbind. Each lookup throws when its id is missing or the view has a different type, so a
 * mismatched layout fails at bind time rather than on first use. unbind can run once; a second
 * call throws because the target reference was cleared.
 */
package com.telvenor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class ChooseGoodsCountView_ViewBinding<T extends ChooseGoodsCountView> implements Unbinder {
  protected T target;

  @UiThread
  public ChooseGoodsCountView_ViewBinding(T target, View source) {
    this.target = target;

    target.maxTextView = Utils.findRequiredViewAsType(source, R.id.text_goods_total, "field 'maxTextView'", TextView.class);
    target.minusImageView = Utils.findRequiredViewAsType(source, R.id.img_minus, "field 'minusImageView'", ImageView.class);
    target.plusImageView = Utils.findRequiredViewAsType(source, R.id.img_plus, "field 'plusImageView'", ImageView.class);
    target.countEditText = Utils.findRequiredViewAsType(source, R.id.edit_count, "field 'countEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.maxTextView = null;
    target.minusImageView = null;
    target.plusImageView = null;
    target.countEditText = null;

    this.target = null;
  }
}
