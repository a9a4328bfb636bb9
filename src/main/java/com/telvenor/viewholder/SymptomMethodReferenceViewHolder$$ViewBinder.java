package com.telvenor.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.telvenor.R;

/**
 * Binds the reference text and its divider; both ids are required in the layout.
 */
public class SymptomMethodReferenceViewHolder$$ViewBinder<T extends com.telvenor.viewholder.SymptomMethodReferenceViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_reference, "field 'referenceTextView'");
    target.referenceTextView = finder.castView(view, R.id.text_reference, "field 'referenceTextView'");
    view = finder.findRequiredView(source, R.id.view_line, "field 'lineView'");
    // No cast is needed because the field is a plain View, so any view type under view_line fits.
    target.lineView = view;
  }

  @Override
  public void unbind(T target) {
    target.referenceTextView = null;
    target.lineView = null;
  }
}
