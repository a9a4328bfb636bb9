/*
 * Fills HomeHeader's @BindView fields from an inflated view and clears them again on unbind. The
 * constructor looks up each field's view by id and assigns it to the target; unbind sets the same
 * fields to null and then drops the target. The fields covered here must match those declared on
 * HomeHeader: a field added there needs both a lookup in the constructor and a null assignment in
 * unbind. Construction comes first, and unbind can succeed only once per instance.
 */
package com.telvenor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

/**
 * The type bound lets a subclass of HomeHeader be bound through this class for the fields it
 * inherits.
 */
public class HomeHeader_ViewBinding<T extends HomeHeader> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as its already-cleared marker.
   */
  protected T target;

  @UiThread
  public HomeHeader_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view is not of the
    // given class, and the quoted field name goes into that error. Every lookup below follows the
    // same rule, so header_home must contain each of these ids with a matching view type.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", CusConvenientBanner.class);
    target.dailyFrame = Utils.findRequiredViewAsType(source, R.id.frame_daily, "field 'dailyFrame'", FrameLayout.class);
    target.yearImageView = Utils.findRequiredViewAsType(source, R.id.img_lunar_year, "field 'yearImageView'", ImageView.class);
    target.dayTextView = Utils.findRequiredViewAsType(source, R.id.text_day, "field 'dayTextView'", TextView.class);
    target.yearMonthTextView = Utils.findRequiredViewAsType(source, R.id.text_year_month, "field 'yearMonthTextView'", TextView.class);
    target.lunarMonthTextView = Utils.findRequiredViewAsType(source, R.id.text_lunar_month, "field 'lunarMonthTextView'", TextView.class);
    target.lunarDayTextView = Utils.findRequiredViewAsType(source, R.id.text_lunar_day, "field 'lunarDayTextView'", TextView.class);
    target.yiTextView = Utils.findRequiredViewAsType(source, R.id.text_yi, "field 'yiTextView'", TextView.class);
    target.jiTextView = Utils.findRequiredViewAsType(source, R.id.text_ji, "field 'jiTextView'", TextView.class);
    target.eatFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_eat, "field 'eatFrameLayout'", FrameLayout.class);
    target.methodFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_method, "field 'methodFrameLayout'", FrameLayout.class);
    target.eatTitleTextView = Utils.findRequiredViewAsType(source, R.id.text_eat_title, "field 'eatTitleTextView'", TextView.class);
    target.eatContentTextView = Utils.findRequiredViewAsType(source, R.id.text_eat_content, "field 'eatContentTextView'", TextView.class);
    target.methodTitleTextView = Utils.findRequiredViewAsType(source, R.id.text_method_title, "field 'methodTitleTextView'", TextView.class);
    target.methodImageView = Utils.findRequiredViewAsType(source, R.id.img_method, "field 'methodImageView'", ImageView.class);
    target.eatImageView = Utils.findRequiredViewAsType(source, R.id.img_eat, "field 'eatImageView'", ImageView.class);
    target.weatherLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_weather, "field 'weatherLinearLayout'", LinearLayout.class);
    target.weatherImageView = Utils.findRequiredViewAsType(source, R.id.img_weather, "field 'weatherImageView'", ImageView.class);
    target.temperatureTextView = Utils.findRequiredViewAsType(source, R.id.text_temperature, "field 'temperatureTextView'", TextView.class);
    target.cityTextView = Utils.findRequiredViewAsType(source, R.id.text_city, "field 'cityTextView'", TextView.class);
    target.solarTextView = Utils.findRequiredViewAsType(source, R.id.text_solar_term, "field 'solarTextView'", TextView.class);
    target.healthLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_health, "field 'healthLinearLayout'", LinearLayout.class);
    target.familyLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_family, "field 'familyLinearLayout'", LinearLayout.class);
    target.healthTextView = Utils.findRequiredViewAsType(source, R.id.text_health, "field 'healthTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // pauseBanner and startBanner check banner for null, so they do nothing after this; the other
    // HomeHeader setters read their fields without that check.
    target.banner = null;
    target.dailyFrame = null;
    target.yearImageView = null;
    target.dayTextView = null;
    target.yearMonthTextView = null;
    target.lunarMonthTextView = null;
    target.lunarDayTextView = null;
    target.yiTextView = null;
    target.jiTextView = null;
    target.eatFrameLayout = null;
    target.methodFrameLayout = null;
    target.eatTitleTextView = null;
    target.eatContentTextView = null;
    target.methodTitleTextView = null;
    target.methodImageView = null;
    target.eatImageView = null;
    target.weatherLinearLayout = null;
    target.weatherImageView = null;
    target.temperatureTextView = null;
    target.cityTextView = null;
    target.solarTextView = null;
    target.healthLinearLayout = null;
    target.familyLinearLayout = null;
    target.healthTextView = null;

    // Dropping the target releases the header and arms the check above for any later call.
    this.target = null;
  }
}
