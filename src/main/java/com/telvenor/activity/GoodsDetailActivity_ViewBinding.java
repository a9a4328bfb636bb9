/*
 * Connects a GoodsDetailActivity to twelve views from its layout, and later disconnects them. The
 * constructor looks up each view by resource id inside the given source view, checks its type and
 * stores it in the matching field of the activity. unbind() clears the same twelve fields and
 * drops the activity reference, so it can run only once per binding.
 */
package com.telvenor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.HFTitleBar;

public class GoodsDetailActivity_ViewBinding<T extends GoodsDetailActivity> implements Unbinder {
  /**
   * Held so that unbind() can reach the activity's fields. It becomes null after the first
   * unbind(), and that null is how a repeated call is detected.
   */
  protected T target;

  @UiThread
  public GoodsDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has a different class. The
    // quoted field name is used in that error message. A layout change that removes or retypes any
    // of these ids therefore fails here, at bind time, rather than later with a null view.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HFTitleBar.class);
    target.goodsListView = Utils.findRequiredViewAsType(source, R.id.list_goods_detail, "field 'goodsListView'", ExpandableListView.class);
    target.titleLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_title, "field 'titleLinearLayout'", LinearLayout.class);
    target.upButton = Utils.findRequiredViewAsType(source, R.id.btn_up, "field 'upButton'", ImageButton.class);
    target.cartButton = Utils.findRequiredViewAsType(source, R.id.btn_cart, "field 'cartButton'", ImageButton.class);
    target.collectCheckBox = Utils.findRequiredViewAsType(source, R.id.check_collect, "field 'collectCheckBox'", CheckBox.class);
    target.methodRelativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_goods, "field 'methodRelativeLayout'", RelativeLayout.class);
    target.buyButton = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'buyButton'", Button.class);
    target.addCartButton = Utils.findRequiredViewAsType(source, R.id.btn_add_cart, "field 'addCartButton'", Button.class);
    target.sellOutButton = Utils.findRequiredViewAsType(source, R.id.btn_sell_out, "field 'sellOutButton'", Button.class);
    target.buyLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_buy, "field 'buyLinearLayout'", LinearLayout.class);
    target.serviceButton = Utils.findRequiredViewAsType(source, R.id.btn_service, "field 'serviceButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() fails loudly instead of nulling fields on an activity the binding no
    // longer owns.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer keeps the
    // activity reachable once the method returns.
    this.target = null;

    target.titleBar = null;
    target.goodsListView = null;
    target.titleLinearLayout = null;
    target.upButton = null;
    target.cartButton = null;
    target.collectCheckBox = null;
    target.methodRelativeLayout = null;
    target.buyButton = null;
    target.addCartButton = null;
    target.sellOutButton = null;
    target.buyLinearLayout = null;
    target.serviceButton = null;
  }
}
