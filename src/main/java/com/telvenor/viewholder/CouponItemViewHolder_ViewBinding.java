/*
 * Connects the six views of a CouponItemViewHolder to its layout. The constructor finds each id in
 * source and assigns it to the holder's field, and unbind sets them all to null so the holder
 * stops referring to the views. A second unbind throws because the first also clears target.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class CouponItemViewHolder_ViewBinding<T extends CouponItemViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public CouponItemViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.symbolTextView = Utils.findRequiredViewAsType(source, R.id.text_symbol, "field 'symbolTextView'", TextView.class);
        target.priceTextView = Utils.findRequiredViewAsType(source, R.id.text_price, "field 'priceTextView'", TextView.class);
        target.needTextView = Utils.findRequiredViewAsType(source, R.id.text_need, "field 'needTextView'", TextView.class);
        target.dateTextView = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'dateTextView'", TextView.class);
        target.useButton = Utils.findRequiredViewAsType(source, R.id.btn_use, "field 'useButton'", Button.class);
        // The divider is a plain View, so it is found without a type check, unlike the text views
        // and button above.
        target.lineView = Utils.findRequiredView(source, R.id.view_line, "field 'lineView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.symbolTextView = null;
        target.priceTextView = null;
        target.needTextView = null;
        target.dateTextView = null;
        target.useButton = null;
        target.lineView = null;

        this.target = null;
    }
}
