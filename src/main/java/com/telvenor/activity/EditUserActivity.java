/*
 * Lets the signed-in user view and edit their own profile (name, gender, birthday, province and
 * city), starting from the values held in application.currentUser. onCreate copies those values
 * into the activity's fields, fills the views and builds two dialogs: a two-wheel province/city
 * picker and a shared info dialog for validation messages. onClick opens the pickers, flips the
 * gender or calls saveUser. saveUser checks the input, writes any change back to currentUser,
 * userPrefs and userDao, and then finishOrOpenNext either finishes or, with the "home_init" extra,
 * opens TizhiEntranceActivity and passes its RESULT_OK back up.
 */
package com.telvenor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.Constant;
import com.telvenor.R;
import com.telvenor.fragement.AlertDialogFragment;
import com.telvenor.model.User_Relation;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.DialogUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.view.BirthdayPickerDialog;
import com.telvenor.widget.wheel.ArrayWheelAdapter;
import com.telvenor.widget.wheel.OnWheelChangedListener;
import com.telvenor.widget.wheel.WheelView;
import com.umeng.analytics.MobclickAgent;

import java.sql.SQLException;
import java.util.List;

/**
 * Edits the signed-in user's own profile (name, gender, birthday, province and city) held in
 * application.currentUser and writes it back through userDao. With the "home_init" extra set, it
 * shows the retest button instead of the right button, and after saving it opens
 * TizhiEntranceActivity instead of finishing.
 */
public class EditUserActivity extends BaseActivity {

    private static final String TAG = LogUtil.makeLogTag(EditUserActivity.class);

    private static final String PAGE_NAME = "修改用户信息页面";

    EditText nameEdit;

    RadioGroup genderGroup;

    TextView birthdayText;

    TextView locationText;

    TextView genderText;

    /**
     * Working copies of the profile, loaded from currentUser in onCreate and written back by
     * saveUser. The gender codes handled here are "1" for male and "2" for female.
     */
    String name = "";

    String gender = "0";

    /**
     * "0" or empty means no birthday is set yet; otherwise the code expects eight digits like
     * "19900512".
     */
    String birthday = "0";

    /**
     * "0" is stored when no province was chosen, and onCreate then shows the network_location
     * text.
     */
    String province = "";

    String city = "";

    AlertDialog locationDialog;

    AlertDialog infoDialog;

    View locationView;

    WheelView provinceWheel;

    WheelView cityWheel;

    /**
     * Handles message 1, which the location dialog sends when no location provider is enabled. It
     * shows a dialog, and action 0 opens the system location settings screen.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 1:
                        DialogUtil.showLocationSettings(activity, new AlertDialogFragment.AlertActionListener() {

                            @Override
                            public void onAction(Bundle param, String tag, int which) {

                                if (which == 0) {
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivity(intent);
                                }
                            }
                        });
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };

    FragmentActivity activity;

    String nameExistMessage;

    String unfinishedMessage;

    String ageLimitMessage;

    /**
     * Request code for TizhiEntranceActivity; onActivityResult matches on it to pass RESULT_OK
     * back to this activity's caller.
     */
    private static final int REQUEST_CODE_HOME = 1000;

    /**
     * True when started with the "home_init" extra. It picks the visible save button and decides
     * what happens after a save.
     */
    boolean fromHome;

