/*
 * Attaches a RecommendFoodViewHolder's three view fields to a food card's views by id and type.
 * Binding happens entirely in the constructor, so the fields are set once it returns. unbind must
 * be called at most once per binding.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

/**
 * Binds the name, page and picture views of a recommended food card. Each id is required, and
 * unbind clears the public fields so the holder no longer references the views.
 */
public class RecommendFoodViewHolder_ViewBinding<T extends RecommendFoodViewHolder> implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind call is detected.
   */
  protected T target;

  @UiThread public RecommendFoodViewHolder_ViewBinding(final T target, View source) {
    this.target = target;
    View view;
    view = Utils.findRequiredView(source, R.id.text_food_name, "field 'foodNameTextView'");
    target.foodNameTextView = Utils.castView(view, R.id.text_food_name, "field 'foodNameTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_page, "field 'pageLayout'");
    // layout_page must be a RelativeLayout or a subclass of it, or the cast fails with the
    // pageLayout description.
    target.pageLayout = Utils.castView(view, R.id.layout_page, "field 'pageLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_food_picture, "field 'foodPictureImageView'");
    target.foodPictureImageView = Utils.castView(view, R.id.img_food_picture, "field 'foodPictureImageView'", ImageView.class);
  }

  @CallSuper @Override public void unbind() {
    T target = this.target;
    // A second unbind throws here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.foodNameTextView = null;
    target.pageLayout = null;
    target.foodPictureImageView = null;
    this.target = null;
  }
}
