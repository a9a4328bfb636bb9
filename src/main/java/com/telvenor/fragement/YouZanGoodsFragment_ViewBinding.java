/*
 * Looks up each view of YouZanGoodsFragment's layout by id in the constructor and stores it in the
 * fragment's matching field, cast to that field's type; unbind sets the same fields back to null.
 * The constructor runs on the UI thread with the fragment's root view as source. unbind may run
 * only once, since a second call throws.
 */
package com.telvenor.fragement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.HFButton;

/**
 * Binds each annotated field of YouZanGoodsFragment to its view by id.
 */
public class YouZanGoodsFragment_ViewBinding<T extends YouZanGoodsFragment> implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  @UiThread public YouZanGoodsFragment_ViewBinding(final T target, View source) {
    this.target = target;
    View view;
    // findRequiredView throws if the layout lacks the id, so every id here must exist in
    // fragment_youzan_webview.
    view = Utils.findRequiredView(source, R.id.webview, "field 'webView'");
    // castView throws if the view found under the id is not of the field's type, e.g. if
    // R.id.webview were not a WebView.
    target.webView = Utils.castView(view, R.id.webview, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.text_title, "field 'titleTextView'");
    target.titleTextView = Utils.castView(view, R.id.text_title, "field 'titleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relative_success, "field 'succcessLayout'");
    target.succcessLayout = Utils.castView(view, R.id.relative_success, "field 'succcessLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'backButton'");
    // The view at btn_back must be the app's HFButton widget, or the cast fails.
    target.backButton = Utils.castView(view, R.id.btn_back, "field 'backButton'", HFButton.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'leftBack'");
    target.leftBack = Utils.castView(view, R.id.btn_left, "field 'leftBack'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_youzan_webview, "field 'titleLinearLayout'");
    target.titleLinearLayout = Utils.castView(view, R.id.title_youzan_webview, "field 'titleLinearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.frame_loading, "field 'loadingLayout'");
    target.loadingLayout = Utils.castView(view, R.id.frame_loading, "field 'loadingLayout'", FrameLayout.class);
  }

  /**
   * Clears every bound field, so the fragment must not use these views after unbinding.
   */
  @CallSuper @Override public void unbind() {
    T target = this.target;
    // A second unbind fails here rather than quietly clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.webView = null;
    target.titleTextView = null;
    target.succcessLayout = null;
    target.backButton = null;
    target.leftBack = null;
    target.titleLinearLayout = null;
    target.loadingLayout = null;
    // Dropping the reference releases the fragment and arms the check above for any later call.
    this.target = null;
  }
}
