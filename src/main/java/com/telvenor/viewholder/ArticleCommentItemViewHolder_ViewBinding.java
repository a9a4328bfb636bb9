/*
 * Connects ArticleCommentItemViewHolder's eleven view fields to the views of its item layout, and
 * releases them later. The constructor looks up each id in source. The two divider fields use the
 * untyped lookup because they are plain Views; all the others are checked against their widget
 * class. unbind nulls every field and the target, so a second call throws IllegalStateException.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class ArticleCommentItemViewHolder_ViewBinding<T extends ArticleCommentItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ArticleCommentItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.img_comment_avatar, "field 'avatarImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'nameTextView'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'dateTextView'", TextView.class);
    target.zanCheckBox = Utils.findRequiredViewAsType(source, R.id.check_zan, "field 'zanCheckBox'", CheckBox.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.text_comment_content, "field 'contentTextView'", TextView.class);
    // lineView and lineView1 are declared as View, so no class check is needed, but the lookup
    // still throws if the id is absent.
    target.lineView = Utils.findRequiredView(source, R.id.view_line, "field 'lineView'");
    target.lineView1 = Utils.findRequiredView(source, R.id.view_line1, "field 'lineView1'");
    target.replyImageView = Utils.findRequiredViewAsType(source, R.id.img_comment, "field 'replyImageView'", ImageView.class);
    target.replyLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_reply, "field 'replyLinearLayout'", LinearLayout.class);
    target.replyNameTextView = Utils.findRequiredViewAsType(source, R.id.text_reply_name, "field 'replyNameTextView'", TextView.class);
    target.replyContentTextView = Utils.findRequiredViewAsType(source, R.id.text_reply_content, "field 'replyContentTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, and failing here keeps a second call from passing
    // unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatarImageView = null;
    target.nameTextView = null;
    target.dateTextView = null;
    target.zanCheckBox = null;
    target.contentTextView = null;
    target.lineView = null;
    target.lineView1 = null;
    target.replyImageView = null;
    target.replyLinearLayout = null;
    target.replyNameTextView = null;
    target.replyContentTextView = null;

    // Clearing the target last lets the check above catch any later call.
    this.target = null;
  }
}
