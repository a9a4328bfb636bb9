/*
 * Builds the edit form from the dialog layout and fills it from the given user. On confirm it
 * copies back only the fields the user filled in, notifies the activity and closes. Choosing a
 * birthday goes through BirthdayPickerDialog, which is handed the current text and the birthday
 * TextView.
 */
package com.telvenor.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.User_User;

/**
 * Dialog editing the user's name, gender and birthday. Confirming writes them to the user and
 * hands the user to the activity, when it is an OnProfileEditListener.
 */
public class ProfileEditDialog extends Dialog implements View.OnClickListener {

    public interface OnProfileEditListener {
        void onUserUpdated(User_User user);
    }

    private final Activity activity;
    private final User_User user;
    private EditText nameEdit;
    private RadioGroup genderGroup;
    private TextView birthdayText;

    public ProfileEditDialog(Activity activity, User_User user) {
        super(activity);
        this.activity = activity;
        this.user = user;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_profile_edit);
        nameEdit = (EditText) findViewById(R.id.et_name);
        genderGroup = (RadioGroup) findViewById(R.id.radio_group_gender);
        birthdayText = (TextView) findViewById(R.id.text_choose_birthday);
        birthdayText.setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        if (user != null) {
            nameEdit.setText(user.name);
            // Gender code "1" checks man and "2" checks woman; any other value leaves both buttons
            // unchecked.
            if (TextUtils.equals(user.gender, "1")) {
                genderGroup.check(R.id.radio_button_gender_man);
            } else if (TextUtils.equals(user.gender, "2")) {
                genderGroup.check(R.id.radio_button_gender_women);
            }
            // An empty or "0" birthday leaves the text blank. Otherwise the three parsed numbers
            // are zero-padded, e.g. 1990, 3 and 7 give 1990-03-07.
            if (!TextUtils.isEmpty(user.birthday) && !TextUtils.equals(user.birthday, "0")) {
                int[] date = BirthdayPickerDialog.parse(user.birthday);
                birthdayText.setText(String.format("%04d-%02d-%02d", date[0], date[1], date[2]));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.text_choose_birthday) {
            new BirthdayPickerDialog(activity, birthdayText.getText().toString(), birthdayText).show();
        } else if (v.getId() == R.id.btn_confirm) {
            if (user != null) {
                String name = nameEdit.getText().toString().trim();
                // A blank name keeps the old one, and with no gender checked the old gender stays.
                if (!TextUtils.isEmpty(name)) {
                    user.name = name;
                }
                int checked = genderGroup.getCheckedRadioButtonId();
                if (checked == R.id.radio_button_gender_man) {
                    user.gender = "1";
                } else if (checked == R.id.radio_button_gender_women) {
                    user.gender = "2";
                }
                if (!TextUtils.isEmpty(birthdayText.getText())) {
                    // The birthday is stored as the displayed text, so a blank field keeps the old
                    // value.
                    user.birthday = birthdayText.getText().toString();
                }
                // The change mark is set on every confirm, even when no field changed.
                user.has_local_change = "1";
                if (activity instanceof OnProfileEditListener) {
                    ((OnProfileEditListener) activity).onUserUpdated(user);
                }
            }
            // The dialog closes on confirm even when there is no user to update.
            dismiss();
        }
    }
}
