/*
 * Binds a SymptomMethodMusicHeader to its layout's parent container, background image and
 * cover-flow view by resource id. Each lookup is required and type-checked, so a missing or
 * mistyped view makes construction throw. unbind nulls all three fields and then the target. The
 * header itself calls ButterKnife.bind from its constructor, and that call is what leads to this
 * binding being used.
 */
package com.telvenor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.fancycoverflow.FancyCoverFlow;

public class SymptomMethodMusicHeader_ViewBinding<T extends SymptomMethodMusicHeader> implements Unbinder {
  protected T target;

  @UiThread
  public SymptomMethodMusicHeader_ViewBinding(T target, View source) {
    this.target = target;

    target.parentLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_parent, "field 'parentLinearLayout'", LinearLayout.class);
    target.bgImageView = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'bgImageView'", ImageView.class);
    target.musicFancyCoverFlow = Utils.findRequiredViewAsType(source, R.id.fancyCoverFlow, "field 'musicFancyCoverFlow'", FancyCoverFlow.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A target that is already null means unbind ran before, so the call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.parentLinearLayout = null;
    target.bgImageView = null;
    target.musicFancyCoverFlow = null;

    this.target = null;
  }
}
