/*
 * Attaches the twelve view fields of the commodity detail screen to views found under a root view,
 * and clears them again. The constructor assigns the fields in a fixed order and stops at the
 * first id that is missing or has the wrong type. So it can only run once the layout holding all
 * these ids has been inflated. unbind nulls the same fields and the stored target, after which the
 * binding cannot be used again.
 */
package com.telvenor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.pulltorefresh.PullToRefreshExpandableListView;
import com.telvenor.view.TabItemView;

/**
 * Binds each annotated field of the activity by view id; run through ButterKnife.bind in onCreate.
 */
public class CommodityDetailNewActivity_ViewBinding<T extends CommodityDetailNewActivity> implements Unbinder {
    /**
     * The screen whose fields are filled. It is kept so unbind can reach the same object, and set
     * to null there to mark the binding as cleared.
     */
    protected T target;

    /**
     * source is the view whose descendants are searched. Fields assigned before a failing lookup
     * stay set, while the rest keep their old values.
     */
    @UiThread
    public CommodityDetailNewActivity_ViewBinding(final T target, View source) {
        this.target = target;
        // Reused for every lookup, so it only ever holds the most recently found view.
        View view;
        // findRequiredView fails if the layout lacks the id; the quoted text names the field in
        // that error.
        view = Utils.findRequiredView(source, R.id.list_commodity, "field 'commodityPullToRefreshListView'");
        // castView also fails if the view is not of the field's declared type.
        target.commodityPullToRefreshListView = Utils.castView(view, R.id.list_commodity, "field 'commodityPullToRefreshListView'", PullToRefreshExpandableListView.class);
        // top_tab_view must be the app's TabItemView, and a plain view at that id fails the cast.
        view = Utils.findRequiredView(source, R.id.top_tab_view, "field 'topTabView'");
        target.topTabView = Utils.castView(view, R.id.top_tab_view, "field 'topTabView'", TabItemView.class);
        view = Utils.findRequiredView(source, R.id.check_like, "field 'likeCheckBox'");
        target.likeCheckBox = Utils.castView(view, R.id.check_like, "field 'likeCheckBox'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.btn_share, "field 'shareButton'");
        target.shareButton = Utils.castView(view, R.id.btn_share, "field 'shareButton'", Button.class);
        view = Utils.findRequiredView(source, R.id.btn_buy, "field 'buyButton'");
        target.buyButton = Utils.castView(view, R.id.btn_buy, "field 'buyButton'", Button.class);
        view = Utils.findRequiredView(source, R.id.top_bar, "field 'topBar'");
        // topBar and lineView are plain View fields, so no cast is needed.
        target.topBar = view;
        view = Utils.findRequiredView(source, R.id.view_line, "field 'lineView'");
        target.lineView = view;
        // Each id here must exist in the inflated layout, even those the screen may hide, because
        // every lookup is required.
        view = Utils.findRequiredView(source, R.id.text_left, "field 'leftTextView'");
        target.leftTextView = Utils.castView(view, R.id.text_left, "field 'leftTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.text_title, "field 'titleTextView'");
        target.titleTextView = Utils.castView(view, R.id.text_title, "field 'titleTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.linear_bottom, "field 'bottomLinearLayout'");
        target.bottomLinearLayout = Utils.castView(view, R.id.linear_bottom, "field 'bottomLinearLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.fragment_container, "field 'containerFrameLayout'");
        target.containerFrameLayout = Utils.castView(view, R.id.fragment_container, "field 'containerFrameLayout'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.img_edit_discuss, "field 'editDiscussImageView'");
        target.editDiscussImageView = Utils.castView(view, R.id.img_edit_discuss, "field 'editDiscussImageView'", ImageView.class);
    }

    /**
     * Meant to be called once per binding: a second call finds target already null and throws
     * IllegalStateException.
     */
    @CallSuper @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the fields drops the references to the views once unbound.
        target.commodityPullToRefreshListView = null;
        target.topTabView = null;
        target.likeCheckBox = null;
        target.shareButton = null;
        target.buyButton = null;
        target.topBar = null;
        target.lineView = null;
        target.leftTextView = null;
        target.titleTextView = null;
        target.bottomLinearLayout = null;
        target.containerFrameLayout = null;
        target.editDiscussImageView = null;
        // Dropping target means this binding no longer holds the activity, and it is what the null
        // check above detects on a repeated call.
        this.target = null;
    }
}
