/*
 * Assigns the photo_view PhotoView and the img_indicator ImageView from a picker cell to
 * SelectPhotoViewHolder, whose constructor sizes photoView right away. Both fields are cleared on
 * unbind.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.library.PhotoView;
import com.telvenor.R;

public class SelectPhotoViewHolder_ViewBinding<T extends SelectPhotoViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SelectPhotoViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.photoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'photoView'", PhotoView.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.img_indicator, "field 'indicator'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works only once. A repeated call throws, because target has been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.photoView = null;
    target.indicator = null;

    this.target = null;
  }
}
