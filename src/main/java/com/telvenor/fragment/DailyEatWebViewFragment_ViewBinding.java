/*
 * ButterKnife binding that finds the web_daily_eat WebView in the source view and assigns it to
 * the fragment's solarWebView field, throwing if it is absent. unbind clears the field and the
 * target, and a repeated unbind throws IllegalStateException.
 */
package com.telvenor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class DailyEatWebViewFragment_ViewBinding<T extends DailyEatWebViewFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DailyEatWebViewFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.solarWebView = Utils.findRequiredViewAsType(source, R.id.web_daily_eat, "field 'solarWebView'", WebView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.solarWebView = null;

    this.target = null;
  }
}
