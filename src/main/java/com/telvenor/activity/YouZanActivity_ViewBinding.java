/*
 * Binds the activity's annotated fields and back-button click, Butter Knife style: the constructor
 * looks up each required view by id, casts it into the matching field, and wires the back button
 * to onBackButtonPressed. unbind reverses this by nulling the fields and detaching the listener.
 * The required lookups throw if the layout lacks one of the ids.
 */
package com.telvenor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.HFTitleBar;
import com.youzan.androidsdk.basic.YouzanBrowser;

public class YouZanActivity_ViewBinding<T extends YouZanActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View backButtonView;

  @UiThread
  public YouZanActivity_ViewBinding(final T target, View view) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(view, R.id.webview, "field 'webView'", YouzanBrowser.class);
    target.titleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'titleBar'", HFTitleBar.class);
    target.successLayout = Utils.findRequiredViewAsType(view, R.id.relative_success, "field 'successLayout'", RelativeLayout.class);
    // One lookup serves both the field and the click method, so the description names both for the
    // error message.
    View backView = Utils.findRequiredView(view, R.id.btn_back, "field 'backButton' and method 'onBackButtonPressed'");
    target.backButton = Utils.castView(backView, R.id.btn_back, "field 'backButton'", Button.class);
    backButtonView = backView;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so rapid taps
    // do not close the screen twice.
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackButtonPressed();
      }
    });
    target.serviceTextView = Utils.findRequiredViewAsType(view, R.id.text_service, "field 'serviceTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Target is cleared at the end of this method, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.titleBar = null;
    target.successLayout = null;
    target.backButton = null;
    target.serviceTextView = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;

    this.target = null;
  }
}
