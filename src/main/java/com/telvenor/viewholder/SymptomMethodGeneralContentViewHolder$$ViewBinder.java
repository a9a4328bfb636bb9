package com.telvenor.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.telvenor.R;

/**
 * Binds the icon and content views; both ids are required in the layout.
 */
public class SymptomMethodGeneralContentViewHolder$$ViewBinder<T extends com.telvenor.viewholder.SymptomMethodGeneralContentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_icon, "field 'iconImageView'");
    target.iconImageView = finder.castView(view, R.id.img_icon, "field 'iconImageView'");
    view = finder.findRequiredView(source, R.id.text_content, "field 'contentTextView'");
    target.contentTextView = finder.castView(view, R.id.text_content, "field 'contentTextView'");
  }

  @Override
  public void unbind(T target) {
    // Drops both view references once the holder is unbound.
    target.iconImageView = null;
    target.contentTextView = null;
  }
}
