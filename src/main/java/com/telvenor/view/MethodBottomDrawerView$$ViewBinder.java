package com.telvenor.view;

import butterknife.ButterKnife;

import com.telvenor.R;

/**
 * The target fields are assigned directly, so the bound fields in MethodBottomDrawerView cannot be
 * private.
 */
public class MethodBottomDrawerView$$ViewBinder<T extends MethodBottomDrawerView> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields are assigned in the order listed; none may be read by the target before bind returns,
   * which is why the constructor binds before initialising.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each findRequiredView fails binding if the layout lacks that id, so every id here must exist
    // in method_bottom_drawer.
    target.bgFrameLayout = finder.findRequiredView(source, R.id.frame_bg, "field 'bgFrameLayout'");
    // castView casts to the field's declared type; a view of another type in the layout fails at
    // bind time, naming the field in the message.
    target.slidingDrawer = finder.castView(finder.findRequiredView(source, R.id.slidingdrawer, "field 'slidingDrawer'"), R.id.slidingdrawer, "field 'slidingDrawer'");
    target.handleLayout = finder.castView(finder.findRequiredView(source, R.id.frame_handle, "field 'handleLayout'"), R.id.frame_handle, "field 'handleLayout'");
    target.subscribeButton = finder.castView(finder.findRequiredView(source, R.id.btn_add_habit, "field 'subscribeButton'"), R.id.btn_add_habit, "field 'subscribeButton'");
    target.subStateLayout = finder.castView(finder.findRequiredView(source, R.id.relative_handle, "field 'subStateLayout'"), R.id.relative_handle, "field 'subStateLayout'");
    target.firstTipTextView = finder.castView(finder.findRequiredView(source, R.id.text_first_tips, "field 'firstTipTextView'"), R.id.text_first_tips, "field 'firstTipTextView'");
    target.openedHandleLayout = finder.castView(finder.findRequiredView(source, R.id.relative_opened, "field 'openedHandleLayout'"), R.id.relative_opened, "field 'openedHandleLayout'");
    target.tipsCheckBox = finder.castView(finder.findRequiredView(source, R.id.check_icon, "field 'tipsCheckBox'"), R.id.check_icon, "field 'tipsCheckBox'");
    target.handleTitleTextView = finder.castView(finder.findRequiredView(source, R.id.text_open_title, "field 'handleTitleTextView'"), R.id.text_open_title, "field 'handleTitleTextView'");
    target.handleTipsTextView = finder.castView(finder.findRequiredView(source, R.id.text_open_tips, "field 'handleTipsTextView'"), R.id.text_open_tips, "field 'handleTipsTextView'");
    target.handleCalendarLayout = finder.castView(finder.findRequiredView(source, R.id.layout_calendar, "field 'handleCalendarLayout'"), R.id.layout_calendar, "field 'handleCalendarLayout'");
    target.finishCheckBox = finder.castView(finder.findRequiredView(source, R.id.check_box_finish, "field 'finishCheckBox'"), R.id.check_box_finish, "field 'finishCheckBox'");
    target.calendar = finder.castView(finder.findRequiredView(source, R.id.calendar, "field 'calendar'"), R.id.calendar, "field 'calendar'");
    target.leftButton = finder.castView(finder.findRequiredView(source, R.id.btn_left, "field 'leftButton'"), R.id.btn_left, "field 'leftButton'");
    target.rightButton = finder.castView(finder.findRequiredView(source, R.id.btn_right, "field 'rightButton'"), R.id.btn_right, "field 'rightButton'");
    target.dateTextView = finder.castView(finder.findRequiredView(source, R.id.text_date, "field 'dateTextView'"), R.id.text_date, "field 'dateTextView'");
    target.settingButton = finder.castView(finder.findRequiredView(source, R.id.btn_setting, "field 'settingButton'"), R.id.btn_setting, "field 'settingButton'");
    // shareButton is bound like the rest, so R.id.btn_share_effort must be present and be an
    // HFIconButton.
    target.shareButton = finder.castView(finder.findRequiredView(source, R.id.btn_share_effort, "field 'shareButton'"), R.id.btn_share_effort, "field 'shareButton'");
    target.day1TextView = finder.castView(finder.findRequiredView(source, R.id.text_day1, "field 'day1TextView'"), R.id.text_day1, "field 'day1TextView'");
    target.day2TextView = finder.castView(finder.findRequiredView(source, R.id.text_day2, "field 'day2TextView'"), R.id.text_day2, "field 'day2TextView'");
    target.day3TextView = finder.castView(finder.findRequiredView(source, R.id.text_day3, "field 'day3TextView'"), R.id.text_day3, "field 'day3TextView'");
    target.day4TextView = finder.castView(finder.findRequiredView(source, R.id.text_day4, "field 'day4TextView'"), R.id.text_day4, "field 'day4TextView'");
    target.day5TextView = finder.castView(finder.findRequiredView(source, R.id.text_day5, "field 'day5TextView'"), R.id.text_day5, "field 'day5TextView'");
  }

  /**
   * Nulls every bound field so the target stops holding views; calling any init or refresh method
   * after this would dereference null.
   */
  @Override public void unbind(T target) {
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
  }
}
