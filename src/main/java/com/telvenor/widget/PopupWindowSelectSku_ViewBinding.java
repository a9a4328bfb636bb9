/*
 * A Butter Knife binding for PopupWindowSelectSku. The constructor looks up each annotated view by
 * ID in the inflated content and assigns it directly to the popup's package-visible fields, and
 * unbind nulls those fields and forgets the popup. The IDs and field names here must stay in step
 * with the @BindView annotations in PopupWindowSelectSku.
 */
package com.telvenor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

/**
 * The type parameter lets the same binding be used for subclasses of the popup.
 */
public class PopupWindowSelectSku_ViewBinding<T extends PopupWindowSelectSku> implements Unbinder {
  protected T target;

  /**
   * Must be called on the UI thread, with source set to the popup's content view, so every ID
   * below can be found in it.
   */
  @UiThread
  public PopupWindowSelectSku_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the ID is missing from source or the view has a different
    // type, and the quoted text names the field in that error.
    target.bgLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_bg, "field 'bgLinearLayout'", LinearLayout.class);
    target.goodsNameTextView = Utils.findRequiredViewAsType(source, R.id.text_goods_name, "field 'goodsNameTextView'", TextView.class);
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.text_price, "field 'priceTextView'", TextView.class);
    target.parentLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_parent, "field 'parentLinearLayout'", LinearLayout.class);
    target.skuLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_sku, "field 'skuLinearLayout'", LinearLayout.class);
    target.chooseGoodsCountView = Utils.findRequiredViewAsType(source, R.id.view_choose_count, "field 'chooseGoodsCountView'", ChooseGoodsCountView.class);
    target.messageView = Utils.findRequiredViewAsType(source, R.id.view_message, "field 'messageView'", LeaveMessageView.class);
    target.addCartButton = Utils.findRequiredViewAsType(source, R.id.btn_add_cart, "field 'addCartButton'", Button.class);
    target.buyButton = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'buyButton'", Button.class);
    target.addCartButton1 = Utils.findRequiredViewAsType(source, R.id.btn_add_cart1, "field 'addCartButton1'", Button.class);
    target.buyButton1 = Utils.findRequiredViewAsType(source, R.id.btn_buy1, "field 'buyButton1'", Button.class);
    target.serviceButton = Utils.findRequiredViewAsType(source, R.id.btn_service, "field 'serviceButton'", Button.class);
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.text_message, "field 'messageTextView'", TextView.class);
    target.loadingFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_loading, "field 'loadingFrameLayout'", FrameLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.hf_loading, "field 'loading'", Loading.class);
    target.buyLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_buy, "field 'buyLinearLayout'", LinearLayout.class);
    // lineView is declared as a plain View, so it is looked up without a type cast.
    target.lineView = Utils.findRequiredView(source, R.id.view_line, "field 'lineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bgLinearLayout = null;
    target.goodsNameTextView = null;
    target.priceTextView = null;
    target.parentLinearLayout = null;
    target.skuLinearLayout = null;
    target.chooseGoodsCountView = null;
    target.messageView = null;
    target.addCartButton = null;
    target.buyButton = null;
    target.addCartButton1 = null;
    target.buyButton1 = null;
    target.serviceButton = null;
    target.messageTextView = null;
    target.loadingFrameLayout = null;
    target.loading = null;
    target.buyLinearLayout = null;
    target.lineView = null;

    // Dropping the reference stops the binding from keeping the popup alive and makes a repeated
    // unbind detectable.
    this.target = null;
  }
}
