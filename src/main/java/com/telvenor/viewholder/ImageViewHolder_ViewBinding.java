/*
 * Resolves the image, its frame and the delete icon of an ImageViewHolder under the source view
 * and stores them in its fields, failing if any of them is missing or of the wrong type. unbind
 * sets all three back to null and then drops the target, so a second unbind throws.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class ImageViewHolder_ViewBinding<T extends ImageViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ImageViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.imgFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_img, "field 'imgFrameLayout'", FrameLayout.class);
    target.deleteImageView = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'deleteImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;
    target.imgFrameLayout = null;
    target.deleteImageView = null;

    this.target = null;
  }
}
