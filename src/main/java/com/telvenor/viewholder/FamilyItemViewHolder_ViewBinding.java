/*
 * Binds a FamilyItemViewHolder's view fields to the views of its item layout and clears them
 * again. The constructor looks up each view by resource id; ButterKnife's required lookups throw
 * if a view is missing or of the wrong class. unbind nulls those fields and then the stored
 * target, so a second call fails.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class FamilyItemViewHolder_ViewBinding<T extends FamilyItemViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public FamilyItemViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.parentLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_parent, "field 'parentLinearLayout'", LinearLayout.class);
        target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'avatarImageView'", ImageView.class);
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'nameTextView'", TextView.class);
        target.tizhiTextView = Utils.findRequiredViewAsType(source, R.id.text_tizhi, "field 'tizhiTextView'", TextView.class);
        // lineView is looked up without a type check because the field is a plain View.
        target.lineView = Utils.findRequiredView(source, R.id.view_line, "field 'lineView'");
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.parentLinearLayout = null;
        target.avatarImageView = null;
        target.nameTextView = null;
        target.tizhiTextView = null;
        target.lineView = null;

        this.target = null;
    }
}
