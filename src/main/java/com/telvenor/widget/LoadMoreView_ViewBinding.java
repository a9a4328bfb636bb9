/*
 * Assigns LoadMoreView's six view fields by looking up their ids in the inflated source view.
 * unbind sets the same fields back to null and clears the target, and a second unbind throws
 * IllegalStateException.
 */
package com.telvenor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class LoadMoreView_ViewBinding<T extends LoadMoreView> implements Unbinder {
  protected T target;

  @UiThread
  public LoadMoreView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or has another
    // view type, so the layout must contain all six ids with these types.
    target.noMoreLayout = Utils.findRequiredViewAsType(source, R.id.frame_no_more, "field 'noMoreLayout'", FrameLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.linear_loading, "field 'loadingLayout'", RelativeLayout.class);
    target.failedLayout = Utils.findRequiredViewAsType(source, R.id.frame_failed, "field 'failedLayout'", FrameLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleTextView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressBar'", ProgressBar.class);
    target.mRotateView = Utils.findRequiredViewAsType(source, R.id.view_rotate, "field 'mRotateView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran; this guard makes the call one-shot.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.noMoreLayout = null;
    target.loadingLayout = null;
    target.failedLayout = null;
    target.titleTextView = null;
    target.progressBar = null;
    target.mRotateView = null;

    this.target = null;
  }
}
