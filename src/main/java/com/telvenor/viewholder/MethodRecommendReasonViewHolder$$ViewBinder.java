package com.telvenor.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.telvenor.R;

/**
 * Binds text_recommend_reason to recommendReasonTextView. The view must exist in the row layout,
 * and unbind releases the reference.
 */
public class MethodRecommendReasonViewHolder$$ViewBinder<T extends MethodRecommendReasonViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_recommend_reason, "field 'recommendReasonTextView'");
    target.recommendReasonTextView = finder.castView(view, R.id.text_recommend_reason, "field 'recommendReasonTextView'");
  }

  @Override public void unbind(T target) {
    target.recommendReasonTextView = null;
  }
}
