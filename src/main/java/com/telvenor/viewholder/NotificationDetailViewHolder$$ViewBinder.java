package com.telvenor.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.telvenor.R;

/**
 * Binds the six notification row views by id. Each one is required, so a layout missing any id
 * fails at bind time with the field name in the message. castView also fails if a view is not of
 * the field's type. unbind nulls every field so a detached holder keeps no views.
 */
public class NotificationDetailViewHolder$$ViewBinder<T extends NotificationDetailViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_notification_panel, "field 'notificationRootLayout'");
    target.notificationRootLayout = finder.castView(view, R.id.layout_notification_panel, "field 'notificationRootLayout'");
    view = finder.findRequiredView(source, R.id.img_user_header, "field 'userHeaderImageView'");
    target.userHeaderImageView = finder.castView(view, R.id.img_user_header, "field 'userHeaderImageView'");
    view = finder.findRequiredView(source, R.id.text_notification_content, "field 'notificationContentTextView'");
    target.notificationContentTextView = finder.castView(view, R.id.text_notification_content, "field 'notificationContentTextView'");
    view = finder.findRequiredView(source, R.id.text_notification_title, "field 'notificationTitleTextView'");
    target.notificationTitleTextView = finder.castView(view, R.id.text_notification_title, "field 'notificationTitleTextView'");
    view = finder.findRequiredView(source, R.id.text_create_time, "field 'createTimeTextView'");
    target.createTimeTextView = finder.castView(view, R.id.text_create_time, "field 'createTimeTextView'");
    view = finder.findRequiredView(source, R.id.text_my_comment, "field 'myCommentTextView'");
    target.myCommentTextView = finder.castView(view, R.id.text_my_comment, "field 'myCommentTextView'");
  }

  @Override public void unbind(T target) {
    target.notificationRootLayout = null;
    target.userHeaderImageView = null;
    target.notificationContentTextView = null;
    target.notificationTitleTextView = null;
    target.createTimeTextView = null;
    target.myCommentTextView = null;
  }
}
