/*
 * Implements the ButterKnife Unbinder for SymptomMethodActivity. The constructor finds each
 * annotated view in source by id and stores it in the activity's matching field, and unbind sets
 * those same fields and the target to null. Fields not annotated with BindView, such as the
 * adapter, header and footer, are left untouched.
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
import com.telvenor.widget.CustomVideoView;
import com.telvenor.widget.HFTitleBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class SymptomMethodActivity_ViewBinding<T extends SymptomMethodActivity> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType throws if an id is absent or its view is not of the given class; the
   * quoted field name appears in that error.
   */
  @UiThread
  public SymptomMethodActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HFTitleBar.class);
    target.titleBar1 = Utils.findRequiredViewAsType(source, R.id.title_bar1, "field 'titleBar1'", HFTitleBar.class);
    target.methodListView = Utils.findRequiredViewAsType(source, R.id.list_symptom_method, "field 'methodListView'", ExpandableListView.class);
    target.titleLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_title, "field 'titleLinearLayout'", LinearLayout.class);
    target.listLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_list, "field 'listLinearLayout'", LinearLayout.class);
    target.upButton = Utils.findRequiredViewAsType(source, R.id.btn_up, "field 'upButton'", ImageButton.class);
    target.collectCheckBox = Utils.findRequiredViewAsType(source, R.id.check_collect, "field 'collectCheckBox'", CheckBox.class);
    target.refreshFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'refreshFrame'", PtrClassicFrameLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", CustomVideoView.class);
    target.methodRelativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_method, "field 'methodRelativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.titleBar1 = null;
    target.methodListView = null;
    target.titleLinearLayout = null;
    target.listLinearLayout = null;
    target.upButton = null;
    target.collectCheckBox = null;
    target.refreshFrame = null;
    target.videoView = null;
    target.methodRelativeLayout = null;

    // Clearing target is what lets a repeated unbind be detected above.
    this.target = null;
  }
}
