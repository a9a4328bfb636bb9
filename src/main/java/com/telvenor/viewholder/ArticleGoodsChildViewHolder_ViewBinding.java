/*
 * Connects ArticleGoodsChildViewHolder's seven view fields to the card layout and clears them on
 * unbind. viewLeft and viewRight are found as plain Views. The other five are checked against
 * their declared class, including the custom TagsLinearLayout, so linear_tags in the layout must
 * use that class. unbind may be called only once; afterwards all of the target's fields are null.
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

public class ArticleGoodsChildViewHolder_ViewBinding<T extends ArticleGoodsChildViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ArticleGoodsChildViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.viewLeft = Utils.findRequiredView(source, R.id.view_left, "field 'viewLeft'");
    target.viewRight = Utils.findRequiredView(source, R.id.view_right, "field 'viewRight'");
    target.goodsImageView = Utils.findRequiredViewAsType(source, R.id.img_goods, "field 'goodsImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleTextView'", TextView.class);
    // The lookup checks that the found view is a TagsLinearLayout and throws if the layout
    // declares a different class for this id.
    target.tagsLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_tags, "field 'tagsLinearLayout'", TagsLinearLayout.class);
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.text_price, "field 'priceTextView'", TextView.class);
    target.goodsLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_goods, "field 'goodsLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This guard rejects a second unbind once the target has been cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewLeft = null;
    target.viewRight = null;
    target.goodsImageView = null;
    target.titleTextView = null;
    target.tagsLinearLayout = null;
    target.priceTextView = null;
    target.goodsLinearLayout = null;

    this.target = null;
  }
}
