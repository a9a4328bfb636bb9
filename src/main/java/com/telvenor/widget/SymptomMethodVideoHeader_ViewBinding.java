/*
 * Binds a SymptomMethodVideoHeader to its layout's video container, rounded thumbnail and play
 * button by resource id. Each lookup is required and type-checked, so a missing or mistyped view
 * makes construction throw. unbind nulls those fields and then the target.
 */
package com.telvenor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class SymptomMethodVideoHeader_ViewBinding<T extends SymptomMethodVideoHeader> implements Unbinder {
  protected T target;

  @UiThread
  public SymptomMethodVideoHeader_ViewBinding(T target, View source) {
    this.target = target;

    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.relative_video, "field 'videoLayout'", RelativeLayout.class);
    target.cornerImageView = Utils.findRequiredViewAsType(source, R.id.img_thumbnail, "field 'cornerImageView'", RoundedImageView.class);
    target.playButton = Utils.findRequiredViewAsType(source, R.id.img_btn_play, "field 'playButton'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target shows that unbind already ran, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoLayout = null;
    target.cornerImageView = null;
    target.playButton = null;

    this.target = null;
  }
}
