/*
 * Butter Knife binder for HomeGroupViewHolder. It looks up the title bar, title, "more" label,
 * divider and parent layout by id and assigns them to the holder. unbind nulls those fields and
 * the target, so a second unbind throws.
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

public class HomeGroupViewHolder_ViewBinding<T extends HomeGroupViewHolder>
    implements Unbinder {

  protected T target;

  @UiThread
  public HomeGroupViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, if the view is missing or is not of
    // the requested class.
    target.titleLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_title,
            "field 'titleLinearLayout'", LinearLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleTextView'",
            TextView.class);
    target.moreTextView = Utils.findRequiredViewAsType(source, R.id.text_more, "field 'moreTextView'",
            TextView.class);
    // The divider field is a plain View, so it is looked up without a type cast and only has to
    // exist.
    target.lineView = Utils.findRequiredView(source, R.id.view_line, "field 'lineView'");
    target.parentLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_parent,
            "field 'parentLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This rejects a repeat unbind once the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleLinearLayout = null;
    target.titleTextView = null;
    target.moreTextView = null;
    target.lineView = null;
    target.parentLinearLayout = null;

    // Releasing the target lets the holder be collected.
    this.target = null;
  }
}
