package com.telvenor.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.telvenor.R;

/**
 * Binds the name, page and picture views of a recommended food card. Each id is required, and
 * unbind clears the public fields so the holder no longer references the views.
 */
public class RecommendFoodViewHolder$$ViewBinder<T extends RecommendFoodViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_food_name, "field 'foodNameTextView'");
    target.foodNameTextView = finder.castView(view, R.id.text_food_name, "field 'foodNameTextView'");
    view = finder.findRequiredView(source, R.id.layout_page, "field 'pageLayout'");
    target.pageLayout = finder.castView(view, R.id.layout_page, "field 'pageLayout'");
    view = finder.findRequiredView(source, R.id.img_food_picture, "field 'foodPictureImageView'");
    target.foodPictureImageView = finder.castView(view, R.id.img_food_picture, "field 'foodPictureImageView'");
  }

  @Override public void unbind(T target) {
    target.foodNameTextView = null;
    target.pageLayout = null;
    target.foodPictureImageView = null;
  }
}
