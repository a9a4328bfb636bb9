/*
 * Connects the goods web screen's web view, title text, success layout and back button to views of
 * an inflated layout, and nulls them in unbind. The constructor works through the ids in order,
 * and unbind may only be called once.
 */
package com.telvenor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.HFButton;

/**
 * Each of the four ids is required: findRequiredView throws if the layout lacks one.
 */
public class YouZanActivityGoods_ViewBinding<T extends com.telvenor.activity.YouZanActivityGoods> implements Unbinder {
  /**
   * Kept until unbind, which clears it so a later call is detected as a repeat.
   */
  protected T target;

  /**
   * Lookups are under source. A view of the wrong type, such as a plain button at btn_back, fails
   * its cast.
   */
  @UiThread public YouZanActivityGoods_ViewBinding(final T target, View source) {
    this.target = target;
    View view;
    view = Utils.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = Utils.castView(view, R.id.webview, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.text_title, "field 'titleTextView'");
    target.titleTextView = Utils.castView(view, R.id.text_title, "field 'titleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relative_success, "field 'succcessLayout'");
    target.succcessLayout = Utils.castView(view, R.id.relative_success, "field 'succcessLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'backButton'");
    // backButton must be the app's HFButton, not just any Button.
    target.backButton = Utils.castView(view, R.id.btn_back, "field 'backButton'", HFButton.class);
  }

  /**
   * Once these fields are cleared, the null checks on webView in loadUrl and onDestroy skip it.
   */
  @CallSuper @Override public void unbind() {
    T target = this.target;
    // Only the first unbind passes this check, and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.webView = null;
    target.titleTextView = null;
    target.succcessLayout = null;
    target.backButton = null;
    // After this the binding no longer references the activity.
    this.target = null;
  }
}
