/*
 * Edits a user's profile and holds each change in a pending field (avatar path, name, sex,
 * birthday, province, city) until the user saves. Row taps open child screens with
 * startActivityForResult, open dialogs, or start the gallery picker; onActivityResult and the
 * dialog callbacks write the returned values into those fields and update the row labels. The
 * presenter is built with this view, and the getters supply it with the pending values. Both save
 * and exit treat all-empty strings with sex 0 as "nothing changed". A successful save returns
 * RESULT_OK and posts a LoginEvent.
 */
package com.telvenor.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.config.AppConfig;
import com.telvenor.entity.user.User;
import com.telvenor.event.LoginEvent;
import com.telvenor.fragment.GeneralDialogFragment;
import com.telvenor.presenter2.ProfileUpdatePresenter;
import com.telvenor.view.login.ProfileView;
import com.telvenor.util.DialogUtil;
import com.telvenor.util.ImageLoader;
import com.telvenor.util.ImageUtils;
import com.telvenor.util.YouzanHelper;
import com.telvenor.widget.BirthdayDialog;
import com.telvenor.widget.HFOptionView;
import com.telvenor.widget.HFTitleBar;
import com.telvenor.widget.LocationDialog;

import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;

public class EditProfileActivity extends BaseMvpActivity<ProfileView,ProfileUpdatePresenter> implements ProfileView,LocationDialog.OnLocationSelectedListener{
    public static final String EXTRA_USER = "user";
    /**
     * Request codes for the child editors; onActivityResult branches on them, along with the
     * literal codes 10000 (gallery pick) and 10001 (image handling).
     */
    public static final int REQUEST_EDIT_NAME=1000;
    public static final int REQUEST_EDIT_SEX=1001;
    public static final int REQUEST_EDIT_PHONE=1002;

    @BindView(R.id.title_bar)
    HFTitleBar titleBar;
    @BindView(R.id.linear_edit_avatar)
    LinearLayout avatarLinearLayout;
    @BindView(R.id.img_avatar)
    ImageView avatarImageView;
    @BindView(R.id.option_name)
    HFOptionView nameOptionView;
    @BindView(R.id.option_sex)
    HFOptionView sexOptionView;
    @BindView(R.id.option_birthday)
    HFOptionView birthdayOptionView;
    @BindView(R.id.option_city)
    HFOptionView cityOptionView;
    @BindView(R.id.option_phone)
    HFOptionView phoneOptionView;

    /**
     * The profile passed in through EXTRA_USER; its values are shown at first and used as
     * fallbacks when no pending edit exists.
     */
    User user;
    /**
     * The pending edits start empty or 0 and are only set by results or callbacks, so "unchanged"
     * means every string is empty and sex is 0.
     */
    String avatarPath="";
    String birthday="";
    String name = "";
    String province="";
    String city="";
    int sex =0;

    static final int REQUEST_PERMISSIONS=100;
    String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Returns true only if every listed permission is granted; the first missing one returns
     * false, and an empty array returns true.
     */
    private boolean hasStoragePermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The User goes into the intent as a Serializable extra, and initData reads it back with
     * getSerializableExtra.
     */
    public static void start(Activity activity, User user, int requestCode) {
        Intent intent = new Intent(activity, EditProfileActivity.class);
        intent.putExtra(EXTRA_USER, user);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startFromFragment(Fragment fragment, User user, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), EditProfileActivity.class);
        intent.putExtra(EXTRA_USER, user);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData() {
        super.initData();
        // Reads the user back before loadData runs; a missing extra leaves user null, and loadData
        // then skips filling the rows.
        user=(User)getIntent().getSerializableExtra(EXTRA_USER);
    }

