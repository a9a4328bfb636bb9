/*
 * Binding object that resolves the symptom header's four child views by id from a source view and
 * assigns them to its fields: the icon, the folding description text, the summary list and the
 * floating tab view. unbind nulls all four and then the target, so a second call throws
 * IllegalStateException.
 */
package com.telvenor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class SymptomDetailHeader_ViewBinding<T extends SymptomDetailHeader> implements Unbinder {
  protected T target;

  @UiThread
  public SymptomDetailHeader_ViewBinding(T target, View source) {
    this.target = target;

    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.img_symptom, "field 'iconImageView'", ImageView.class);
    // The layout must declare a FolderTextView for this id, because the lookup checks that exact
    // type rather than a plain TextView.
    target.descTextView = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'descTextView'", FolderTextView.class);
    target.summaryView = Utils.findRequiredViewAsType(source, R.id.recycler_summary, "field 'summaryView'", RecyclerView.class);
    target.suspendView = Utils.findRequiredViewAsType(source, R.id.view_suspend, "field 'suspendView'", SymptomSuspendView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iconImageView = null;
    target.descTextView = null;
    target.summaryView = null;
    target.suspendView = null;

    this.target = null;
  }
}
