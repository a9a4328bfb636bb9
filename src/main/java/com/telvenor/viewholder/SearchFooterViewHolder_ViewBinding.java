/*
 * Finds the load-more layout, the empty-state image and the divider line of a search footer and
 * assigns them to a SearchFooterViewHolder. unbind nulls them and the target, and throws if it was
 * already called.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class SearchFooterViewHolder_ViewBinding<T extends SearchFooterViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchFooterViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.loadMoreLayout = Utils.findRequiredViewAsType(source, R.id.linear_more, "field 'loadMoreLayout'", LinearLayout.class);
    target.nullImageView = Utils.findRequiredViewAsType(source, R.id.img_null, "field 'nullImageView'", ImageView.class);
    // view_line is kept as a plain View, so any view class works there, though a missing id still
    // throws.
    target.lineView = Utils.findRequiredView(source, R.id.view_line, "field 'lineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadMoreLayout = null;
    target.nullImageView = null;
    target.lineView = null;

    this.target = null;
  }
}
