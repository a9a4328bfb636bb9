/*
 * ButterKnife view binding for TestItemViewHolder: the constructor assigns the name and password
 * text views from the source view to the target, and unbind sets both back to null and drops the
 * target.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class TestItemViewHolder_ViewBinding<T extends TestItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TestItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'nameTextView'", TextView.class);
    target.passwordTextView = Utils.findRequiredViewAsType(source, R.id.text_password, "field 'passwordTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameTextView = null;
    target.passwordTextView = null;

    this.target = null;
  }
}
