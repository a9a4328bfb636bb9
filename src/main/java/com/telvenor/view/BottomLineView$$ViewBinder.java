package com.telvenor.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.telvenor.R;

public class BottomLineView$$ViewBinder<T extends com.telvenor.view.BottomLineView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView throws if the id is absent. The quoted field name only labels that
   * failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.v_green_horizontal_line, "field 'mGreenHorizontalLineView'");
    target.mGreenHorizontalLineView = view;
    view = (View) finder.findRequiredView(source, R.id.img_green_arrow, "field 'mGreenArrowImageView'");
    target.mGreenArrowImageView = (ImageView) finder.castView(view, R.id.img_green_arrow, "field 'mGreenArrowImageView'");
    view = (View) finder.findRequiredView(source, R.id.view_bottom_line, "field 'lineView'");
    target.lineView = view;
  }

  /**
   * Clears every bound view so the target no longer holds them after unbind.
   */
  @Override public void unbind(T target) {
    target.mGreenHorizontalLineView = null;
    target.mGreenArrowImageView = null;
    target.lineView = null;
  }
}