    LocationManager locationManager;

    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        AnalyticsUtil.onActivityCreate(this);
        intent = getIntent();
        activity = this;
        // A missing intent is treated the same as a missing extra.
        if (intent != null) {
            fromHome = intent.getBooleanExtra("home_init", false);
        } else {
            fromHome = false;
        }
        setContentView(R.layout.activity_editrelation);
        // Both buttons call saveUser; they differ only in the analytics event they send.
        if (fromHome) {
            findViewById(R.id.btn_right).setVisibility(View.GONE);
            findViewById(R.id.edit_btn_just_retest).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_right).setVisibility(View.VISIBLE);
            findViewById(R.id.edit_btn_just_retest).setVisibility(View.GONE);
        }
        TextView title = (TextView) findViewById(R.id.text_title);
        title.setText(R.string.addnewrelation);
        nameEdit = (EditText) findViewById(R.id.edit_name);
        genderGroup = (RadioGroup) findViewById(R.id.gender);
        birthdayText = (TextView) findViewById(R.id.text_birthday);
        locationText = (TextView) findViewById(R.id.text_location);
        genderText = (TextView) findViewById(R.id.text_gender);

        nameExistMessage = getString(R.string.name_exist);
        unfinishedMessage = getString(R.string.not_finish);
        ageLimitMessage = getString(R.string.age_limited);
        RelativeLayout genderLayout = (RelativeLayout) findViewById(R.id.layout_gender_selected);
        // The title first shows the user's name, and the incomplete-profile branch below may
        // replace it.
        name = application.currentUser.name;
        title.setText(name);
        nameEdit.setText(name);
        gender = application.currentUser.gender;
        birthday = application.currentUser.birthday;
        province = application.currentUser.province;
        city = application.currentUser.city;

        // No birthday means the profile is unfinished: the title asks to finish the data, the old
        // name becomes only a hint (so saveUser sees an empty name until one is typed), and gender
        // is chosen with the radio group instead of the fixed text row.
        if (TextUtils.isEmpty(birthday) || birthday.equals("0")) {
            title.setText(R.string.finish_data);
            nameEdit.setText("");
            if (!TextUtils.isEmpty(name)) {
                nameEdit.setHint(name);
            }
            genderGroup.setVisibility(View.VISIBLE);
            genderLayout.setVisibility(View.GONE);
        } else {
            // Shown with dashes, for example "19900512" becomes "1990-05-12"; saveUser strips the
            // dashes again when reading birthdayText. A birthday of any other length leaves the
            // text as the layout set it.
            if (birthday.length() == 8) {
                String tempString = birthday.substring(0, 4) + "-" + birthday.substring(4, 6) + "-" + birthday.substring(6, 8
                );
                birthdayText.setText(tempString);
            }
            if (gender != null) {

                // With a known gender, the radio group is hidden and the gender shows as text;
                // tapping that row later toggles it through the change-gender dialog.
                if (gender.equals("1")) {
                    genderText.setText(R.string.male);
                    genderGroup.setVisibility(View.GONE);
                    genderLayout.setVisibility(View.VISIBLE);
                } else if (gender.equals("2")) {
                    genderText.setText(R.string.female);
                    genderGroup.setVisibility(View.GONE);
                    genderLayout.setVisibility(View.VISIBLE);
                }
            }

        }

        // The picker view is inflated once here and reused every time locationDialog is shown.
        locationView = LayoutInflater.from(context).inflate(R.layout.location, null);
        provinceWheel = (WheelView) locationView.findViewById(R.id.province);
        provinceWheel.setVisibleItems(5);
        provinceWheel.setAdapter(new ArrayWheelAdapter(Constant.provinces));
        cityWheel = (WheelView) locationView.findViewById(R.id.city);
        cityWheel.setVisibleItems(5);
        // Each province change reloads the city wheel with that province's cities and resets it to
        // the first city, so the city index always belongs to the selected province.
        provinceWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String select = Constant.provinces[newValue];
                cityWheel.setAdapter(new ArrayWheelAdapter(Constant.citiesByProvince.get(select)));
                cityWheel.setCurrentItem(0);
            }
        });
        // 设置初始数值
        // 判断本地存储的是否为空

        if (!TextUtils.isEmpty(province)) {

            // Equal province and city are shown once; otherwise the two names are joined with no
            // separator.
            if (province.equals(city)) {
                locationText.setText(province);
            } else {
                locationText.setText(province + city);
            }

            // This check runs after the text was set above, so the stored "0" placeholder is
            // replaced by the network_location text.
            if (province.equals("0")) {
                locationText.setText(R.string.network_location);
            }

            int length = Constant.provinces.length;

            String[] cityStrings;
            // If the province is not found in Constant.provinces, the wheels stay on the first
            // province and its cities. If the city is not found, the city wheel stays on its
            // current item.
            cityWheel.setAdapter(new ArrayWheelAdapter(Constant.citiesByProvince.get(Constant.provinces[0])));
            for (int i = 0; i < length; i++) {
                if (province.equals(Constant.provinces[i])) {

                    provinceWheel.setCurrentItem(i);
                    cityStrings = Constant.citiesByProvince.get(province);
                    cityWheel.setAdapter(new ArrayWheelAdapter(cityStrings));
                    int len = cityStrings.length;
                    for (int j = 0; j < len; j++) {
                        if (city.equals(cityStrings[j])) {
                            cityWheel.setCurrentItem(j);
                            break;
                        }
                    }
                    break;
                }
            }
        } else {
            provinceWheel.setCurrentItem(0);
            cityWheel.setAdapter(new ArrayWheelAdapter(Constant.citiesByProvince.get(Constant.provinces[0])));
            cityWheel.setCurrentItem(0);
            // With no province stored, the network_location text is shown only when the birthday
            // is longer than one character, so the "0" placeholder does not trigger it.
            if (birthday!=null && birthday.length() > 1 ) {
                locationText.setText(R.string.network_location);
            }
        }

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The positive button copies the wheel selection into province and city and updates
        // locationText; the values reach currentUser only when saveUser runs.
        locationDialog = new AlertDialog.Builder(context).setTitle(R.string.location).setView(locationView).setPositiveButton(R
                .string.setting, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                int provinceIndex = provinceWheel.getCurrentItem();

                // Index 0 is accepted only if at least one location provider is enabled. Otherwise
                // the handler shows the location settings prompt and province and city stay
                // unchanged.
                if (provinceIndex == 0) {
                    List<String> providerList = locationManager.getProviders(true);
                    if (providerList.size() == 0) {
                        handler.sendEmptyMessage(1);
                        dialog.dismiss();

                    } else {
                        province = Constant.provinces[provinceIndex];
                        // The city is looked up by the city wheel's index in the selected
                        // province's list, which the changing listener keeps in step with the
                        // province.
                        city = Constant.citiesByProvince.get(province)[cityWheel.getCurrentItem()];
                        if (province.equals(city)) {
                            locationText.setText(province);
                        } else {
                            locationText.setText(province + city);
                        }
                        dialog.dismiss();
                    }
                } else {
                    province = Constant.provinces[provinceIndex];
                    city = Constant.citiesByProvince.get(province)[cityWheel.getCurrentItem()];
                    if (province.equals(city)) {
                        locationText.setText(province);
                    } else {
                        locationText.setText(province + city);
                    }
                    dialog.dismiss();
                }
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        // One dialog is shared by every validation message; each caller sets its message before
        // showing it.
        infoDialog = new AlertDialog.Builder(context).setTitle(R.string.information).create();
        infoDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sets the dialog window to 90% of the display width. onClick calls it after show(), once the
     * dialog window exists.
     */
    private void setDialogWidth(AlertDialog dialog, double scale) {
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        int width = getWindowManager().getDefaultDisplay().getWidth();
        lp.width = (int) (width * 0.9);
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.layout_birthday) {
            // The picker is given birthdayText, and saveUser reads the birthday back from that
            // text rather than from the birthday field.
            new BirthdayPickerDialog(EditUserActivity.this, birthday, birthdayText).show();
        } else if (vId == R.id.layout_location) {
            locationDialog.show();
            setDialogWidth(locationDialog, 0.65);
        } else if (vId == R.id.layout_gender_selected) {
            // The dialog offers the opposite gender. On confirm (action 0) the label is shown and
            // the code flips: "1" becomes "2", and any other value becomes "1".
            String message;
            if (gender.equals("1")) {
                message = getString(R.string.female);
            } else {
                message = getString(R.string.male);
            }
            Bundle parameters = new Bundle();
            parameters.putString("parameters", message);
            final String genderLabel = message;
            DialogUtil.showChangeGenderDialog(this, parameters, new AlertDialogFragment.AlertActionListener() {

                @Override
                public void onAction(Bundle param, String tag, int which) {

                    if (which == 0) {
                        genderText.setText(genderLabel);
                        if (gender.equals("1")) {
                            gender = "2";
                        } else {
                            gender = "1";
                        }
                    }
                }
            });
        } else if (vId == R.id.btn_right) {
            MobclickAgent.onEvent(context, "FINISH_USERINFO", "new_comer添加自己");
            saveUser();
        } else if (vId == R.id.edit_btn_just_retest) {
            AnalyticsUtil.onEvent(context, "EDIT_USER_START_TEST");
            saveUser();
        } else if (vId == R.id.btn_left) {
            finish();
        }
    }

    private void saveUser() {
        // "1990-05-12" becomes "19900512"; an empty text gives "", which the birthday check below
        // rejects.
        birthday = birthdayText.getText().toString().replace("-", "");
        String inputName = nameEdit.getText().toString();
        // An empty name field is rejected. This includes the incomplete-profile case, where the
        // old name is only a hint.
        if (TextUtils.isEmpty(inputName)) {
            infoDialog.setMessage(unfinishedMessage);
            infoDialog.show();
        } else {

            // Used as a flag: 0 when a matching relation was found, -1 when not.
            long createTime = -1;

            try {
                // Looks for an active relation (status 1) of the current uid with the typed name,
                // so the user's name cannot match an existing relation.
                User_Relation ur = application.relationDao.queryForFirst(application.relationDao.queryBuilder().where().eq("uid", application
                        .currentUser.uid).and().eq("status",
                        1).and().eq("name", inputName).prepare());
                if (ur != null) {
                    createTime = 0;
                } else {
                    createTime = -1;
                }
            } catch (SQLException e1) {
                // If the query throws, createTime stays -1 and the save goes on as if no duplicate
                // exists.
                e1.printStackTrace();
            }

            // A relation with the same name already exists
            if (createTime != -1) {
                infoDialog.setMessage(nameExistMessage);
                infoDialog.show();
            } else {
                // The radio group is visible only for an unfinished profile; there a gender must
                // be picked, and no selection (-1) stops the save.
                if (genderGroup.getVisibility() == View.VISIBLE) {
                    int genderId = genderGroup.getCheckedRadioButtonId();
                    if (genderId == R.id.radio_male) {
                        gender = "1";
                    } else if (genderId == R.id.radio_female) {
                        gender = "2";
                    } else if (genderId == -1) {
                        infoDialog.setMessage(unfinishedMessage);
                        infoDialog.show();
                        return;
                    }
                }
                if (!TextUtils.isEmpty(birthday) && !birthday.equals("0")) {
                    if (TextUtils.isEmpty(province)) {
                        // A missing province is stored as "0", the same placeholder onCreate turns
                        // into the network_location text.
                        province = "0";
                    }
                    // If name, gender, city and birthday all match currentUser, nothing is written
                    // and no result is set. Province is not part of this comparison.
                    if (city != null && application.currentUser.city != null && application.currentUser.name.equals(inputName)
                            && gender.equals(application.currentUser
                            .gender) && city.equals(application.currentUser.city) && birthday.equals(application.currentUser.birthday)) {
                        finishOrOpenNext();
                    } else {
                        application.currentUser.name = nameEdit.getText().toString();
                        application.currentUser.gender = gender;
                        application.currentUser.birthday = birthday;
                        // With no city chosen, the session gets province "0" and an empty city.
                        // The city preference takes the located city; the province preference is
                        // left as it is.
                        if (TextUtils.isEmpty(city)) {
                            application.currentUser.province = "0";
                            application.currentUser.city = "";
                            application.userPrefs.setCity(application.userPrefs.getLocatedCity());
                        } else {
                            application.currentUser.province = province;
                            application.currentUser.city = city;
                            application.userPrefs.setProvince(province);
                            application.userPrefs.setCity(city);
                        }
                        try {
                            // Marks the record as changed locally before the database update.
                            application.currentUser.has_local_change = "1";
                            application.userDao.update(application.currentUser);
                        } catch (SQLException e) {
                            // A failed update is only logged; RESULT_OK is still set and the
                            // screen moves on.
                            LogUtil.e(TAG, "saveUser failed:" + e.getLocalizedMessage());
                        }
                        setResult(RESULT_OK);
                        finishOrOpenNext();
                    }
                } else {
                    infoDialog.setMessage(unfinishedMessage);
                    infoDialog.show();
                }
            }
        }
    }

    private void finishOrOpenNext() {
        // From the home flow this screen stays open under TizhiEntranceActivity, and
        // onActivityResult closes it when that screen returns RESULT_OK.
        if (fromHome) {
            Intent intent = new Intent(context, TizhiEntranceActivity.class);
            intent.putExtra("home_init", true);
            startActivityForResult(intent, REQUEST_CODE_HOME);
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart(this, PAGE_NAME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(this, PAGE_NAME);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result code leaves this screen open.
        if (requestCode == REQUEST_CODE_HOME && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

}
