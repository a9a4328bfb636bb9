/*
 * Binds three views, looked up by id in source, to fields of target when constructed, and sets
 * those fields to null again on unbind. findRequiredViewAsType throws, naming the field, when a
 * view is missing or of another type.
 */
package com.telvenor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class MethodMusicListActivity_ViewBinding<T extends MethodMusicListActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MethodMusicListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", ImageButton.class);
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
        target.gridviewMethodMusic = Utils.findRequiredViewAsType(source, R.id.gridview_method_music, "field 'gridviewMethodMusic'", GridView.class);
    }

    @CallSuper @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws here, since the first one set target to null below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.btnRight = null;
        target.textTitle = null;
        target.gridviewMethodMusic = null;
        // Clearing the reference marks this binding as used up.
        this.target = null;
    }

}
