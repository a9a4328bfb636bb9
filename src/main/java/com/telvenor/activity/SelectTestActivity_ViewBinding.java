/*
 * Binds the six views of SelectTestActivity's layout into its fields and clears them again. The
 * constructor looks each id up under source and casts it to the field's type.
 * findRequiredViewAsType throws an exception naming the field when an id is missing or has another
 * type. unbind nulls the fields and the stored target, so a second call throws
 * IllegalStateException.
 */
package com.telvenor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.HFTitleBar;

public class SelectTestActivity_ViewBinding<T extends SelectTestActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SelectTestActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HFTitleBar.class);
    target.professionalTextView = Utils.findRequiredViewAsType(source, R.id.text_professional, "field 'professionalTextView'", TextView.class);
    target.simpleTextView = Utils.findRequiredViewAsType(source, R.id.text_simple, "field 'simpleTextView'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.confirmButton = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'confirmButton'", Button.class);
    target.healthTestLayout = Utils.findRequiredViewAsType(source, R.id.linear_health_test, "field 'healthTestLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.professionalTextView = null;
    target.simpleTextView = null;
    target.radioGroup = null;
    target.confirmButton = null;
    target.healthTestLayout = null;

    this.target = null;
  }
}
