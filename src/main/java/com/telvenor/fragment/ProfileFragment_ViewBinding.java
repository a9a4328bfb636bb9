/*
 * Wires the views of the profile layout into the fields of a ProfileFragment and later clears
 * them. The constructor looks up each view by resource id in the inflated source view and assigns
 * it to the matching field of the target. unbind sets every one of those fields to null and then
 * drops the target. The intended order is construction once with the inflated root, then one
 * unbind; after that the fragment keeps no references to the views of the layout.
 */
package com.telvenor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.HFOptionView;
import com.telvenor.widget.HFTitleBar;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * The type parameter lets a subclass of ProfileFragment use the same binding. target stays
 * non-null from construction until unbind, and unbind uses null as its already-cleared marker.
 */
public class ProfileFragment_ViewBinding<T extends ProfileFragment> implements Unbinder {
  protected T target;

  /**
   * Must run on the UI thread, with source being the root of the inflated layout. Each lookup
   * throws if the id is absent or the view is not of the given class, and the quoted field text is
   * what that error names. A layout missing any of these ids therefore fails here instead of
   * leaving a null field to fail later.
   */
  @UiThread
  public ProfileFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HFTitleBar.class);
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'avatarImageView'", RoundedImageView.class);
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'loginButton'", Button.class);
    target.headerLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_header, "field 'headerLinearLayout'", LinearLayout.class);
    target.myTizhiOptionView = Utils.findRequiredViewAsType(source, R.id.option_my, "field 'myTizhiOptionView'", HFOptionView.class);
    target.diseaseOptionView = Utils.findRequiredViewAsType(source, R.id.option_disease, "field 'diseaseOptionView'", HFOptionView.class);
    target.familyOptionView = Utils.findRequiredViewAsType(source, R.id.option_family, "field 'familyOptionView'", HFOptionView.class);
    target.menstruationOptionView = Utils.findRequiredViewAsType(source, R.id.option_menstruation, "field 'menstruationOptionView'", HFOptionView.class);
    target.favoriteOptionView = Utils.findRequiredViewAsType(source, R.id.option_favorite, "field 'favoriteOptionView'", HFOptionView.class);
    target.orderOptionView = Utils.findRequiredViewAsType(source, R.id.option_order, "field 'orderOptionView'", HFOptionView.class);
    target.suggestionOptionView = Utils.findRequiredViewAsType(source, R.id.option_suggestion, "field 'suggestionOptionView'", HFOptionView.class);
    target.interestOptionView = Utils.findRequiredViewAsType(source, R.id.option_interest, "field 'interestOptionView'", HFOptionView.class);
    target.settingOptionView = Utils.findRequiredViewAsType(source, R.id.option_setting, "field 'settingOptionView'", HFOptionView.class);
    target.loveOptionView = Utils.findRequiredViewAsType(source, R.id.option_love, "field 'loveOptionView'", HFOptionView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.titleFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_title, "field 'titleFrameLayout'", FrameLayout.class);
    target.orderLayout = Utils.findRequiredViewAsType(source, R.id.relative_order, "field 'orderLayout'", RelativeLayout.class);
    target.cartLayout = Utils.findRequiredViewAsType(source, R.id.relative_cart, "field 'cartLayout'", RelativeLayout.class);
    target.couponLayout = Utils.findRequiredViewAsType(source, R.id.relative_coupon, "field 'couponLayout'", RelativeLayout.class);
    target.creditLayout = Utils.findRequiredViewAsType(source, R.id.relative_credit, "field 'creditLayout'", RelativeLayout.class);
    target.giftTextView = Utils.findRequiredViewAsType(source, R.id.text_order_gift, "field 'giftTextView'", TextView.class);
    target.cartTextView = Utils.findRequiredViewAsType(source, R.id.text_cart, "field 'cartTextView'", TextView.class);
    target.vipTextView = Utils.findRequiredViewAsType(source, R.id.text_vip, "field 'vipTextView'", TextView.class);
    target.cartCountTextView = Utils.findRequiredViewAsType(source, R.id.text_cart_count, "field 'cartCountTextView'", TextView.class);
    target.couponCountTextView = Utils.findRequiredViewAsType(source, R.id.text_coupon_count, "field 'couponCountTextView'", TextView.class);
  }

  /**
   * Subclasses that override this must call the super method, as CallSuper requires. A second call
   * throws IllegalStateException because the first one left target null.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local so that the null check and the clearing below work on one
    // reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field assigned in the constructor is set to null here. A binding added there must be
    // added here too, or the fragment keeps a stale view after its layout is gone.
    target.titleBar = null;
    target.avatarImageView = null;
    target.loginButton = null;
    target.headerLinearLayout = null;
    target.myTizhiOptionView = null;
    target.diseaseOptionView = null;
    target.familyOptionView = null;
    target.menstruationOptionView = null;
    target.favoriteOptionView = null;
    target.orderOptionView = null;
    target.suggestionOptionView = null;
    target.interestOptionView = null;
    target.settingOptionView = null;
    target.loveOptionView = null;
    target.scrollView = null;
    target.titleFrameLayout = null;
    target.orderLayout = null;
    target.cartLayout = null;
    target.couponLayout = null;
    target.creditLayout = null;
    target.giftTextView = null;
    target.cartTextView = null;
    target.vipTextView = null;
    target.cartCountTextView = null;
    target.couponCountTextView = null;

    // Clearing target last is what makes the check above reject a repeated unbind.
    this.target = null;
  }
}
