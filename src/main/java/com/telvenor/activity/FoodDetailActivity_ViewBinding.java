/*
 * Binds FoodDetailActivity's seven view fields from the source view by id and nulls them in
 * unbind. Each lookup is required and typed, so a missing id or a mismatched view class fails when
 * binding rather than on first use.
 */
package com.telvenor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.HFTitleBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class FoodDetailActivity_ViewBinding<T extends FoodDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FoodDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup casts to the declared class. PtrClassicFrameLayout must match R.id.ptr_frame
    // exactly for the refresh calls in the activity to work.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HFTitleBar.class);
    target.foodListView = Utils.findRequiredViewAsType(source, R.id.list_food, "field 'foodListView'", ExpandableListView.class);
    target.titleLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_title, "field 'titleLinearLayout'", LinearLayout.class);
    target.foodRelativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_food, "field 'foodRelativeLayout'", RelativeLayout.class);
    target.collectCheckBox = Utils.findRequiredViewAsType(source, R.id.check_collect, "field 'collectCheckBox'", CheckBox.class);
    target.upButton = Utils.findRequiredViewAsType(source, R.id.btn_up, "field 'upButton'", ImageButton.class);
    target.refreshFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'refreshFrame'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is cleared at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these assignments the activity's view fields are null, so callbacks arriving after
    // teardown must not touch them.
    target.titleBar = null;
    target.foodListView = null;
    target.titleLinearLayout = null;
    target.foodRelativeLayout = null;
    target.collectCheckBox = null;
    target.upButton = null;
    target.refreshFrame = null;

    this.target = null;
  }
}
