/*
 * Assigns SearchActivity's eight view fields from the inflated layout by id, and releases them on
 * unbind, through ButterKnife's Unbinder. Each lookup requires the view to exist with the declared
 * type, including the FlowLayout that holds the hot words. After unbind the fields and target are
 * null, and any later unbind throws IllegalStateException.
 */
package com.telvenor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.FlowLayout;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchActivity_ViewBinding(T target, View source) {
    // target is kept so that unbind can clear the same fields; once it is null, the bindings count
    // as released.
    this.target = target;

    // The quoted field names are used only in the exception that findRequiredViewAsType throws
    // when a view is missing or has another type. Such a failure stops the constructor, so no
    // field after it is bound.
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'searchEditText'", EditText.class);
    target.searchTextView = Utils.findRequiredViewAsType(source, R.id.text_search, "field 'searchTextView'", TextView.class);
    target.backImageButton = Utils.findRequiredViewAsType(source, R.id.img_left, "field 'backImageButton'", ImageButton.class);
    target.searchRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_search, "field 'searchRecyclerView'", RecyclerView.class);
    target.cartButton = Utils.findRequiredViewAsType(source, R.id.btn_cart, "field 'cartButton'", ImageButton.class);
    target.hotLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_hot, "field 'hotLinearLayout'", LinearLayout.class);
    target.nullLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_null, "field 'nullLinearLayout'", LinearLayout.class);
    target.hotFlowLayout = Utils.findRequiredViewAsType(source, R.id.flow_hot, "field 'hotFlowLayout'", FlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every view field drops the activity's references to the views, so no view is reached
    // through them after unbind.
    target.searchEditText = null;
    target.searchTextView = null;
    target.backImageButton = null;
    target.searchRecyclerView = null;
    target.cartButton = null;
    target.hotLinearLayout = null;
    target.nullLinearLayout = null;
    target.hotFlowLayout = null;

    this.target = null;
  }
}
