/*
 * Looks up the share button and up image by id in the inflated view and assigns them to the
 * fragment. unbind nulls them again, and each lookup fails if the id or type does not match.
 */
package com.telvenor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class EmptyFragment_ViewBinding<T extends EmptyFragment> implements Unbinder {
  protected T target;

  @UiThread
  public EmptyFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.shareButton = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'shareButton'", ImageButton.class);
    target.upImageView = Utils.findRequiredViewAsType(source, R.id.img_up, "field 'upImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.shareButton = null;
    target.upImageView = null;

    this.target = null;
  }
}
