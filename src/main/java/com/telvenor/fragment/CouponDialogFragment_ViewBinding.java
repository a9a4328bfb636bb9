/*
 * ButterKnife binding for CouponDialogFragment. The constructor finds each of the five annotated
 * views by id in the source view and writes it into the fragment's package-visible field, throwing
 * IllegalStateException if a view is missing or of the wrong type. unbind nulls those fields and
 * then the target reference.
 */
package com.telvenor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class CouponDialogFragment_ViewBinding<T extends CouponDialogFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CouponDialogFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.moneyTextView = Utils.findRequiredViewAsType(source, R.id.text_money, "field 'moneyTextView'", TextView.class);
    target.goButton = Utils.findRequiredViewAsType(source, R.id.btn_go, "field 'goButton'", Button.class);
    target.closeImageView = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'closeImageView'", ImageView.class);
    target.type2 = Utils.findRequiredViewAsType(source, R.id.text_type2, "field 'type2'", TextView.class);
    target.type1 = Utils.findRequiredViewAsType(source, R.id.linear_type1, "field 'type1'", LinearLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.moneyTextView = null;
    target.goButton = null;
    target.closeImageView = null;
    target.type2 = null;
    target.type1 = null;

    this.target = null;
  }
}
