package com.telvenor.fragement;

import android.view.View;

import butterknife.ButterKnife;

import com.telvenor.R;

public class CompletePunchDialog$$ViewBinder<T extends CompletePunchDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * Every field is required. A missing view id makes binding fail, and the field name string
   * labels that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'textviewTitle'");
    target.textviewTitle = finder.castView(view, R.id.textview_title, "field 'textviewTitle'");
    view = finder.findRequiredView(source, R.id.textview_allpunch, "field 'textviewAllpunch'");
    target.textviewAllpunch = finder.castView(view, R.id.textview_allpunch, "field 'textviewAllpunch'");
    view = finder.findRequiredView(source, R.id.textview_punch, "field 'textviewPunch'");
    target.textviewPunch = finder.castView(view, R.id.textview_punch, "field 'textviewPunch'");
    view = finder.findRequiredView(source, R.id.textview_close, "field 'textviewClose'");
    target.textviewClose = finder.castView(view, R.id.textview_close, "field 'textviewClose'");
  }

  /**
   * Clearing the fields lets the dialog drop its views once onDestroyView calls unbind.
   */
  @Override public void unbind(T target) {
    target.textviewTitle = null;
    target.textviewAllpunch = null;
    target.textviewPunch = null;
    target.textviewClose = null;
  }
}
