/*
 * Binds a JoinInDiscussDialog's agree and refuse views to its fields through ButterKnife. The
 * constructor finds each view by id in the source view and casts it to HFAnimationTextView. unbind
 * clears both fields and the held target, so the binding can be undone only once; a second call
 * throws.
 */
package com.telvenor.fragement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.HFAnimationTextView;

public class JoinInDiscussDialog_ViewBinding<T extends JoinInDiscussDialog> implements Unbinder {
  protected T target;

  @UiThread public JoinInDiscussDialog_ViewBinding(final T target, View source) {
    this.target = target;
    View view;
    // If the id is absent, the lookup throws instead of leaving the field null. The quoted field
    // name only labels that error.
    view = Utils.findRequiredView(source, R.id.text_agree, "field 'agreeTextView'");
    target.agreeTextView = Utils.castView(view, R.id.text_agree, "field 'agreeTextView'", HFAnimationTextView.class);
    view = Utils.findRequiredView(source, R.id.text_refuse, "field 'refuseTextView'");
    target.refuseTextView = Utils.castView(view, R.id.text_refuse, "field 'refuseTextView'", HFAnimationTextView.class);
  }

  @CallSuper @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.agreeTextView = null;
    target.refuseTextView = null;
    this.target = null;
  }
}
