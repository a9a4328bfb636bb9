package com.telvenor.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.telvenor.R;

/**
 * Binds btn_expose to exposeButton. The id must exist in the layout or binding fails; unbind
 * clears the field.
 */
public class ExposeViewHolder$$ViewBinder<T extends ExposeViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_expose, "field 'exposeButton'");
    target.exposeButton = finder.castView(view, R.id.btn_expose, "field 'exposeButton'");
  }

  @Override public void unbind(T target) {
    target.exposeButton = null;
  }
}
