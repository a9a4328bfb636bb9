/*
 * Connects an EditSexActivity to its layout by finding the title bar, explanation text, radio
 * group and both radio buttons by id and casting each one. unbind sets those fields back to null
 * and then clears target, so any later call fails.
 */
package com.telvenor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.HFTitleBar;

public class EditSexActivity_ViewBinding<T extends EditSexActivity> implements Unbinder {
    protected T target;

    @UiThread
    public EditSexActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // A missing id or a wrong view type makes the lookup fail immediately, so the activity
        // never runs with one of these fields unset.
        target.titleBar=Utils.findRequiredViewAsType(source,R.id.title_bar,"field 'titleBar'",HFTitleBar.class);
        target.explainTextView=Utils.findRequiredViewAsType(source,R.id.text_explain,"field 'explainTextView'",TextView.class);
        target.menRadioButton=Utils.findRequiredViewAsType(source,R.id.radio_men,"field 'menRadioButton'",RadioButton.class);
        target.womanRadioButton=Utils.findRequiredViewAsType(source,R.id.radio_woman,"field 'womanRadioButton'",RadioButton.class);
        target.radioGroup=Utils.findRequiredViewAsType(source,R.id.radio_group,"field 'radioGroup'",RadioGroup.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // The null check turns a second unbind call into an IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar=null;
        target.explainTextView=null;
        target.menRadioButton=null;
        target.womanRadioButton=null;
        target.radioGroup=null;

        // Clearing target last is what lets the check above catch a repeated call.
        this.target = null;
    }
}
