/*
 * Connects PhotoBrowseView's bgView and photoView to views in the source by id and nulls them on
 * unbind; a second unbind throws because target is cleared after the first.
 */
package com.telvenor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.library.PhotoView;
import com.telvenor.R;

public class PhotoBrowseView_ViewBinding<T extends PhotoBrowseView> implements Unbinder {
  protected T target;

  @UiThread
  public PhotoBrowseView_ViewBinding(T target, View source) {
    this.target = target;

    // bgView only has to exist as any View, while photoView must be a PhotoView.
    target.bgView = Utils.findRequiredView(source, R.id.view_bg, "field 'bgView'");
    target.photoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'photoView'", PhotoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bgView = null;
    target.photoView = null;

    this.target = null;
  }
}
