/*
 * A RadioButton that takes its tag and label from XML, reading the HFTagTextView styleable.
 * setValue sets the label and the tag together, and it also parses the tag as the view's id, so
 * RadioGroup methods that work with ids return that number.
 */
package com.telvenor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.telvenor.R;
import com.telvenor.util.LogUtil;

public class HFRadioButton extends RadioButton {
    public LinearLayout container;
    public RadioButton radioButton;
    Context context;
    CharSequence tagValue;//itemtag
    CharSequence textValue;//itemvalue
    boolean selected;

    public HFRadioButton(Context context) {
        this(context, null);
    }

    @SuppressLint("NewApi")
    public HFRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // A RadioButton holds no children, so the button itself is the radio button.
        radioButton = this;
        // Indexes 0 and 1 of the shared HFTagTextView styleable are read as the tag and the text.
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.HFTagTextView, 0, 0);
        tagValue = ta.getText(0);
        textValue = ta.getText(1);
        ta.recycle();

        if (tagValue != null) {
            radioButton.setTag(tagValue);
        }
        if (textValue != null) {
            radioButton.setText(textValue);
        }
    }

    public void setValue(String value, String tag) {
        try {
            radioButton.setText(value);
            radioButton.setTag(tag);
            // "12" gives id 12. A non-numeric tag makes Integer.valueOf throw
            // NumberFormatException, which is only logged; the text and tag are already set by
            // then, and the id keeps its previous value.
            radioButton.setId(Integer.valueOf(tag));
        } catch (Exception e) {
            LogUtil.logError("setValue", e.getLocalizedMessage());
        }
    }

    public void setCheck(boolean ischecked) {
        radioButton.setChecked(ischecked);
    }


}
