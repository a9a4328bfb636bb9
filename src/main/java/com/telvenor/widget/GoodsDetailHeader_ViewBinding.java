/*
 * Connects a GoodsDetailHeader's seven view fields to views found by id under a root view, and
 * releases them in unbind(). GoodsDetailHeader's constructor reaches this class through
 * ButterKnife.bind, so every field is set before setContent can run.
 */
package com.telvenor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.telvenor.R;

public class GoodsDetailHeader_ViewBinding<T extends GoodsDetailHeader> implements Unbinder {
    protected T target;

    @UiThread
    public GoodsDetailHeader_ViewBinding(T target, View source) {
        this.target = target;

        // A missing id or a view of the wrong class fails here, with the quoted field name in the
        // exception message. lineView is looked up without a class check because its field is a
        // plain View.
        target.goodsBanner = Utils.findRequiredViewAsType(source, R.id.banner_goods, "field 'goodsBanner'", ConvenientBanner.class);
        target.goodsNameTextView = Utils.findRequiredViewAsType(source, R.id.text_goods_name, "field 'goodsNameTextView'", TextView.class);
        target.priceTextView = Utils.findRequiredViewAsType(source, R.id.text_price, "field 'priceTextView'", TextView.class);
        target.buyCountTextView = Utils.findRequiredViewAsType(source, R.id.text_buy_count, "field 'buyCountTextView'", TextView.class);
        target.tagsLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_tags, "field 'tagsLinearLayout'", LinearLayout.class);
        target.expertView = Utils.findRequiredViewAsType(source, R.id.view_expert, "field 'expertView'", ExpertView.class);
        target.lineView = Utils.findRequiredView(source, R.id.view_line, "field 'lineView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, and nulling the fields lets the header drop its child views;
        // because of @CallSuper, subclasses must call this through super.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.goodsBanner = null;
        target.goodsNameTextView = null;
        target.priceTextView = null;
        target.buyCountTextView = null;
        target.tagsLinearLayout = null;
        target.expertView = null;
        target.lineView = null;

        this.target = null;
    }
}
