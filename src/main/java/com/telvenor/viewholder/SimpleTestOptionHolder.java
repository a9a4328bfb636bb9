package com.telvenor.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telvenor.R;

/** One option row of the short constitution test: its check box and text. */
public class SimpleTestOptionHolder {
    /** Told of the option (group from 1, option from 0) the user checked or unchecked. */
    public interface OnOptionToggleListener {
        void toggleOption(int group, int option);
    }

    public CheckBox checkBox;
    public TextView optionText;

    public SimpleTestOptionHolder(View view) {
        checkBox = (CheckBox) view.findViewById(R.id.checkbox_test);
        optionText = (TextView) view.findViewById(R.id.text_option);
    }

    public void bind(String text, boolean checked, boolean enabled) {
        optionText.setText(text);
        checkBox.setChecked(checked);
        checkBox.setEnabled(enabled);
        optionText.setEnabled(enabled);
    }
}
