/*
 * Fills and clears the person popup's list and confirm button fields; the popup's ButterKnife.bind
 * call on itself resolves to this class. Lookups fail on a missing id or a wrong view type, and a
 * second unbind throws IllegalStateException.
 */
package com.telvenor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class PopupWindowSelectPerson_ViewBinding<T extends PopupWindowSelectPerson> implements Unbinder {
  protected T target;

  @UiThread
  public PopupWindowSelectPerson_ViewBinding(T target, View source) {
    this.target = target;

    target.personListView = Utils.findRequiredViewAsType(source, R.id.list_person, "field 'personListView'", ListView.class);
    target.confirmButton = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'confirmButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.personListView = null;
    target.confirmButton = null;

    this.target = null;
  }
}
