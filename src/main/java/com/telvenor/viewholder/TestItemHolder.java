package com.telvenor.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvenor.R;

/**
 * One question of the full constitution test (list_item_test): its title and the five answer
 * buttons radio1..radio5, levels 0 to 4. Questions asked the other way round (Constant.tagList)
 * show the answers in reverse words.
 */
public class TestItemHolder {
    private static final String[] NORMAL = {"没有", "很少", "有时", "经常", "总是"};
    private static final String[] SPECIAL = {"总是", "经常", "有时", "很少", "没有"};
    private static final int[] BUTTONS = {R.id.radio1, R.id.radio2, R.id.radio3, R.id.radio4, R.id.radio5};

    public TextView titleText;
    public RadioGroup radioGroup;
    private final Context context;

    public TestItemHolder(View view, Context context) {
        this.context = context;
        titleText = (TextView) view.findViewById(R.id.text_title);
        radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
    }

    public void setOptionsVisibility(int visibility) {
        radioGroup.setVisibility(visibility);
    }

    public void showNormalOptions(View view) {
        showOptions(view, NORMAL);
    }

    public void showSpecialOptions(View view) {
        showOptions(view, SPECIAL);
    }

    private void showOptions(View view, String[] words) {
        for (int i = 0; i < BUTTONS.length; i++) {
            ((RadioButton) view.findViewById(BUTTONS[i])).setText(words[i]);
        }
    }
}
