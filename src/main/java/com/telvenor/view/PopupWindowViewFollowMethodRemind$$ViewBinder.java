package com.telvenor.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvenor.R;

public class PopupWindowViewFollowMethodRemind$$ViewBinder<T extends PopupWindowViewFollowMethodRemind> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks textview_remind.
    view = finder.findRequiredView(source, R.id.textview_remind, "field 'textviewRemind'");
    target.textviewRemind = (TextView) finder.castView(view, R.id.textview_remind, "field 'textviewRemind'");
  }

  @Override public void unbind(T target) {
    // Only clears the field; the popup itself stays as it is.
    target.textviewRemind = null;
  }
}
