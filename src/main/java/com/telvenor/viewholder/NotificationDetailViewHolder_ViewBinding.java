/*
 * Binds six view fields of a NotificationDetailViewHolder (a RelativeLayout panel, an ImageView
 * and four TextViews) to views found by id under a source view, and releases them on unbind. The
 * target is kept from construction until unbind, which nulls every field it set and then the
 * target itself, so a second unbind throws.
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

public class NotificationDetailViewHolder_ViewBinding<T extends NotificationDetailViewHolder> implements Unbinder {
  protected T target;

  @UiThread public NotificationDetailViewHolder_ViewBinding(final T target, View source) {
    this.target = target;
    View view;
    // Every id here is required: a missing view raises an exception whose message carries the
    // quoted field description, and castView checks the view against the given class.
    view = Utils.findRequiredView(source, R.id.layout_notification_panel, "field 'notificationRootLayout'");
    target.notificationRootLayout = Utils.castView(view, R.id.layout_notification_panel, "field 'notificationRootLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_user_header, "field 'userHeaderImageView'");
    target.userHeaderImageView = Utils.castView(view, R.id.img_user_header, "field 'userHeaderImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.text_notification_content, "field 'notificationContentTextView'");
    target.notificationContentTextView = Utils.castView(view, R.id.text_notification_content, "field 'notificationContentTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_notification_title, "field 'notificationTitleTextView'");
    target.notificationTitleTextView = Utils.castView(view, R.id.text_notification_title, "field 'notificationTitleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_create_time, "field 'createTimeTextView'");
    target.createTimeTextView = Utils.castView(view, R.id.text_create_time, "field 'createTimeTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_my_comment, "field 'myCommentTextView'");
    target.myCommentTextView = Utils.castView(view, R.id.text_my_comment, "field 'myCommentTextView'", TextView.class);
  }

  @CallSuper @Override public void unbind() {
    // The check runs on a local copy of this.target, and this.target is cleared only after all six
    // fields, which marks the binding as spent.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.notificationRootLayout = null;
    target.userHeaderImageView = null;
    target.notificationContentTextView = null;
    target.notificationTitleTextView = null;
    target.createTimeTextView = null;
    target.myCommentTextView = null;
    this.target = null;
  }
}
