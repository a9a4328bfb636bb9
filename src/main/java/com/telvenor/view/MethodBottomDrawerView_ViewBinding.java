/*
 * Binds the twenty-three views of a MethodBottomDrawerView with ButterKnife: the drawer, its
 * handle states, the calendar with its navigation and the five day labels. The constructor fills
 * every field from source in one pass. unbind nulls the same fields and drops the target, and
 * after that the binding throws if used again. Each lookup throws IllegalStateException, naming
 * the field, when the id is absent or the view has the wrong type. The first failure therefore
 * stops the binding, and the fields bound before it stay set.
 */
package com.telvenor.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.HFButton;
import com.telvenor.widget.SignCalendar;
import com.telvenor.widget.WrappingSlidingDrawer;

public class MethodBottomDrawerView_ViewBinding<T extends MethodBottomDrawerView> implements Unbinder {
  /**
   * This is non-null from construction until unbind, which is the only place that clears it.
   */
  protected T target;

  /**
   * Construct this with the view the drawer's layout was inflated into. Every id below must exist
   * under source.
   */
  @UiThread public MethodBottomDrawerView_ViewBinding(final T target, View source) {
    this.target = target;
    // There is no cast here, so bgFrameLayout takes the found view as a plain View.
    target.bgFrameLayout = Utils.findRequiredView(source, R.id.frame_bg, "field 'bgFrameLayout'");
    // findRequiredViewAsType does the lookup and the type check in one call. It throws like the
    // two-step form when the id is missing or the class does not match.
    target.slidingDrawer = Utils.findRequiredViewAsType(source, R.id.slidingdrawer, "field 'slidingDrawer'", WrappingSlidingDrawer.class);
    target.handleLayout = Utils.findRequiredViewAsType(source, R.id.frame_handle, "field 'handleLayout'", FrameLayout.class);
    target.subscribeButton = Utils.findRequiredViewAsType(source, R.id.btn_add_habit, "field 'subscribeButton'", Button.class);
    target.subStateLayout = Utils.findRequiredViewAsType(source, R.id.relative_handle, "field 'subStateLayout'", RelativeLayout.class);
    target.firstTipTextView = Utils.findRequiredViewAsType(source, R.id.text_first_tips, "field 'firstTipTextView'", TextView.class);
    target.openedHandleLayout = Utils.findRequiredViewAsType(source, R.id.relative_opened, "field 'openedHandleLayout'", RelativeLayout.class);
    target.tipsCheckBox = Utils.findRequiredViewAsType(source, R.id.check_icon, "field 'tipsCheckBox'", CheckBox.class);
    target.handleTitleTextView = Utils.findRequiredViewAsType(source, R.id.text_open_title, "field 'handleTitleTextView'", TextView.class);
    target.handleTipsTextView = Utils.findRequiredViewAsType(source, R.id.text_open_tips, "field 'handleTipsTextView'", TextView.class);
    target.handleCalendarLayout = Utils.findRequiredViewAsType(source, R.id.layout_calendar, "field 'handleCalendarLayout'", LinearLayout.class);
    target.finishCheckBox = Utils.findRequiredViewAsType(source, R.id.check_box_finish, "field 'finishCheckBox'", CheckBox.class);
    target.calendar = Utils.findRequiredViewAsType(source, R.id.calendar, "field 'calendar'", SignCalendar.class);
    target.leftButton = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'leftButton'", ImageButton.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'rightButton'", ImageButton.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'dateTextView'", TextView.class);
    target.settingButton = Utils.findRequiredViewAsType(source, R.id.btn_setting, "field 'settingButton'", HFButton.class);
    // HFIconButton is resolved from this package, while HFButton above comes from the widget
    // package.
    target.shareButton = Utils.findRequiredViewAsType(source, R.id.btn_share_effort, "field 'shareButton'", HFIconButton.class);
    // The five day labels bind in order from text_day1 to text_day5, so each field matches its
    // numbered id.
    target.day1TextView = Utils.findRequiredViewAsType(source, R.id.text_day1, "field 'day1TextView'", TextView.class);
    target.day2TextView = Utils.findRequiredViewAsType(source, R.id.text_day2, "field 'day2TextView'", TextView.class);
    target.day3TextView = Utils.findRequiredViewAsType(source, R.id.text_day3, "field 'day3TextView'", TextView.class);
    target.day4TextView = Utils.findRequiredViewAsType(source, R.id.text_day4, "field 'day4TextView'", TextView.class);
    target.day5TextView = Utils.findRequiredViewAsType(source, R.id.text_day5, "field 'day5TextView'", TextView.class);
  }

  /**
   * An override of unbind in a subclass must call this, or these fields keep their views.
   */
  @CallSuper @Override public void unbind() {
    T target = this.target;
    // Calling unbind a second time reaches this throw, because target was nulled by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.bgFrameLayout = null;
    target.slidingDrawer = null;
    target.handleLayout = null;
    target.subscribeButton = null;
    target.subStateLayout = null;
    target.firstTipTextView = null;
    target.openedHandleLayout = null;
    target.tipsCheckBox = null;
    target.handleTitleTextView = null;
    target.handleTipsTextView = null;
    target.handleCalendarLayout = null;
    target.finishCheckBox = null;
    target.calendar = null;
    target.leftButton = null;
    target.rightButton = null;
    target.dateTextView = null;
    target.settingButton = null;
    target.shareButton = null;
    target.day1TextView = null;
    target.day2TextView = null;
    target.day3TextView = null;
    target.day4TextView = null;
    target.day5TextView = null;
    // The target is dropped last, after every field is cleared, so a repeat call is caught by the
    // null check.
    this.target = null;
  }
}
