/*
 * Wires the five views of a user picker row into the fields of SelectUserViewHolder by id, and
 * sets them to null on unbind. The holder's bind and setCheckedState must therefore run only
 * between construction and unbind.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class SelectUserViewHolder_ViewBinding<T extends SelectUserViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SelectUserViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.parentLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_parent, "field 'parentLinearLayout'", LinearLayout.class);
    // lineView is declared as a plain View, so findRequiredView is used without a class check. The
    // other four lookups also fail if the view has the wrong class.
    target.lineView = Utils.findRequiredView(source, R.id.view_line, "field 'lineView'");
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'avatarImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'nameTextView'", TextView.class);
    target.checkImageView = Utils.findRequiredViewAsType(source, R.id.img_check, "field 'checkImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.parentLinearLayout = null;
    target.lineView = null;
    target.avatarImageView = null;
    target.nameTextView = null;
    target.checkImageView = null;

    this.target = null;
  }
}
