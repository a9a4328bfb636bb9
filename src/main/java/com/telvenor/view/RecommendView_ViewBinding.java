/*
 * Binds the short-recommendation and content TextViews of RecommendView by id and clears them on
 * unbind.
 */
package com.telvenor.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class RecommendView_ViewBinding<T extends RecommendView> implements Unbinder {
  /**
   * Holds the view being bound; it is null after unbind.
   */
  protected T target;

  /**
   * Runs on the UI thread, with source being the view that contains both ids.
   */
  @UiThread public RecommendView_ViewBinding(final T target, View source) {
    this.target = target;
    View view;
    // Both ids must exist in view_recommend or binding throws.
    view = Utils.findRequiredView(source, R.id.text_short_recommend, "field 'textShortRecommend'");
    // castView fails if the found view is not a TextView, and the error names the field.
    target.textShortRecommend = Utils.castView(view, R.id.text_short_recommend, "field 'textShortRecommend'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_recommend_content, "field 'textRecommendContent'");
    target.textRecommendContent = Utils.castView(view, R.id.text_recommend_content, "field 'textRecommendContent'", TextView.class);
  }

  /**
   * Clears the fields only; the views stay inside RecommendView.
   */
  @CallSuper @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.textShortRecommend = null;
    target.textRecommendContent = null;
    this.target = null;
  }
}
