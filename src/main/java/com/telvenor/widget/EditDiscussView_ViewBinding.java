/*
 * Binding created when ButterKnife binds an EditDiscussView. The constructor looks up nine views
 * under source and assigns them to the target's fields, and unbind sets those fields back to null
 * and drops the target. Because this class assigns the fields directly, they cannot be private.
 */
package com.telvenor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

/**
 * Fills and clears EditDiscussView's view fields for ButterKnife.bind.
 */
public class EditDiscussView_ViewBinding<T extends EditDiscussView> implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null to tell that it has already run.
     */
    protected T target;

    @UiThread
    public EditDiscussView_ViewBinding(final T target, View source) {
        // The target is stored first so unbind can reach it later. A failed lookup below throws
        // and leaves the fields assigned so far in place.
        this.target = target;

        // Each field is found by its ID in source. findRequiredView fails when the ID is absent,
        // and castView checks the view type. The quoted field name appears in those error
        // messages.
        target.userHeaderImageView = Utils.findRequiredViewAsType(source, R.id.img_user_header, "field 'userHeaderImageView'", ImageView.class);

        target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.text_user_name, "field 'userNameTextView'", TextView.class);

        target.userLevelImageView = Utils.findRequiredViewAsType(source, R.id.img_user_level, "field 'userLevelImageView'", ImageView.class);

        target.userTagView = Utils.findRequiredViewAsType(source, R.id.v_user_tag, "field 'userTagView'", UserTagView.class);

        target.editDiscussButton = Utils.findRequiredViewAsType(source, R.id.btn_edit_discuss, "field 'editDiscussButton'", Button.class);

        target.editDiscussEditText = Utils.findRequiredViewAsType(source, R.id.et_edit_discuss, "field 'editDiscussEditText'", EditText.class);

        target.hideDiscussImageView = Utils.findRequiredViewAsType(source, R.id.img_hide_discuss, "field 'hideDiscussImageView'", ImageView.class);

        target.discussContentTextView = Utils.findRequiredViewAsType(source, R.id.text_discuss_content, "field 'discussContentTextView'", TextView.class);

        target.discussContentLayout = Utils.findRequiredViewAsType(source, R.id.layout_discuss_content, "field 'discussContentLayout'", RelativeLayout.class);

    }

    /**
     * Subclasses that override unbind must call this one, as CallSuper marks.
     */
    @CallSuper @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clears every bound field so the target keeps no view references after unbinding.
        target.userHeaderImageView = null;
        target.userNameTextView = null;
        target.userLevelImageView = null;
        target.userTagView = null;
        target.editDiscussButton = null;
        target.editDiscussEditText = null;
        target.hideDiscussImageView = null;
        target.discussContentTextView = null;
        target.discussContentLayout = null;
        // Dropping the target keeps this binding from holding the view alive.
        this.target = null;
    }
}
