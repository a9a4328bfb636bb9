/*
 * Binds SymptomDetailActivity's three @BindView fields by id under source, casting each to its
 * field type. The header is not among them because the activity builds it in code. unbind clears
 * the three fields and then the target, so a second call throws IllegalStateException.
 */
package com.telvenor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.HFTitleBar;
import com.telvenor.widget.SymptomSuspendView;

public class SymptomDetailActivity_ViewBinding<T extends SymptomDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SymptomDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HFTitleBar.class);
    target.detailListView = Utils.findRequiredViewAsType(source, R.id.list_symptom_detail, "field 'detailListView'", ExpandableListView.class);
    target.suspendView = Utils.findRequiredViewAsType(source, R.id.view_suspend, "field 'suspendView'", SymptomSuspendView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.detailListView = null;
    target.suspendView = null;

    this.target = null;
  }
}
