/*
 * Butter Knife binder for HomeHealthItemViewHolder. It finds the title, content and parent views
 * by id with type checks and assigns them to the holder. unbind nulls them and the target, so a
 * second unbind throws.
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

public class HomeHealthItemViewHolder_ViewBinding<T extends HomeHealthItemViewHolder>
    implements Unbinder {

  protected T target;

  @UiThread
  public HomeHealthItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // This throws, naming the quoted field, if the id is missing or the view is not a TextView.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleTextView'",
            TextView.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.text_content,
            "field 'contentTextView'", TextView.class);
    target.parentLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_parent,
            "field 'parentLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means bindings were already cleared, so a repeat unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTextView = null;
    target.contentTextView = null;
    target.parentLinearLayout = null;

    // Dropping the target releases the holder.
    this.target = null;
  }
}
