package com.telvenor.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.telvenor.R;

/**
 * All three header views are required, so binding fails naming the field if an id is missing from
 * the row layout. unbind nulls them so the holder drops its view references.
 */
public class HomeGeneralGroupViewHolder$$ViewBinder<T extends HomeGeneralGroupViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_title, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.text_title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.text_right, "field 'rightTextView'");
    target.rightTextView = finder.castView(view, R.id.text_right, "field 'rightTextView'");
    view = finder.findRequiredView(source, R.id.text_right_serach, "field 'rightSerachTextview'");
    target.rightSerachTextview = finder.castView(view, R.id.text_right_serach, "field 'rightSerachTextview'");
  }

  @Override public void unbind(T target) {
    target.titleTextView = null;
    target.rightTextView = null;
    target.rightSerachTextview = null;
  }
}
