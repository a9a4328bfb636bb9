/*
 * Binds the dialog's loading view, next button, step label, interest recycler view, question list
 * and parent frame by view id into the fragment's fields; findRequiredViewAsType fails if any is
 * absent or has another type. unbind clears all six and the stored target.
 */
package com.telvenor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.LoadingView;

public class TwoStepDialogFragment_ViewBinding<T extends TwoStepDialogFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TwoStepDialogFragment_ViewBinding(T target, View source) {
    // Writes straight into the fragment's package-visible fields, so this class has to stay in the
    // fragment's package.
    this.target = target;

    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'nextButton'", Button.class);
    target.stepTextView = Utils.findRequiredViewAsType(source, R.id.text_step, "field 'stepTextView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_step, "field 'recyclerView'", RecyclerView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_test, "field 'listView'", ListView.class);
    target.parentFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_parent, "field 'parentFrameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws. Nulling target before the fields keeps that check in force even if
    // clearing a field failed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
    target.nextButton = null;
    target.stepTextView = null;
    target.recyclerView = null;
    target.listView = null;
    target.parentFrameLayout = null;
  }
}
