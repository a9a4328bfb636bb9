/*
 * ButterKnife view binding for TestVerticalChildViewHolder: the constructor assigns the required
 * option RadioGroup from the source view to the target, and unbind nulls that field and the
 * target, throwing if the bindings were already cleared.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class TestVerticalChildViewHolder_ViewBinding<T extends TestVerticalChildViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TestVerticalChildViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.questionRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group_option, "field 'questionRadioGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.questionRadioGroup = null;

    this.target = null;
  }
}
