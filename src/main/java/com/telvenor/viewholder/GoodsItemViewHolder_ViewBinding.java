/*
 * Butter Knife binder for GoodsItemViewHolder. The constructor finds each required child of the
 * source view by id, casts it to the field's type and stores it in the holder's bound fields.
 * unbind sets those fields to null and drops the target. A second unbind therefore throws instead
 * of passing silently.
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
import com.telvenor.view.TagsLinearLayout;

public class GoodsItemViewHolder_ViewBinding<T extends GoodsItemViewHolder> implements Unbinder {

  /**
   * This holds the holder until unbind. It is null afterwards, and the null check in unbind uses
   * that.
   */
  protected T target;

  @UiThread
  public GoodsItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field description appears in the exception that findRequiredViewAsType throws
    // when the id is missing or the view has a different type.
    target.goodsImg = Utils.findRequiredViewAsType(source, R.id.img_goods, "field 'goodsImg'",
            ImageView.class);
    target.goodsNameTextView = Utils.findRequiredViewAsType(source, R.id.text_goods_name,
            "field 'goodsNameTextView'", TextView.class);
    target.goodsDescTextView = Utils.findRequiredViewAsType(source, R.id.text_goods_desc,
            "field 'goodsDescTextView'", TextView.class);
    target.goodsPriceTextView = Utils.findRequiredViewAsType(source, R.id.text_price,
            "field 'goodsPriceTextView'", TextView.class);
    target.tagsLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_tags,
            "field 'tagsLinearLayout'", TagsLinearLayout.class);
    target.parentLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_parent,
            "field 'parentLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This guard makes unbind a one-time call. Calling it again after the target has been cleared
    // fails fast.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");

    target.goodsImg = null;
    target.goodsNameTextView = null;
    target.goodsDescTextView = null;
    target.goodsPriceTextView = null;
    target.tagsLinearLayout = null;
    target.parentLinearLayout = null;

    // Clearing the target releases the holder and arms the guard above.
    this.target = null;
  }
}
