package com.telvenor.fragement;

import android.view.View;

import butterknife.ButterKnife;

import com.telvenor.R;

/**
 * Binds each annotated field of YouZanGoodsFragment to its view by id.
 */
public class YouZanGoodsFragment$$ViewBinder<T extends YouZanGoodsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks the id, so every id here must exist in
    // fragment_youzan_webview.
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.text_title, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.text_title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.relative_success, "field 'succcessLayout'");
    target.succcessLayout = finder.castView(view, R.id.relative_success, "field 'succcessLayout'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'backButton'");
    target.backButton = finder.castView(view, R.id.btn_back, "field 'backButton'");
    view = finder.findRequiredView(source, R.id.btn_left, "field 'leftBack'");
    target.leftBack = finder.castView(view, R.id.btn_left, "field 'leftBack'");
    view = finder.findRequiredView(source, R.id.title_youzan_webview, "field 'titleLinearLayout'");
    target.titleLinearLayout = finder.castView(view, R.id.title_youzan_webview, "field 'titleLinearLayout'");
    view = finder.findRequiredView(source, R.id.frame_loading, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.frame_loading, "field 'loadingLayout'");
  }

  /**
   * Clears every bound field, so the fragment must not use these views after unbinding.
   */
  @Override public void unbind(T target) {
    target.webView = null;
    target.titleTextView = null;
    target.succcessLayout = null;
    target.backButton = null;
    target.leftBack = null;
    target.titleLinearLayout = null;
    target.loadingLayout = null;
  }
}
