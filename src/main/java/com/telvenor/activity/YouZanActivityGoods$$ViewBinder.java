package com.telvenor.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvenor.R;
import com.telvenor.widget.HFButton;

/**
 * Each of the four ids is required: findRequiredView throws if the layout lacks one.
 */
public class YouZanActivityGoods$$ViewBinder<T extends com.telvenor.activity.YouZanActivityGoods> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.text_title, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.text_title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.relative_success, "field 'succcessLayout'");
    target.succcessLayout = finder.castView(view, R.id.relative_success, "field 'succcessLayout'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'backButton'");
    target.backButton = finder.castView(view, R.id.btn_back, "field 'backButton'");
  }

  /**
   * Once these fields are cleared, the null checks on webView in loadUrl and onDestroy skip it.
   */
  @Override public void unbind(T target) {
    target.webView = null;
    target.titleTextView = null;
    target.succcessLayout = null;
    target.backButton = null;
  }
}
