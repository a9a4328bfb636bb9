/*
 * Finds the more layout, its label, the arrow image and the loading spinner in a load-more row and
 * assigns them to a LoadMoreViewHolder. unbind nulls the four fields and forgets the target.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class LoadMoreViewHolder_ViewBinding<T extends LoadMoreViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public LoadMoreViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another class, so the layout must
    // contain all four ids with exactly these view types.
    target.loadMoreLayout = Utils.findRequiredViewAsType(source, R.id.linear_more, "field 'loadMoreLayout'", LinearLayout.class);
    target.moreTextView = Utils.findRequiredViewAsType(source, R.id.text_more, "field 'moreTextView'", TextView.class);
    target.arrowImageView = Utils.findRequiredViewAsType(source, R.id.img_arrow, "field 'arrowImageView'", ImageView.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'loadingProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadMoreLayout = null;
    target.moreTextView = null;
    target.arrowImageView = null;
    target.loadingProgressBar = null;

    this.target = null;
  }
}
