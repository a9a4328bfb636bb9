/*
 * Binds a TagClassifyView's category icon and tag flow layout by resource id. Each lookup is
 * required and type-checked, so a missing or mistyped view throws during construction. unbind
 * clears both fields and the target.
 */
package com.telvenor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class TagClassifyView_ViewBinding<T extends TagClassifyView> implements Unbinder {
  protected T target;

  @UiThread
  public TagClassifyView_ViewBinding(T target, View source) {
    this.target = target;

    target.tagClassifyView = Utils.findRequiredViewAsType(source, R.id.img_tag_classify, "field 'tagClassifyView'", ImageView.class);
    target.tagsFlowLayout = Utils.findRequiredViewAsType(source, R.id.flow_tags, "field 'tagsFlowLayout'", FlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so the call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tagClassifyView = null;
    target.tagsFlowLayout = null;

    this.target = null;
  }
}
