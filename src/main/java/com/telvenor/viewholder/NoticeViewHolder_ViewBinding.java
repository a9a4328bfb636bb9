/*
 * Finds the six views of a notice row (avatar, count badge, title, date, content and the clickable
 * parent layout) and assigns them to a NoticeViewHolder. unbind nulls all six and then the target,
 * so a second unbind throws.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class NoticeViewHolder_ViewBinding<T extends NoticeViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public NoticeViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup throws if its id is missing or the view has another class. img_avatar must be a
    // RoundedImageView, linear_parent a LinearLayout and the other four TextViews.
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'avatarImageView'", RoundedImageView.class);
    target.countTextView = Utils.findRequiredViewAsType(source, R.id.text_count, "field 'countTextView'", TextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleTextView'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'dateTextView'", TextView.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'contentTextView'", TextView.class);
    target.parentLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_parent, "field 'parentLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatarImageView = null;
    target.countTextView = null;
    target.titleTextView = null;
    target.dateTextView = null;
    target.contentTextView = null;
    target.parentLinearLayout = null;

    this.target = null;
  }
}
