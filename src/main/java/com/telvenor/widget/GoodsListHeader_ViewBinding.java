/*
 * Connects a GoodsListHeader's banner, two dividers, radio group and four tab buttons to views
 * found by id under a root view, and clears them in unbind(). It runs from GoodsListHeader's
 * constructor via ButterKnife.bind, so every field is set before bind() wires their listeners.
 */
package com.telvenor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.telvenor.R;

public class GoodsListHeader_ViewBinding<T extends GoodsListHeader> implements Unbinder {
    protected T target;

    @UiThread
    public GoodsListHeader_ViewBinding(T target, View source) {
        this.target = target;

        // Each typed lookup throws, naming the quoted field, if the id is missing or the view is
        // not the requested class; the two dividers are fetched as plain Views.
        target.goodsBanner = Utils.findRequiredViewAsType(source, R.id.banner_goods, "field 'goodsBanner'", ConvenientBanner.class);
        target.lineView = Utils.findRequiredView(source, R.id.view_line, "field 'lineView'");
        target.lineView2 = Utils.findRequiredView(source, R.id.view_line2, "field 'lineView2'");
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
        target.fitRadioButton = Utils.findRequiredViewAsType(source, R.id.radio_fit, "field 'fitRadioButton'", RadioButton.class);
        target.hotRadioButton = Utils.findRequiredViewAsType(source, R.id.radio_hot, "field 'hotRadioButton'", RadioButton.class);
        target.newRadioButton = Utils.findRequiredViewAsType(source, R.id.radio_new, "field 'newRadioButton'", RadioButton.class);
        target.sortRadioButton = Utils.findRequiredViewAsType(source, R.id.radio_sort, "field 'sortRadioButton'", RadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws; nulling every field releases the header's references to its
        // child views, and @CallSuper requires overrides to call this.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.goodsBanner = null;
        target.lineView = null;
        target.lineView2 = null;
        target.radioGroup = null;
        target.fitRadioButton = null;
        target.hotRadioButton = null;
        target.newRadioButton = null;
        target.sortRadioButton = null;

        this.target = null;
    }
}
