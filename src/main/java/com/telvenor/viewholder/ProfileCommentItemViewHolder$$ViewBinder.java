package com.telvenor.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.telvenor.R;

/**
 * Binds the six comment row views. Any missing id fails at bind time naming the field. castView
 * fails if the view is not of the field's type, so ratingbar_star must be a RatingBar and
 * check_zan a CheckBox. unbind nulls every field.
 */
public class ProfileCommentItemViewHolder$$ViewBinder<T extends ProfileCommentItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageview_head_img, "field 'imageviewHeadImg'");
    target.imageviewHeadImg = finder.castView(view, R.id.imageview_head_img, "field 'imageviewHeadImg'");
    view = finder.findRequiredView(source, R.id.textview_method_title, "field 'textviewMethodTitle'");
    target.textviewMethodTitle = finder.castView(view, R.id.textview_method_title, "field 'textviewMethodTitle'");
    view = finder.findRequiredView(source, R.id.textview_comment_time, "field 'textviewCommentTime'");
    target.textviewCommentTime = finder.castView(view, R.id.textview_comment_time, "field 'textviewCommentTime'");
    view = finder.findRequiredView(source, R.id.ratingbar_star, "field 'ratingbarStar'");
    target.ratingbarStar = finder.castView(view, R.id.ratingbar_star, "field 'ratingbarStar'");
    view = finder.findRequiredView(source, R.id.textview_content, "field 'textviewContent'");
    target.textviewContent = finder.castView(view, R.id.textview_content, "field 'textviewContent'");
    view = finder.findRequiredView(source, R.id.check_zan, "field 'checkZan'");
    target.checkZan = finder.castView(view, R.id.check_zan, "field 'checkZan'");
  }

  @Override public void unbind(T target) {
    target.imageviewHeadImg = null;
    target.textviewMethodTitle = null;
    target.textviewCommentTime = null;
    target.ratingbarStar = null;
    target.textviewContent = null;
    target.checkZan = null;
  }
}
