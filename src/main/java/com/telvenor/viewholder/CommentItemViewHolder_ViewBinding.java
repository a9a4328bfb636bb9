/*
 * Attaches the five views of a CommentItemViewHolder to its inflated layout and detaches them
 * again. The constructor looks each id up in source and writes the view into the holder's matching
 * field, and unbind nulls those fields. unbind works once: after it, target is null and a second
 * call throws.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class CommentItemViewHolder_ViewBinding<T extends CommentItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CommentItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, and the quoted description names the field in the error raised when
    // the id is absent or of another type.
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.img_comment_avatar, "field 'avatarImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'nameTextView'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'dateTextView'", TextView.class);
    target.stateTextView = Utils.findRequiredViewAsType(source, R.id.text_state, "field 'stateTextView'", TextView.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.text_comment_content, "field 'contentTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatarImageView = null;
    target.nameTextView = null;
    target.dateTextView = null;
    target.stateTextView = null;
    target.contentTextView = null;

    this.target = null;
  }
}
