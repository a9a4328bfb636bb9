package com.telvenor.fragement;

import android.view.View;

import butterknife.ButterKnife;

import com.telvenor.R;

/**
 * This binder fills only the two text fields; their clicks are wired in
 * JoinInDiscussDialog.onCreateView.
 */
public class JoinInDiscussDialog$$ViewBinder<T extends JoinInDiscussDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_agree, "field 'agreeTextView'");
    target.agreeTextView = finder.castView(view, R.id.text_agree, "field 'agreeTextView'");
    view = finder.findRequiredView(source, R.id.text_refuse, "field 'refuseTextView'");
    target.refuseTextView = finder.castView(view, R.id.text_refuse, "field 'refuseTextView'");
  }

  /**
   * Both fields are nulled, but the listeners set on them are not removed.
   */
  @Override public void unbind(T target) {
    target.agreeTextView = null;
    target.refuseTextView = null;
  }
}
