/*
 * Assigns the webView field of an ArticleHeader from a view tree by id and clears it on unbind;
 * the lookup throws when the id is absent, and a second unbind throws because the target is
 * already cleared.
 */
package com.telvenor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class ArticleHeader_ViewBinding<T extends ArticleHeader> implements Unbinder {
  protected T target;

  @UiThread
  public ArticleHeader_ViewBinding(T target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;

    this.target = null;
  }
}
