package com.telvenor.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.telvenor.R;
import com.telvenor.widget.EditDiscussView;

/**
 * Binds the popup's view fields from the inflated content view.
 */
public class EditDiscussPopupWindow$$ViewBinder<T extends EditDiscussPopupWindow> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name if the id is missing from the layout.
        view = finder.findRequiredView(source, R.id.layout_edit_discuss, "field 'editDiscussView'");
        target.editDiscussView = finder.castView(view, R.id.layout_edit_discuss, "field 'editDiscussView'");
        view = finder.findRequiredView(source, R.id.layout_empty, "field 'emptyLayout'");
        target.emptyLayout = finder.castView(view, R.id.layout_empty, "field 'emptyLayout'");
        view = finder.findRequiredView(source, R.id.sub_layout_empty, "field 'subLayoutEmpty'");
        target.subLayoutEmpty = finder.castView(view, R.id.sub_layout_empty, "field 'subLayoutEmpty'");
    }

    @Override
    public void unbind(T target) {
        // Nulls every bound field so the popup no longer holds the views after unbinding.
        target.editDiscussView = null;
        target.emptyLayout = null;
        target.subLayoutEmpty = null;
    }
}
