/*
 * Assigns TestResultActivity's five view fields from views found by id in the given source view,
 * and sets them back to null on unbind. Each lookup is required and typed, so a missing id or a
 * view of the wrong class fails while this object is being constructed rather than later when the
 * field is used.
 */
package com.telvenor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.HFTitleBar;

public class TestResultActivity_ViewBinding<T extends TestResultActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TestResultActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HFTitleBar.class);
    target.retestButton = Utils.findRequiredViewAsType(source, R.id.btn_retest, "field 'retestButton'", Button.class);
    target.shareButton = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'shareButton'", Button.class);
    target.testResultWebView = Utils.findRequiredViewAsType(source, R.id.web_test_result, "field 'testResultWebView'", WebView.class);
    target.bottomFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_bottom, "field 'bottomFrameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.retestButton = null;
    target.shareButton = null;
    target.testResultWebView = null;
    target.bottomFrameLayout = null;

    this.target = null;
  }
}
