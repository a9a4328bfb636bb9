/*
 * Copies the article screen's title bar, expandable article list, leave-message button, cart and
 * share text views, favourite check box and bottom bar from the inflated layout into the target
 * activity's fields, and clears them again on unbind. Each lookup is required, so a missing id or
 * a view of another type fails at construction with the quoted field name in the message.
 */
package com.telvenor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.HFTitleBar;

public class ArticleActivity_ViewBinding<T extends ArticleActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ArticleActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HFTitleBar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_article, "field 'listView'", ExpandableListView.class);
    target.leaveMessageButton = Utils.findRequiredViewAsType(source, R.id.btn_leave_message, "field 'leaveMessageButton'", Button.class);
    target.cartTextView = Utils.findRequiredViewAsType(source, R.id.text_cart, "field 'cartTextView'", TextView.class);
    target.favoriteCheckBox = Utils.findRequiredViewAsType(source, R.id.check_favorite, "field 'favoriteCheckBox'", CheckBox.class);
    target.shareTextView = Utils.findRequiredViewAsType(source, R.id.text_share, "field 'shareTextView'", TextView.class);
    target.bottomLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_bottom, "field 'bottomLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target once lets a second unbind be detected: the first call nulls this.target, so
    // any later call throws instead of clearing the fields twice.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.listView = null;
    target.leaveMessageButton = null;
    target.cartTextView = null;
    target.favoriteCheckBox = null;
    target.shareTextView = null;
    target.bottomLinearLayout = null;

    this.target = null;
  }
}
