/*
 * Connects an EditPhoneActivity instance to its inflated layout by looking up each required view
 * by id, casting it and storing it in the activity's fields. The country and get-code views also
 * get click listeners that call the activity's clickCountry and clickGetCode. unbind reverses this
 * by clearing every field and detaching both listeners, and it may only be called once per
 * binding.
 */
package com.telvenor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.HFTitleBar;

public class EditPhoneActivity_ViewBinding<T extends EditPhoneActivity> implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, and that null is what marks the binding as
     * already cleared.
     */
    protected T target;

    /**
     * Holds the country view only so that unbind can remove its click listener after the
     * activity's own field has been set to null.
     */
    private View countryView;
    private View getCodeView;

    @UiThread
    public EditPhoneActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HFTitleBar.class);
        target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'phoneEditText'", EditText.class);
        target.codeEditText = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'codeEditText'", EditText.class);
        target.phoneTextView=Utils.findRequiredViewAsType(source,R.id.text_phone,"field 'phoneTextView'",TextView.class);
        // One lookup serves both the countryTextView field and the clickCountry handler, so the
        // error text names both; a missing view fails here, before any listener is attached.
        view = Utils.findRequiredView(source, R.id.text_country, "field 'countryTextView' and method 'clickCountry'");
        target.countryTextView = Utils.castView(view, R.id.text_country, "field 'countryTextView'", TextView.class);
        countryView = view;
        // The debouncing listener drops rapid repeat taps, so a quick double tap calls
        // clickCountry only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCountry();
            }
        });
        // Uses the same pattern as the country view: one lookup supplies the codeTextView field
        // and the clickGetCode handler.
        view = Utils.findRequiredView(source, R.id.text_get_code, "field 'codeTextView' and method 'clickGetCode'");
        target.codeTextView = Utils.castView(view, R.id.text_get_code, "field 'codeTextView'", TextView.class);
        getCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickGetCode();
            }
        });

        target.parentLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_parent, "field 'parentLinearLayout'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind a second time throws here instead of silently doing nothing, because
        // target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.phoneEditText = null;
        target.codeEditText = null;
        target.phoneTextView=null;
        target.countryTextView = null;
        target.codeTextView = null;
        target.parentLinearLayout = null;

        // Detaching the listeners matters because each anonymous listener captures target, so a
        // view left attached would keep the activity reachable.
        countryView.setOnClickListener(null);
        countryView = null;
        getCodeView.setOnClickListener(null);
        getCodeView = null;

        this.target = null;
    }
}
