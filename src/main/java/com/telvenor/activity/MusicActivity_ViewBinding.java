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

public class MusicActivity_ViewBinding<T extends MusicActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MusicActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HFTitleBar.class);
    target.detailListView = Utils.findRequiredViewAsType(source, R.id.list_symptom_detail, "field 'detailListView'", ExpandableListView.class);
    target.suspendView = Utils.findRequiredViewAsType(source, R.id.view_suspend, "field 'suspendView'", SymptomSuspendView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() throws here because target is nulled last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.detailListView = null;
    target.suspendView = null;

    this.target = null;
  }
}
