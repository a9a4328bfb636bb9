/*
 * Binds the comment-group header's count text and "more" link to views of its layout by resource
 * id and throws if either view is missing. unbind nulls both fields and then the target, so a
 * second unbind throws IllegalStateException.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class GoodsCommentGroupViewHolder_ViewBinding<T extends GoodsCommentGroupViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public GoodsCommentGroupViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.countTextView = Utils.findRequiredViewAsType(source, R.id.text_comment_count, "field 'countTextView'", TextView.class);
        target.lookMoreTextView = Utils.findRequiredViewAsType(source, R.id.text_more, "field 'lookMoreTextView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.countTextView = null;
        target.lookMoreTextView = null;

        this.target = null;
    }
}
