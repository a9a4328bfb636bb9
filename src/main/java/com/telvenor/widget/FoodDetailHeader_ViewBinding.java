/*
 * Connects a FoodDetailHeader's view fields to views found under a root view. The constructor
 * fills each field by resource id and expected class, and unbind() clears them again.
 * ButterKnife.bind on a FoodDetailHeader reaches this class by its name, so construction and
 * unbind form one bind and release cycle.
 */
package com.telvenor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class FoodDetailHeader_ViewBinding<T extends FoodDetailHeader> implements Unbinder {
    protected T target;

    @UiThread
    public FoodDetailHeader_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field, if the id is absent or the view has another
        // class; the content view must be a FolderTextView.
        target.foodImageView = Utils.findRequiredViewAsType(source, R.id.img_food, "field 'foodImageView'", ImageView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'titleTextView'", TextView.class);
        target.contentTextView = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'contentTextView'", FolderTextView.class);
        target.tagsLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_tags, "field 'tagsLinearLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws; nulling the fields lets the header drop its child views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.foodImageView = null;
        target.titleTextView = null;
        target.contentTextView = null;
        target.tagsLinearLayout = null;

        this.target = null;
    }
}
