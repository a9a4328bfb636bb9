/*
 * ButterKnife view binding for TestVerticalGroupViewHolder: the constructor assigns the required
 * question text view to the target's title field, and unbind nulls that field and the target,
 * throwing if it is called again afterwards.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class TestVerticalGroupViewHolder_ViewBinding<T extends TestVerticalGroupViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TestVerticalGroupViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.text_question, "field 'titleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTextView = null;

    this.target = null;
  }
}
