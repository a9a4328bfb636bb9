/*
 * Connects a NoticeListHeader's avatar, count, title, content and parent-layout fields to views
 * found by id inside a source view, and clears them again on unbind. The constructor fills every
 * field; unbind nulls them and then drops the target, so one binding can be unbound only once.
 */
package com.telvenor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class NoticeListHeader_ViewBinding<T extends NoticeListHeader> implements Unbinder {
  /**
   * Header whose fields are filled; it becomes null after unbind, which is how a repeated unbind
   * is detected.
   */
  protected T target;

  @UiThread
  public NoticeListHeader_ViewBinding(T target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType fails when the id is missing from source or has another type;
    // the quoted string names the field in that error.
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'avatarImageView'", ImageView.class);
    target.countTextView = Utils.findRequiredViewAsType(source, R.id.text_count, "field 'countTextView'", TextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleTextView'", TextView.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'contentTextView'", TextView.class);
    target.parentLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_parent, "field 'parentLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call lands here because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatarImageView = null;
    target.countTextView = null;
    target.titleTextView = null;
    target.contentTextView = null;
    target.parentLinearLayout = null;

    this.target = null;
  }
}
