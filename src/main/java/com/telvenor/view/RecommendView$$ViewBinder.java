package com.telvenor.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvenor.R;

public class RecommendView$$ViewBinder<T extends RecommendView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both ids must exist in view_recommend or binding throws.
    view = finder.findRequiredView(source, R.id.text_short_recommend, "field 'textShortRecommend'");
    target.textShortRecommend = (TextView) finder.castView(view, R.id.text_short_recommend, "field 'textShortRecommend'");
    view = finder.findRequiredView(source, R.id.text_recommend_content, "field 'textRecommendContent'");
    target.textRecommendContent = (TextView) finder.castView(view, R.id.text_recommend_content, "field 'textRecommendContent'");
  }

  /**
   * Clears the fields only; the views stay inside RecommendView.
   */
  @Override public void unbind(T target) {
    target.textShortRecommend = null;
    target.textRecommendContent = null;
  }
}
