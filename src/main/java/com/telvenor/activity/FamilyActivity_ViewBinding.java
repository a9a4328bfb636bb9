/*
 * Connects a FamilyActivity to its layout by finding the title bar and the family RecyclerView by
 * id. unbind sets both fields back to null and clears target.
 */
package com.telvenor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.HFTitleBar;

public class FamilyActivity_ViewBinding<T extends FamilyActivity> implements Unbinder {
    protected T target;

    @UiThread
    public FamilyActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // A missing view or a wrong type makes the lookup fail at once instead of leaving the
        // field null.
        target.titleBar=Utils.findRequiredViewAsType(source,R.id.title_bar,"field 'titleBar'",HFTitleBar.class);
        target.familyRecyclerView=Utils.findRequiredViewAsType(source,R.id.recycler_family,"field 'familyRecyclerView'",RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A repeated unbind call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.titleBar=null;
        target.familyRecyclerView=null;
        this.target = null;
    }
}