    @Override
    public void loadData() {
        if (user != null) {
            ImageLoader.getInstance().loadCircleUrlFast(context, avatarImageView, user.getHeadimg());
            nameOptionView.setDesc(user.getName());
            sexOptionView.setDesc(user.getGenderString());
            try {
                if (!TextUtils.isEmpty(user.getBirth())) {
                    // The stored birth string is parsed with AppConfig.dateFormat and reformatted
                    // with displayDateFormat; on a parse failure the row keeps its default text
                    // and only a stack trace is printed.
                    birthdayOptionView.setDesc(AppConfig.displayDateFormat.format(AppConfig.dateFormat.parse(user.getBirth())));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            cityOptionView.setDesc(user.getCity());
            // The phone row appears only when the profile belongs to the logged-in user and that
            // user has a phone number; otherwise it keeps its layout visibility.
            if(user.getUid()==application.getCurrentUser().getUid()) {
                if (user.hasTel()) {
                    phoneOptionView.setVisibility(View.VISIBLE);
                    phoneOptionView.setDesc(user.getTel());
                }
            }
        }
    }

    @Override
    protected void setupViews() {
        setStatusBarColor();
    }

    @Override
    public void onLocationSelected(String[] address) {
        province=address[0];
        city=address[1];
    }

    @Override
    protected void inflateLayout() {
        setContentView(R.layout.activity_edit_profile);
    }

    @Override
    public void setListeners() {
        // Every row and both title bar buttons route to onClick, which branches on the view id.
        avatarLinearLayout.setOnClickListener(this);
        nameOptionView.setOnClickListener(this);
        sexOptionView.setOnClickListener(this);
        birthdayOptionView.setOnClickListener(this);
        cityOptionView.setOnClickListener(this);
        phoneOptionView.setOnClickListener(this);

        titleBar.setOnLeftClickListener(this);
        titleBar.setOnRightClickListener(this);
    }

    // Handles the picked image once the delayed message arrives
    private Handler avatarHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent data=(Intent)msg.obj;
            ImageUtils.handleActivityResult(EditProfileActivity.this,data,10001,ImageUtils.RESULT_GALLERY);
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==10000){
            // The gallery result is passed on through a message delayed by 100 ms instead of being
            // handled inside this callback.
            Message message=new Message();
            message.obj=data;
            avatarHandler.sendMessageDelayed(message,100);
        }else if(requestCode==10001){
            if(resultCode==RESULT_OK){
                // The picked file comes back as the "picname" extra; storing it in avatarPath
                // marks the profile as changed.
                avatarPath= ImageUtils.getImagePath(data.getStringExtra("picname"));
                session.loadCircleUrlFast(context,avatarImageView,avatarPath);
            }
        }else if(requestCode==REQUEST_EDIT_NAME){
            if(resultCode==RESULT_OK){
                name=data.getStringExtra("name");
                nameOptionView.setDesc(name);
            }
        }else if(requestCode==REQUEST_EDIT_SEX){
            if(resultCode==RESULT_OK){
                // Only 1 and 2 change the label; any other value is still stored in sex but leaves
                // the row text unchanged.
                sex=data.getIntExtra("sex",0);
                if(sex==1){
                    sexOptionView.setDesc("男");
                }else if(sex==2){
                    sexOptionView.setDesc("女");
                }
            }
        }else if(requestCode==REQUEST_EDIT_PHONE){
            if(resultCode==RESULT_OK){
                // The phone editor has already updated the application's current user, so the new
                // number is copied from there into both the row and the local user.
                phoneOptionView.setDesc(application.getCurrentUser().getTel());
                user.setTel(application.getCurrentUser().getTel());
                // The phone change takes effect without pressing save, so the event and RESULT_OK
                // are sent here.
                EventBus.getDefault().post(new LoginEvent());
                setResult(RESULT_OK);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.linear_edit_avatar) {
            // Opens the picker when storage access is already granted; otherwise it requests
            // access, and onRequestPermissionsResult opens the picker afterwards.
            if(hasStoragePermissions(storagePermissions)) {
                ImageUtils.pickImage(EditProfileActivity.this, 10000);
            }else {
                ActivityCompat.requestPermissions(this,storagePermissions,REQUEST_PERMISSIONS);
            }
        } else if (viewId == R.id.option_name) {
            // Passes the pending name if one exists, so reopening the editor shows the last edit
            // instead of the stored name.
            String editName=TextUtils.isEmpty(name) ?user.getName() : name;
            EditNameActivity.startForResult(EditProfileActivity.this,editName,REQUEST_EDIT_NAME);
        } else if (viewId == R.id.option_sex) {
            EditSexActivity.start(EditProfileActivity.this, user.getGender(), REQUEST_EDIT_SEX);
        } else if (viewId == R.id.option_birthday) {
            // The dialog receives the row's text view and updates it itself; this callback only
            // records the chosen value as the pending birthday.
            BirthdayDialog dialog = new BirthdayDialog(context, birthdayOptionView.getDescTextView(), new BirthdayDialog.OnDateSelectedListener() {
                @Override
                public void onDateSelected(String birth) {
                    birthday = birth;
                }
            });
            dialog.show();
        } else if (viewId == R.id.option_city) {

            // These locals shadow the fields: a pending choice wins over the stored value. The
            // dialog writes the row text itself and reports back through onLocationSelected.
            String province=TextUtils.isEmpty(this.province)?user.getProvince():this.province;
            String city= TextUtils.isEmpty(this.city)?user.getCity():this.city;

            LocationDialog locationDialog = new LocationDialog(context, province , cityOptionView.getDescTextView(), this, null, null, AppConfig.provinceList,city);
            locationDialog.show();

        } else if(viewId == R.id.frame_right) {
            // Uses the same no-changes test as confirmExit; saving with nothing changed shows a
            // toast instead of calling the presenter.
            if (TextUtils.isEmpty(avatarPath) && TextUtils.isEmpty(name) && TextUtils.isEmpty(birthday)
                    && TextUtils.isEmpty(province) && TextUtils.isEmpty(city) && sex == 0) {
                showToast("您没有修改任何信息！");
            } else {
                presenter.updateProfile(user.getUid());
            }
        }else if(viewId == R.id.frame_left) {
            confirmExit();
        }else if(viewId == R.id.option_phone){
            EditPhoneActivity.startForResult(EditProfileActivity.this,user.getTel(),REQUEST_EDIT_PHONE);
        }
    }

    /**
     * Closes at once when nothing is pending. Otherwise it asks the user: button 0 discards and
     * closes, and button 1 saves. For example, if only sex was changed to 2, sex is not 0, so the
     * dialog appears.
     */
    public void confirmExit() {
        if (TextUtils.isEmpty(avatarPath) && TextUtils.isEmpty(name) && TextUtils.isEmpty(birthday) && TextUtils.isEmpty(province) && TextUtils.isEmpty(city) && sex == 0) {
            closeActivity();
        } else {
            DialogUtil.showUnsavedChangesDialog(context, new GeneralDialogFragment.OnDialogButtonListener() {
                @Override
                public void onButtonClick(Bundle param, String eventName, int clickedButtonIndex) {
                    if (clickedButtonIndex == 0) {
                        closeActivity();
                    } else if (clickedButtonIndex == 1) {
                        presenter.updateProfile(user.getUid());
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key sends it through the same unsaved-changes check as the title
        // bar's left button.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public ProfileUpdatePresenter createPresenter() {
        return new ProfileUpdatePresenter(this);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getSex() {
        return sex;
    }

    @Override
    public String getBirthday() {
        return birthday;
    }

    @Override
    public String getProvince() {
        return province;
    }

    @Override
    public String getCity() {
        return city;
    }

    @Override
    public String getAvatarPath() {
        return avatarPath;
    }

    @Override
    public void onSaveSuccess() {
        showToast("保存成功");
        setResult(RESULT_OK);
        closeActivity();
        EventBus.getDefault().post(new LoginEvent());
        YouzanHelper.syncToken(context,true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(REQUEST_PERMISSIONS== requestCode){
            // Checks the current grant state again instead of reading grantResults, and opens the
            // picker only if both permissions are now held.
            if(hasStoragePermissions(storagePermissions)){
                ImageUtils.pickImage(EditProfileActivity.this, 10000);
            }
        }
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }
}
