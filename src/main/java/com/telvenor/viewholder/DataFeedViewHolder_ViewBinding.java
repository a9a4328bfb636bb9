/*
 * Connects the fourteen views of a DataFeedViewHolder to its layout and releases them. The
 * constructor looks each id up in source and writes the result into the matching holder field, so
 * every id must exist in the inflated item layout or construction fails. unbind nulls the same
 * fields and then target, and because its guard checks target, it may run only once per binding.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.FlowLayout;
import com.telvenor.view.TagsLinearLayout;

public class DataFeedViewHolder_ViewBinding<T extends DataFeedViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DataFeedViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.picImageView = Utils.findRequiredViewAsType(source, R.id.img_pic, "field 'picImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleTextView'", TextView.class);
    target.descTextView = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'descTextView'", TextView.class);
    target.priceLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_price, "field 'priceLinearLayout'", LinearLayout.class);
    // The view under this id must be a TagsLinearLayout to match the field's type, and the
    // flow_tags view is checked against FlowLayout the same way.
    target.tagsLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_tags, "field 'tagsLinearLayout'", TagsLinearLayout.class);
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.text_price, "field 'priceTextView'", TextView.class);
    // lineView is a plain View, so it is found without a type argument.
    target.lineView = Utils.findRequiredView(source, R.id.view_line, "field 'lineView'");
    target.readTextView = Utils.findRequiredViewAsType(source, R.id.text_read_count, "field 'readTextView'", TextView.class);
    target.addCartButton = Utils.findRequiredViewAsType(source, R.id.btn_add_cart, "field 'addCartButton'", ImageButton.class);
    target.bottomLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_bottom, "field 'bottomLinearLayout'", LinearLayout.class);
    target.tagImageView = Utils.findRequiredViewAsType(source, R.id.img_tag, "field 'tagImageView'", ImageView.class);
    target.tagsLayout = Utils.findRequiredViewAsType(source, R.id.flow_tags, "field 'tagsLayout'", FlowLayout.class);
    target.goodsQualityTextView = Utils.findRequiredViewAsType(source, R.id.text_goods_quality, "field 'goodsQualityTextView'", TextView.class);
    target.markImageView = Utils.findRequiredViewAsType(source, R.id.img_mark, "field 'markImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a repeated unbind from running again on a holder whose fields are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.picImageView = null;
    target.titleTextView = null;
    target.descTextView = null;
    target.priceLinearLayout = null;
    target.tagsLinearLayout = null;
    target.priceTextView = null;
    target.lineView = null;
    target.readTextView = null;
    target.addCartButton = null;
    target.bottomLinearLayout = null;
    target.tagImageView = null;
    target.tagsLayout = null;
    target.goodsQualityTextView = null;
    target.markImageView = null;

    // Clearing target last is what makes the guard above trip on a repeated call.
    this.target = null;
  }
}
