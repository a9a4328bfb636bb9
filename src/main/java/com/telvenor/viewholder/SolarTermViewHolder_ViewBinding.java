/*
 * Looks up the title, icon, outer frame and card box of a feed card by id, stores them in
 * SolarTermViewHolder, and clears them on unbind. The holder's constructor reads the layout params
 * of solarLinearLayout immediately, so these fields must be set before that point.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.TopCornerImageView;

public class SolarTermViewHolder_ViewBinding<T extends SolarTermViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SolarTermViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleTextView'", TextView.class);
    // img_solar_term has to be a TopCornerImageView. Any other class makes construction fail.
    target.solarTermImageView = Utils.findRequiredViewAsType(source, R.id.img_solar_term, "field 'solarTermImageView'", TopCornerImageView.class);
    target.parentFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_parent, "field 'parentFrameLayout'", FrameLayout.class);
    target.solarLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_solar, "field 'solarLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbind can run only once. After that, target is null and another call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTextView = null;
    target.solarTermImageView = null;
    target.parentFrameLayout = null;
    target.solarLinearLayout = null;

    this.target = null;
  }
}
