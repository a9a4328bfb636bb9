/*
 * Connects a ProfileCommentItemViewHolder's six view fields to the views of one comment row and
 * lets them go again. The constructor fills every field in one pass, so the holder can be used as
 * soon as it returns. unbind reverses that pass and may run only once per binding, because the
 * second call finds target already null and throws.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

/**
 * Binds the six comment row views. Any missing id fails at bind time naming the field. castView
 * fails if the view is not of the field's type, so ratingbar_star must be a RatingBar and
 * check_zan a CheckBox. unbind nulls every field.
 */
public class ProfileCommentItemViewHolder_ViewBinding<T extends ProfileCommentItemViewHolder> implements Unbinder {
  /**
   * Kept so unbind can reach the holder. It is null after unbind, and the check in unbind relies
   * on that.
   */
  protected T target;

  @UiThread public ProfileCommentItemViewHolder_ViewBinding(final T target, View source) {
    this.target = target;
    // One local is reused for every lookup. Each pair of calls first finds the view by id, then
    // casts it to the field's type, and the quoted field description goes into any failure
    // message.
    View view;
    view = Utils.findRequiredView(source, R.id.imageview_head_img, "field 'imageviewHeadImg'");
    target.imageviewHeadImg = Utils.castView(view, R.id.imageview_head_img, "field 'imageviewHeadImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.textview_method_title, "field 'textviewMethodTitle'");
    target.textviewMethodTitle = Utils.castView(view, R.id.textview_method_title, "field 'textviewMethodTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.textview_comment_time, "field 'textviewCommentTime'");
    target.textviewCommentTime = Utils.castView(view, R.id.textview_comment_time, "field 'textviewCommentTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ratingbar_star, "field 'ratingbarStar'");
    target.ratingbarStar = Utils.castView(view, R.id.ratingbar_star, "field 'ratingbarStar'", RatingBar.class);
    view = Utils.findRequiredView(source, R.id.textview_content, "field 'textviewContent'");
    target.textviewContent = Utils.castView(view, R.id.textview_content, "field 'textviewContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.check_zan, "field 'checkZan'");
    target.checkZan = Utils.castView(view, R.id.check_zan, "field 'checkZan'", CheckBox.class);
  }

  @CallSuper @Override public void unbind() {
    T target = this.target;
    // A repeated unbind fails loudly here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.imageviewHeadImg = null;
    target.textviewMethodTitle = null;
    target.textviewCommentTime = null;
    target.ratingbarStar = null;
    target.textviewContent = null;
    target.checkZan = null;
    // Cleared after the fields so the null check above marks this binding as spent.
    this.target = null;
  }
}
