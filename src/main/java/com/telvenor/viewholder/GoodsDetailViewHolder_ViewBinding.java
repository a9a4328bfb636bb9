/*
 * Binds GoodsDetailViewHolder's WebView field by resource id and throws if the view is missing or
 * not a WebView. unbind nulls the field and then the target, so calling it twice throws
 * IllegalStateException.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class GoodsDetailViewHolder_ViewBinding<T extends GoodsDetailViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public GoodsDetailViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.goodsWebView = Utils.findRequiredViewAsType(source, R.id.web_goods_detail, "field 'goodsWebView'", WebView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.goodsWebView = null;

        this.target = null;
    }
}
