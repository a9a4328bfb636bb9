/*
 * Binds the fragment's question list and counter button by view id into its package-visible
 * fields, failing through findRequiredViewAsType if either is absent or has another type; unbind
 * nulls both.
 */
package com.telvenor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class TestVerticalFragment_ViewBinding<T extends TestVerticalFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TestVerticalFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.questionListView = Utils.findRequiredViewAsType(source, R.id.list_test, "field 'questionListView'", ExpandableListView.class);
    target.numButton = Utils.findRequiredViewAsType(source, R.id.btn_num, "field 'numButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing target first makes a repeated unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.questionListView = null;
    target.numButton = null;
  }
}
