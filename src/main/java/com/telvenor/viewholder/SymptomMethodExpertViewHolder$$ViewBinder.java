package com.telvenor.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.telvenor.R;

/**
 * Binds the four expert row fields; every id is required in the layout.
 */
public class SymptomMethodExpertViewHolder$$ViewBinder<T extends com.telvenor.viewholder.SymptomMethodExpertViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fails with the quoted field name if img_expert is missing or is not an ImageView.
    view = finder.findRequiredView(source, R.id.img_expert, "field 'iconImageView'");
    target.iconImageView = finder.castView(view, R.id.img_expert, "field 'iconImageView'");
    view = finder.findRequiredView(source, R.id.text_expert_name, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.text_expert_name, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.text_expert_content, "field 'contentTextView'");
    target.contentTextView = finder.castView(view, R.id.text_expert_content, "field 'contentTextView'");
    view = finder.findRequiredView(source, R.id.linear_expert, "field 'expertLinearLayout'");
    target.expertLinearLayout = finder.castView(view, R.id.linear_expert, "field 'expertLinearLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every field so the holder no longer refers to the row's views.
    target.iconImageView = null;
    target.nameTextView = null;
    target.contentTextView = null;
    target.expertLinearLayout = null;
  }
}
