/*
 * Connects an EditProfileActivity to its layout by looking up the title bar, the avatar row and
 * image, and each option row by id, casting each view to its field's type. None of the views get
 * listeners here, because the activity attaches them in setListeners. unbind clears every bound
 * field and may run only once.
 */
package com.telvenor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.HFOptionView;
import com.telvenor.widget.HFTitleBar;

public class EditProfileActivity_ViewBinding<T extends EditProfileActivity> implements Unbinder {
    protected T target;

    @UiThread
    public EditProfileActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is missing from the layout or the view has another
        // type, so a layout change breaks binding instead of leaving a field null.
        target.titleBar= Utils.findRequiredViewAsType(source,R.id.title_bar,"field 'titleBar'",HFTitleBar.class);
        target.avatarLinearLayout= Utils.findRequiredViewAsType(source,R.id.linear_edit_avatar,"field 'avatarLinearLayout'",LinearLayout.class);
        target.nameOptionView= Utils.findRequiredViewAsType(source,R.id.option_name,"field 'nameOptionView'",HFOptionView.class);
        target.sexOptionView= Utils.findRequiredViewAsType(source,R.id.option_sex,"field 'sexOptionView'",HFOptionView.class);
        target.birthdayOptionView= Utils.findRequiredViewAsType(source,R.id.option_birthday,"field 'birthdayOptionView'",HFOptionView.class);
        target.cityOptionView= Utils.findRequiredViewAsType(source,R.id.option_city,"field 'cityOptionView'",HFOptionView.class);
        target.phoneOptionView=Utils.findRequiredViewAsType(source,R.id.option_phone,"field 'phoneOptionView'",HFOptionView.class);
        target.avatarImageView=Utils.findRequiredViewAsType(source,R.id.img_avatar,"field 'avatarImageView'",ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the fields keeps views from outliving the activity through these references;
        // the click listeners that the activity set itself are left in place.
        target.titleBar=null;
        target.avatarLinearLayout=null;
        target.nameOptionView=null;
        target.sexOptionView=null;
        target.birthdayOptionView=null;
        target.cityOptionView=null;
        target.phoneOptionView=null;
        target.avatarImageView=null;

        // Setting target to null marks the binding as cleared for the check above.
        this.target = null;
    }
}
