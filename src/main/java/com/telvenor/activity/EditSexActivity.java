/*
 * Lets the user pick a sex with two radio buttons and returns it to the caller. The current value
 * arrives as an intent extra, selects the matching button, and is compared with the selection when
 * the right title button is pressed. A result with the new value is set only when the selection
 * differs.
 */
package com.telvenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.widget.HFTitleBar;

public class EditSexActivity extends BaseActivity {
    public static final String EXTRA_SEX="sex";

    @BindView(R.id.title_bar)
    HFTitleBar titleBar;
    @BindView(R.id.text_explain)
    TextView explainTextView;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.radio_men)
    RadioButton menRadioButton;
    @BindView(R.id.radio_woman)
    RadioButton womanRadioButton;

    /**
     * The value passed in: 1 selects the men button, 2 the woman button, and any other value,
     * including the default 0, leaves both unchecked.
     */
    int sex;

    public static void start(Activity activity, int sex, int requestCode) {
        Intent intent = new Intent(activity, EditSexActivity.class);
        intent.putExtra(EXTRA_SEX, sex);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData() {
        sex = getIntent().getIntExtra(EXTRA_SEX, 0);
    }

    @Override
    public void loadData() {
        if (sex == 1) {
            menRadioButton.setChecked(true);
        } else if (sex == 2) {
            womanRadioButton.setChecked(true);
        }
        String str = "修改性别，可能会影响体质测试的结果，建议您修改性别后<font color='#555555'><b>重新测试。</b></font>";
        // Html.fromHtml renders the font and bold tags so the last phrase is shown in bold and in
        // a different colour.
        explainTextView.setText(Html.fromHtml(str));

    }

    @Override
    protected void setupViews() {
        setStatusBarColor();
    }

    @Override
    protected void inflateLayout() {
        setContentView(R.layout.activity_edit_sex);
    }

    @Override
    public void setListeners() {
        titleBar.setOnLeftClickListener(this);
        titleBar.setOnRightClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // super.onClick runs first, so the base class also sees the click before the save branch
        // is checked.
        super.onClick(view);
        int viewId = view.getId();
        if (viewId == R.id.frame_right) {
            // The selection maps back to the same codes: men 1, woman 2, and nothing checked 0.
            int newSex=0;
            if(menRadioButton.isChecked()){
                newSex=1;
            }else if(womanRadioButton.isChecked()){
                newSex=2;
            }
            // When the selection is unchanged, no result is set, so the caller receives the
            // default cancelled result and keeps its pending sex. For example, passing 2 and
            // saving with the woman button still checked returns nothing.
            if (newSex != sex) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_SEX, newSex);
                setResult(RESULT_OK, intent);
            }
            closeActivity();
        }
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }
}
