/*
 * Binds a MusicHeader's pager and suspend view from its inflated layout and clears both again in
 * unbind; the binding keeps the target until then, and a second unbind throws.
 */
package com.telvenor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class MusicHeader_ViewBinding<T extends MusicHeader> implements Unbinder {
  protected T target;

  @UiThread
  public MusicHeader_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and names
    // the field in its message.
    target.musicPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'musicPager'", ViewPager.class);
    target.suspendView = Utils.findRequiredViewAsType(source, R.id.view_suspend, "field 'suspendView'", SymptomSuspendView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.musicPager = null;
    target.suspendView = null;

    this.target = null;
  }
}
