package com.telvenor.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvenor.R;
import com.telvenor.pulltorefresh.PullToRefreshExpandableListView;
import com.telvenor.view.TabItemView;

/**
 * Binds each annotated field of the activity by view id; run through ButterKnife.bind in onCreate.
 */
public class CommodityDetailNewActivity$$ViewBinder<T extends CommodityDetailNewActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the layout lacks the id; the quoted text names the field in
        // that error.
        view = finder.findRequiredView(source, R.id.list_commodity, "field 'commodityPullToRefreshListView'");
        // castView also fails if the view is not of the field's declared type.
        target.commodityPullToRefreshListView = finder.castView(view, R.id.list_commodity, "field 'commodityPullToRefreshListView'");
        view = finder.findRequiredView(source, R.id.top_tab_view, "field 'topTabView'");
        target.topTabView = finder.castView(view, R.id.top_tab_view, "field 'topTabView'");
        view = finder.findRequiredView(source, R.id.check_like, "field 'likeCheckBox'");
        target.likeCheckBox = finder.castView(view, R.id.check_like, "field 'likeCheckBox'");
        view = finder.findRequiredView(source, R.id.btn_share, "field 'shareButton'");
        target.shareButton = finder.castView(view, R.id.btn_share, "field 'shareButton'");
        view = finder.findRequiredView(source, R.id.btn_buy, "field 'buyButton'");
        target.buyButton = finder.castView(view, R.id.btn_buy, "field 'buyButton'");
        view = finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
        // topBar and lineView are plain View fields, so no cast is needed.
        target.topBar = view;
        view = finder.findRequiredView(source, R.id.view_line, "field 'lineView'");
        target.lineView = view;
        view = finder.findRequiredView(source, R.id.text_left, "field 'leftTextView'");
        target.leftTextView = finder.castView(view, R.id.text_left, "field 'leftTextView'");
        view = finder.findRequiredView(source, R.id.text_title, "field 'titleTextView'");
        target.titleTextView = finder.castView(view, R.id.text_title, "field 'titleTextView'");
        view = finder.findRequiredView(source, R.id.linear_bottom, "field 'bottomLinearLayout'");
        target.bottomLinearLayout = finder.castView(view, R.id.linear_bottom, "field 'bottomLinearLayout'");
        view = finder.findRequiredView(source, R.id.fragment_container, "field 'containerFrameLayout'");
        target.containerFrameLayout = finder.castView(view, R.id.fragment_container, "field 'containerFrameLayout'");
        view = finder.findRequiredView(source, R.id.img_edit_discuss, "field 'editDiscussImageView'");
        target.editDiscussImageView = finder.castView(view, R.id.img_edit_discuss, "field 'editDiscussImageView'");
    }

    @Override
    public void unbind(T target) {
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
    }
}
