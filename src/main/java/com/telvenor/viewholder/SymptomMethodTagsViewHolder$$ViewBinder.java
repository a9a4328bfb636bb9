package com.telvenor.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.telvenor.R;

/**
 * Binds the flow layout; flow_tags must exist in the layout and be a FlowLayout.
 */
public class SymptomMethodTagsViewHolder$$ViewBinder<T extends com.telvenor.viewholder.SymptomMethodTagsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.flow_tags, "field 'tagsFlowLayout'");
    target.tagsFlowLayout = finder.castView(view, R.id.flow_tags, "field 'tagsFlowLayout'");
  }

  @Override
  public void unbind(T target) {
    // Drops the reference once the holder is unbound.
    target.tagsFlowLayout = null;
  }
}
