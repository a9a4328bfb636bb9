/*
 * Binding object that fills SkuSelectView's label text and flow radio group from a source view by
 * id, and nulls both on unbind. unbind throws if the target has already been cleared.
 */
package com.telvenor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class SkuSelectView_ViewBinding<T extends SkuSelectView> implements Unbinder {
  protected T target;

  @UiThread
  public SkuSelectView_ViewBinding(T target, View source) {
    this.target = target;

    target.skuNameTextView = Utils.findRequiredViewAsType(source, R.id.text_sku_name, "field 'skuNameTextView'", TextView.class);
    // The typed lookup needs the layout to declare a FlowRadioGroup for this id.
    target.flowRadioGroup = Utils.findRequiredViewAsType(source, R.id.flow_radio_group, "field 'flowRadioGroup'", FlowRadioGroup.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.skuNameTextView = null;
    target.flowRadioGroup = null;

    this.target = null;
  }
}
