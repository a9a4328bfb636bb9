package com.telvenor.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvenor.R;
import com.telvenor.widget.HFButton;

/**
 * Binds the reply text, the reason list and the cancel button of ExposePopupWindow.
 */
public class ExposePopupWindow$$ViewBinder<T extends ExposePopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the id is missing from window_expose.
    view = finder.findRequiredView(source, R.id.text_reply_content, "field 'replyContentTextView'");
    target.replyContentTextView = finder.castView(view, R.id.text_reply_content, "field 'replyContentTextView'");
    view = finder.findRequiredView(source, R.id.list_expose, "field 'exposeListView'");
    target.exposeListView = finder.castView(view, R.id.list_expose, "field 'exposeListView'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'cancelButton'");
    target.cancelButton = finder.castView(view, R.id.btn_cancel, "field 'cancelButton'");
  }

  @Override
  public void unbind(T target) {
    // Nulls the bound fields so the popup drops its view references.
    target.replyContentTextView = null;
    target.exposeListView = null;
    target.cancelButton = null;
  }
}
