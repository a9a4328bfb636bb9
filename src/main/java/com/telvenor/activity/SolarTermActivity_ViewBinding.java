/*
 * Binds SolarTermActivity's five @BindView fields. The constructor looks each id up under source
 * and casts it to the field's type, and unbind sets those fields back to null. ButterKnife's
 * findRequiredViewAsType throws an exception naming the field when an id is absent or has the
 * wrong type. The target reference is cleared last, so a second unbind throws
 * IllegalStateException.
 */
package com.telvenor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.HFTitleBar;

public class SolarTermActivity_ViewBinding<T extends SolarTermActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SolarTermActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HFTitleBar.class);
    target.solarRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_solar, "field 'solarRecyclerView'", RecyclerView.class);
    target.bgImageView = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'bgImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.text_solar_title, "field 'titleTextView'", TextView.class);
    target.subTitleTextView = Utils.findRequiredViewAsType(source, R.id.text_solar_content, "field 'subTitleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.solarRecyclerView = null;
    target.bgImageView = null;
    target.titleTextView = null;
    target.subTitleTextView = null;

    this.target = null;
  }
}
