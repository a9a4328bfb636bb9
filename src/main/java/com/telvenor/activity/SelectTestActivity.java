/*
 * Lets the user pick a test for the given profile: a professional or simple test opened in
 * TestActivity, or a direct choice among nine option buttons that is sent to the server. Before a
 * test starts, isProfileComplete gates it and otherwise shows SexBirthdayDialog, and testType
 * remembers which path was chosen so onBirthdaySelected can resume it. A direct choice is recorded
 * by the radio group's checked-change listener and sent by the confirm button. The button either
 * calls submitTest directly or, when adding a relation, calls submitProfile, which uploads the
 * profile first and then chains submitTest. A test screen that returns RESULT_OK and a successful
 * submit both end this screen with RESULT_OK.
 */
package com.telvenor.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.config.AppConfig;
import com.telvenor.dao.UserDao;
import com.telvenor.entity.user.User;
import com.telvenor.event.BaseEvent;
import com.telvenor.event.LoginEvent;
import com.telvenor.api.TelvenorApi;
import com.telvenor.util.DensityUtils;
import com.telvenor.util.EventTracker;
import com.telvenor.util.SystemUtils;
import com.telvenor.widget.HFTitleBar;
import com.telvenor.widget.SexBirthdayDialog;

import java.io.File;
import java.text.ParseException;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

public class SelectTestActivity extends BaseActivity implements SexBirthdayDialog.OnBirthdaySelectedListener {
    /**
     * Starts the screen for a result. The user extra must be present, because setupViews
     * dereferences it without a null check. The is_add_relation flag switches the confirm path and
     * relaxes the profile check.
     */
    public static void launchFromActivity(Activity activity, User user, boolean isAddRelation, int requestCode) {
        Intent intent = new Intent(activity, SelectTestActivity.class);
        intent.putExtra("user", user);
        intent.putExtra("is_add_relation", isAddRelation);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same extras as launchFromActivity, but the result is delivered to the fragment.
     */
    public static void launchFromFragment(Fragment fragment, User user, boolean isAddRelation, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), SelectTestActivity.class);
        intent.putExtra("user", user);
        intent.putExtra("is_add_relation", isAddRelation);
        fragment.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.title_bar)
    HFTitleBar titleBar;
    @BindView(R.id.text_professional)
    TextView professionalTextView;
    @BindView(R.id.text_simple)
    TextView simpleTextView;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.btn_confirm)
    Button confirmButton;
    @BindView(R.id.linear_health_test)
    LinearLayout healthTestLayout;

    /**
     * Tags for the nine option buttons. Each letter is both the key into
     * AppConfig.constitutionTypes for the button text and the value sent as selectedOption.
     */
    String[] optionLabels = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I"};
    /**
     * Set from the checked button's tag and reset to an empty string when the info dialog is
     * cancelled; submitTest sends it as it stands.
     */
    String selectedOption;
    boolean isAddRelation = false;
    SexBirthdayDialog infoDialog;
    User user;
    // 0:未选择 1:专业型  2；简单型 3：直接选择
    int testType = 1;

    @Override
    public void initData() {
        isAddRelation = getIntent().getBooleanExtra("is_add_relation", false);
        // Replaced later by the application's current user in onBirthdaySelected and by the
        // server's response in submitProfile.
        user = (User) getIntent().getSerializableExtra("user");
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void setupViews() {
        setStatusBarColor();
        // The health-test layout is shown only when this screen is for the signed-in user's own
        // profile.
        if (user.getUid() != application.getCurrentUser().getUid()) {
            healthTestLayout.setVisibility(View.GONE);
        } else {
            healthTestLayout.setVisibility(View.VISIBLE);
        }

        // Never added to the layout; it is handed to the dialog, holding the stored birth date
        // reformatted for display. An unparsable or missing date leaves it empty.
        TextView infoTextView = new TextView(context);
        try {
            if (user.hasBirth()) {
                Date date = AppConfig.dateFormat.parse(user.getBirth());
                infoTextView.setText(AppConfig.displayDateFormat.format(date));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        infoDialog = new SexBirthdayDialog(context, infoTextView, this);
        // Removes whatever the group held before the nine buttons are added, so the group ends up
        // with exactly those buttons.
        radioGroup.removeAllViews();

        int margin = DensityUtils.dp2px(context, 2.0F);
        // Fits three buttons per row: margin is 2dp in pixels, and 23 margins are taken from the
        // screen width before dividing by three. Example: 1080 px wide at density 3 gives margin
        // 6, so (1080 - 138) / 3 = 314 px per button and 16 * 6 = 96 px high.
        int buttonWidth = (accountManager.getScreenWidth() - margin * 23) / 3;
        for (int i = 0; i < optionLabels.length; i++) {
            RadioButton radioButton = new RadioButton(context);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            params.height = margin * 16;
            params.width = buttonWidth;
            params.setMargins(margin * 2, margin * 5, margin * 2, margin * 5);
            radioButton.setLayoutParams(params);
            radioButton.setGravity(Gravity.CENTER);
            // Hides the radio circle so that only the check_tizhi background shows the checked
            // state.
            radioButton.setButtonDrawable(R.color.transparent);
            radioButton.setBackgroundResource(R.drawable.check_tizhi);
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            radioButton.setTextColor(ContextCompat.getColorStateList(context, R.color.deep_green_to_white));
            radioButton.setText(AppConfig.constitutionTypes.get(optionLabels[i]));
            radioButton.setTag(optionLabels[i]);
            // With an incomplete profile a click opens the dialog, but the button still becomes
            // checked and the group listener records it. Cancelling the dialog undoes that.
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isProfileComplete()) {
                        infoDialog.show();
                    }
                }
            });
            radioGroup.addView(radioButton);
        }
    }

    @Override
    protected void inflateLayout() {
        setContentView(R.layout.activity_select_test);
    }

    @Override
    public void setListeners() {
        titleBar.setOnLeftClickListener(this);
        professionalTextView.setOnClickListener(this);
        simpleTextView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // clearCheck reports checkedId -1, which finds no view, so the null guard keeps a
                // cleared group from enabling confirm.
                RadioButton radioButton = (RadioButton) SelectTestActivity.this.findViewById(checkedId);
                if (radioButton == null || radioButton.getTag() == null) {
                    return;
                }
                confirmButton.setEnabled(true);
                selectedOption = (String) radioButton.getTag();
                // onBirthdaySelected starts a test only for 1 or 2, so a dialog completed after a
                // radio click starts nothing.
                testType = 3;
            }
        });
        infoDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling resets all direct-choice state, so confirm cannot send a choice made
                // while the profile was incomplete.
                radioGroup.clearCheck();
                confirmButton.setEnabled(false);
                selectedOption = "";
                testType = 0;
            }
        });
    }

    public void submitProfile() {
        showMessage(0);

        File photoFile = null;
        // Builds the new profile with uid "0" and empty disease and location fields. Name, sex,
        // birth and default image come from user, and the device id is sent as imei.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", "0")
                .addFormDataPart("name", user.getName())
                .addFormDataPart("imei", SystemUtils.getDeviceId(context))
                .addFormDataPart("sex", user.getGender() + "")
                .addFormDataPart("birth", user.getBirth())
                .addFormDataPart("default", user.getDefaultImg())
                .addFormDataPart("disease", "")
                .addFormDataPart("province", "")
                .addFormDataPart("city", "");
        // An empty head image path means no file part is sent. Otherwise the path is read as a
        // local file and attached as head_img.
        if (!TextUtils.isEmpty(user.getHeadimg())) {
            photoFile = new File(user.getHeadimg());
        }

        if (photoFile != null) {
            // create RequestBody instance from file
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("image/jpg"), photoFile);
            builder.addFormDataPart("head_img", photoFile.getName(), requestFile);

        }
        TelvenorApi.getInstance().uploadFile(builder.build(), new Observer<User>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissProgress();
                showToast("提交失败");
            }

            // The returned user replaces the local one, so submitTest sends the choice under the
            // returned user's uid.
            @Override
            public void onNext(User user) {
                if (user != null) {
                    SelectTestActivity.this.user = user;
                    submitTest();
                }
            }
        });
    }

    public void startProfessionalTest() {
        // The same literal id goes to the event tracker and to TestActivity. The two branches
        // differ only in the flag, which always equals isAddRelation. Request code 1000 is the one
        // onActivityResult handles.
        EventTracker.clickTestProfessional(context, "56e27810ff5b004a6f118249");
        if (isAddRelation) {
            TestActivity.start(this, "56e27810ff5b004a6f118249", user, true, 1000);
        } else {
            TestActivity.start(this, "56e27810ff5b004a6f118249", user, false, 1000);
        }
    }

    public void startSimpleTest() {
        // Mirrors startProfessionalTest, using the simple test's id.
        EventTracker.clickTestSimple(context, "599555afb2f9bf346eab1129");
        if (isAddRelation) {
            TestActivity.start(this, "599555afb2f9bf346eab1129", user, true, 1000);
        } else {
            TestActivity.start(this, "599555afb2f9bf346eab1129", user, false, 1000);
        }
    }

    /**
     * Adding a relation skips the check. Otherwise both birth and sex must be set before either
     * test starts.
     */
    public boolean isProfileComplete() {
        if (isAddRelation) {
            return true;
        }
        return user.hasBirth() && user.hasSex();
    }


    public void submitTest() {
        showMessage(0);
        // The second argument is 1 when adding a relation and 0 otherwise. On success the returned
        // user is saved, the application refreshes it and LoginEvent is posted. The screen then
        // finishes with RESULT_OK before opening the result screen, so going back from the results
        // does not return here.
        TelvenorApi.getInstance().updateProfile(user.getUid(), isAddRelation ? 1 : 0, selectedOption, new Observer<User>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showToast("提交失败");
                dismissProgress();
            }

            @Override
            public void onNext(User user) {
                if (user != null) {
                    dismissProgress();
                    UserDao.getInstance().save(user);
                    TelvenorApplication.getInstance().refreshUser();
                    EventBus.getDefault().post(new LoginEvent());
                    setResult(RESULT_OK);
                    finish();
                    TestResultActivity.launch(SelectTestActivity.this, user, false, 0);
                }
            }
        });
    }

    @Override
    public void onBirthdaySelected(String response) {
        // Takes the application's current user in place of the one passed in, then resumes the
        // test that testType recorded. A testType of 0 or 3 starts nothing.
        user = TelvenorApplication.getInstance().getCurrentUser();
        EventBus.getDefault().post(new BaseEvent());
        if (testType == 2) {
            startSimpleTest();
        } else if (testType == 1) {
            startProfessionalTest();
        }
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A finished test from either start method (request 1000) closes this screen with
        // RESULT_OK too, so the caller sees the same outcome as after submitTest.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.text_professional:
                // testType is recorded before the profile check so onBirthdaySelected can start the
                // same test once the dialog completes.
                testType = 1;
                if (isProfileComplete()) {
                    startProfessionalTest();
                } else {
                    infoDialog.show();
                }
                break;
            case R.id.text_simple:
                testType = 2;
                if (isProfileComplete()) {
                    startSimpleTest();
                } else {
                    infoDialog.show();
                }
                break;
            case R.id.btn_confirm:
                // Adding a relation needs the profile created on the server first. submitProfile
                // chains submitTest once the upload returns a user.
                if (isAddRelation) {
                    submitProfile();
                } else {
                    submitTest();
                }
                break;
        }
    }


}
