/*
 * Collects a display name, gender, birthday and avatar for the session user in
 * application.currentUser, and writes them back once the next button passes validation. An avatar
 * can come from two paths. One is the built-in icon grid in the popup, which uploads through
 * AvatarUploader. The other is a gallery pick, which is cropped in ZoomPhotoActivity (request
 * 1002) and then uploaded by ApiClient on a background thread. Both paths report to messageHandler
 * with message 2 (success, carrying the URL) or 3 (failure), which refreshes the portrait, closes
 * the popup and hides the loading view. Text watchers keep the next button gray or green, and the
 * click handler checks every field again.
 */
package com.telvenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.Constant;
import com.telvenor.R;
import com.telvenor.adapter.AvatarGridAdapter;
import com.telvenor.manager.UserProfileManager;
import com.telvenor.manager.NameDao;
import com.telvenor.callback.HeadImageCallback;
import com.telvenor.fragement.MessageDialogFragment3;
import com.telvenor.data.NetworkUtil;
import com.telvenor.data.ApiClient;
import com.telvenor.model.User_User;
import com.telvenor.model.user.HeadImageResponse;
import com.telvenor.model.user.UploadLocalHeadImageParams;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.AvatarUploader;
import com.telvenor.util.StringUtil;
import com.telvenor.util.ToastUtil;
import com.telvenor.util.ImageOptions;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.StorageUtil;
import com.telvenor.view.ProfileEditDialog;
import com.telvenor.view.AvatarPopupWindow;
import com.telvenor.view.BirthdayPickerDialog;
import com.telvenor.widget.ActivityTitleView;

import java.io.File;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Profile setup screen that edits name, gender, birthday and avatar on application.currentUser. It
 * finishes with RESULT_OK after saving, and with RESULT_BACK when left through the title text or
 * the back key.
 */
public class RegisterViewPagerParentV3 extends BaseActivity
        implements ProfileEditDialog.OnProfileEditListener, BirthdayPickerDialog.BirthdayPickListener {
    private EditText nameEditText;
    private ImageView headPortraitView;
    private AvatarPopupWindow avatarPopupWindow;
    private RadioGroup genderRadioGroup;

    /**
     * Assigned only in onUserUpdated, and only when the picked birthday parses with dateFormat06.
     */
    private Date birthdayDate;
    /**
     * Differs from Activity.RESULT_OK (-1) and RESULT_CANCELED (0), so a caller can tell that the
     * user backed out rather than saved.
     */
    public static final int RESULT_BACK = 100;
    /**
     * The gallery result for this code goes to startCropActivity, which chains the crop step under
     * request 1002.
     */
    public static final int REQUEST_PICK_IMAGE = 2;
    private RadioButton manRadioButton, womenRadioButton;
    private TextView birthdayTextView;
    private Button backButton;
    private ImageView extraImageView;
    private EditText extraEditText;
    private Button nextStepButton;
    private FrameLayout backgroundLayout;
    private ActivityTitleView titleView;
    private ProfileEditDialog profileDialog;
    /**
     * Holds the user object last passed to onUserUpdated, after its birthday has been reformatted.
     */
    private User_User user;
    /**
     * The radio listener and a preloaded gender set this, to "1" or "2". While it stays empty, saving is refused
     * and the watchers keep the next button gray.
     */
    private String gender = StringUtil.EMPTY;

    private JacksonUtil jacksonUtil;
    /**
     * Replaced with a new instance on every grid tap by buildUploadParams.
     */
    private UploadLocalHeadImageParams uploadParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishScrollLeft(false);
        // initViews must run before initListeners because the listeners use the views. The check()
        // calls in initViews therefore fire before any listener exists, so initViews records a
        // preloaded gender itself.
        setContentView(R.layout.activity_little_boy);
        initViews();
        noteFragmentStateNotSaved();
        initListeners();
    }

    /**
     * Uses startActivity rather than startActivityForResult, so a caller started this way receives
     * none of the result codes this screen sets.
     */
    public static void start4(Context context) {
        Intent mIntent = new Intent(context, RegisterViewPagerParentV3.class);
        context.startActivity(mIntent);
    }

    /**
     * Only fetches the JacksonUtil singleton. It has to run before any upload thread parses a
     * response with jacksonUtil.
     */
    private void noteFragmentStateNotSaved() {
        jacksonUtil = JacksonUtil.getInstance();
    }

    /**
     * Requires application.currentUser to be non-null, because its fields are read directly to
     * prefill the portrait, name and gender.
     */
    private void initViews() {
        backButton = (Button) findViewById(R.id.btn_back);
        backgroundLayout = (FrameLayout) findViewById(R.id.img_background);
        titleView = (ActivityTitleView) findViewById(R.id.frame_layout_title);
        // The left title text is blank but still clickable, and a click leaves with RESULT_BACK.
        titleView.leftText.setText(StringUtil.EMPTY);
        titleView.leftText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(RESULT_BACK);
                finish();
            }
        });
        titleView.titleText.setText(R.string.welcome_little_boy_title_string);
        headPortraitView = (ImageView) findViewById(R.id.show_head_portrait);
        // The portrait, the birthday text and the next button all send their clicks to this
        // activity's onClick switch.
        headPortraitView.setOnClickListener(this);

        avatarPopupWindow = new AvatarPopupWindow(this);
        // The grid gets its adapter and item listener here, before the popup can ever be shown.
        initHeadImageGrid(avatarPopupWindow.headImageGrid);

        avatarPopupWindow.localPhotoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker result comes back in onActivityResult with REQUEST_PICK_IMAGE.
                openImagePicker();
                avatarPopupWindow.closePopup();
            }
        });

        nameEditText = (EditText) findViewById(R.id.et_name);
        genderRadioGroup = (RadioGroup) findViewById(R.id.radio_group_gender);
        birthdayTextView = (TextView) findViewById(R.id.text_choose_birthday);
        birthdayTextView.setOnClickListener(this);
        nextStepButton = (Button) findViewById(R.id.btn_next_step);
        nextStepButton.setOnClickListener(this);
        profileDialog = new ProfileEditDialog(this, application.currentUser);
        manRadioButton = (RadioButton) findViewById(R.id.radio_button_gender_man);
        womenRadioButton = (RadioButton) findViewById(R.id.radio_button_gender_women);
        if (!TextUtils.isEmpty(application.currentUser.head_image)) {
            if (TextUtils.equals(application.currentUser.head_image, "assets://head_1.jpg")) {
                imageLoader.displayImage("drawable://" + R.drawable.default_like, headPortraitView,
                        ImageOptions.getInstance().getHeadImageOptions());
            }
            else {
                imageLoader.displayImage(application.currentUser.head_image, headPortraitView,
                        ImageOptions.getInstance().getHeadImageOptions());
            }
        }
        // The stored name is shown unless it is empty or equal to the fixed placeholder string
        // compared here.
        if (!TextUtils.isEmpty(application.currentUser.name)
                && !TextUtils.equals(application.currentUser.name, "我自己")) {
            nameEditText.setText(application.currentUser.name);
            nameEditText.setTextColor(context.getResources().getColor(R.color.home_black_text));
        }
        // Empty and "0" both mean no gender is set. "2" selects women, and any other value selects
        // man, so gender becomes "1".
        if (!TextUtils.isEmpty(application.currentUser.gender)
                && !TextUtils.equals(application.currentUser.gender, "0")) {

            if (TextUtils.equals(application.currentUser.gender, "2")) {
                manRadioButton.setTextColor(getResources().getColor(R.color.home_gray_text));
                womenRadioButton.setTextColor(getResources().getColor(R.color.home_gray_text));
                // updateNextButtonBackground looks only at name and birthday, so calling it before
                // gender is assigned does not change its result.
                updateNextButtonBackground();
                gender = "2";
                genderRadioGroup.check(R.id.radio_button_gender_women);
            }
            else {
                manRadioButton.setTextColor(getResources().getColor(R.color.home_gray_text));
                womenRadioButton.setTextColor(getResources().getColor(R.color.home_gray_text));
                updateNextButtonBackground();
                gender = "1";
                genderRadioGroup.check(R.id.radio_button_gender_man);
            }
        }

    }

    private void initListeners() {
        genderRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // When the group is cleared the id is -1, neither branch runs, and gender keeps
                // its last value.
                int radioButtonId = group.getCheckedRadioButtonId();
                if (radioButtonId == R.id.radio_button_gender_women) {
                    // Gender is recorded only while there is a session. Otherwise the click
                    // changes nothing.
                    if (application.currentUser != null) {
                        gender = "2";
                        // Both buttons go gray to clear any red marking left by a failed next-step
                        // validation.
                        manRadioButton.setTextColor(getResources().getColor(R.color.home_gray_text));
                        womenRadioButton.setTextColor(getResources().getColor(R.color.home_gray_text));
                        updateNextButtonBackground();
                    }
                }
                else if (radioButtonId == R.id.radio_button_gender_man) {
                    if (application.currentUser == null) {

                    }
                    else {
                        gender = "1";
                        manRadioButton.setTextColor(getResources().getColor(R.color.home_gray_text));
                        womenRadioButton.setTextColor(getResources().getColor(R.color.home_gray_text));
                        updateNextButtonBackground();
                    }
                }
            }
        });
        nameEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A name made only of spaces counts as empty, so the text and hint turn red.
                if (TextUtils.isEmpty(nameEditText.getText().toString().trim())) {
                    nameEditText.setTextColor(getResources().getColor(R.color.red_4));
                    nameEditText.setHintTextColor(getResources().getColor(R.color.red_4));

                }
                else {
                    nameEditText.setTextColor(getResources().getColor(R.color.home_black_text));
                    nameEditText.setHintTextColor(getResources().getColor(R.color.home_black_text));
                }
                // Only the button colour depends on this: green needs a name, a session, a chosen
                // gender and a birthday. The next-step click validates everything again.
                if (TextUtils.isEmpty(nameEditText.getText().toString().trim())
                        || application.currentUser == null
                        || TextUtils.equals(gender, "")
                        || TextUtils.isEmpty(birthdayTextView.getText().toString().trim())) {
                    nextStepButton.setBackgroundResource(R.drawable.btn_gray_translate);
                }
                else {
                    nextStepButton.setBackgroundResource(R.drawable.btn_green_translate);
                }

            }
        });
        // Fires whenever the birthday text is set, including by BirthdayPickerDialog and by
        // onUserUpdated.
        birthdayTextView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(birthdayTextView.getText().toString().trim())) {
                    birthdayTextView.setTextColor(getResources().getColor(R.color.red_4));
                    birthdayTextView.setHintTextColor(getResources().getColor(R.color.red_4));

                }
                else {
                    birthdayTextView.setTextColor(getResources().getColor(R.color.home_black_text));
                    birthdayTextView.setHintTextColor(getResources().getColor(R.color.home_black_text));

                }
                // Uses the same four conditions as the name watcher, so the button colour does not
                // depend on which field changed last.
                if (TextUtils.isEmpty(nameEditText.getText().toString().trim())
                        || application.currentUser == null
                        || TextUtils.equals(gender, "")
                        || TextUtils.isEmpty(birthdayTextView.getText().toString().trim())) {
                    nextStepButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_translate));
                }
                else {
                    nextStepButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_green_translate));
                }

            }
        });
    }

    /**
     * Callers have just set a gender, so only name and birthday are tested here.
     */
    private void updateNextButtonBackground() {

        if (TextUtils.isEmpty(nameEditText.getText().toString().trim())
                || TextUtils.isEmpty(birthdayTextView.getText().toString().trim())) {
            nextStepButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_translate));
        }
        else {
            nextStepButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_green_translate));
        }
    }

    /**
     * Shows a MessageDialogFragment3 that always has a title, with the given OK text and message.
     */
    public void showMessageDialog(String okText, String message, String title) {
        MessageDialogFragment3 mMessageDialogFragment = new MessageDialogFragment3();
        mMessageDialogFragment.title = title;
        mMessageDialogFragment.message = message;
        mMessageDialogFragment.hasTitle = true;
        mMessageDialogFragment.okText = okText;
        mMessageDialogFragment.show(getSupportFragmentManager(), MessageDialogFragment3.TAG);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key leaves with RESULT_BACK, and every other key goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_BACK);
            finish();
            return true;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. A cancelled pick arrives with null data, which
        // startCropActivity ignores. A 1002 result with null data gives an empty path, so
        // uploadHeadImage sends message 3 and the loading view shown below is dismissed again.
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                startCropActivity(data);
                break;

            case 1002:
                // Without a network the method returns before showLoadingView, so there is no
                // spinner to dismiss.
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    ToastUtil.showToast(context, getString(R.string.no_internet_connect_hint));
                    return;
                }
                showLoadingView();
                String picturePath = getPicturePath(data);
                uploadHeadImage(picturePath);
                break;

            default:
                break;
        }

    }

    /**
     * Asks for any openable image. The choice returns under REQUEST_PICK_IMAGE.
     */
    private void openImagePicker() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Each portrait tap toggles the avatar popup open or closed.
            case R.id.show_head_portrait:
                showPopupWindow(headPortraitView);
                break;
            case R.id.text_choose_birthday:
                // The dialog is given the birthday text view and this activity as its listener,
                // and it reports back through onUserUpdated.
                BirthdayPickerDialog dateTimePickerDialog = new BirthdayPickerDialog(this, "0", birthdayTextView, this);
                dateTimePickerDialog.showPicker();
                break;
            case R.id.btn_next_step:
                String name = nameEditText.getText().toString().trim();

                // Every check below runs even after one fails, so a single tap marks all invalid
                // fields red at once.
                boolean isTrue = true;
                if (application.currentUser == null || TextUtils.equals(gender, "")) {
                    manRadioButton.setTextColor(getResources().getColor(R.color.red_4));
                    womenRadioButton.setTextColor(getResources().getColor(R.color.red_4));
                    isTrue = false;
                }
                else {
                    manRadioButton.setTextColor(getResources().getColor(R.color.home_gray_text));
                    womenRadioButton.setTextColor(getResources().getColor(R.color.home_gray_text));
                }
                if (TextUtils.isEmpty(name)) {
                    nameEditText.setTextColor(getResources().getColor(R.color.red_4));
                    nameEditText.setHintTextColor(getResources().getColor(R.color.red_4));
                    isTrue = false;
                }
                else {
                    nameEditText.setTextColor(getResources().getColor(R.color.home_gray_text));
                    nameEditText.setHintTextColor(getResources().getColor(R.color.home_gray_text));
                }
                // A name that NameDao maps to an id (anything other than -1) is refused with a
                // dialog. This lookup runs even for an empty name.
                if (NameDao.getInstance().findIdByName(name) != -1) {
                    isTrue = false;
                    showMessageDialog(getString(R.string.ok), getString(R.string.name_exist),
                            getString(R.string.information));
                }

                if (TextUtils.isEmpty(birthdayTextView.getText().toString())) {
                    birthdayTextView.setTextColor(getResources().getColor(R.color.red_4));
                    birthdayTextView.setHintTextColor(getResources().getColor(R.color.red_4));
                    isTrue = false;
                }
                else {
                    birthdayTextView.setTextColor(getResources().getColor(R.color.home_gray_text));
                    birthdayTextView.setHintTextColor(getResources().getColor(R.color.home_gray_text));
                }

                if (isTrue && application.currentUser != null
                        && !TextUtils.isEmpty(birthdayTextView.getText().toString().trim())) {
                    // Hyphens are removed, so "1990-05-12" is stored as "19900512". Text without a
                    // hyphen leaves currentUser.birthday unchanged.
                    if (birthdayTextView.getText().toString().trim().contains("-")) {
                        application.currentUser.birthday = birthdayTextView.getText().toString().trim()
                                .replace("-", "");
                    }

                    // The fields are assigned before sync() is called and before the screen
                    // finishes with RESULT_OK.
                    application.currentUser.name = name;
                    application.currentUser.gender = gender;
                    AnalyticsUtil.onEvent(context, "SAVE_PROFILE", null,
                            true);
                    UserProfileManager.getInstance().sync();
                    setResult(RESULT_OK);
                    finish();
                }
                break;

            default:
                break;
        }
    }

    public void showPopupWindow(View view) {

        // The x offset centres the popup under the view. For example, a view 200 wide and a popup
        // 120 wide give 100 - 60 = 40.
        if (avatarPopupWindow.isShowing()) {
            avatarPopupWindow.closePopup();

        }
        else {
            avatarPopupWindow.showAsDropDown(view, view.getWidth() / 2 - avatarPopupWindow.getWidth() / 2, 0);

        }

    }

    private void startCropActivity(Intent data) {
        // Null data does nothing. Otherwise the picked Uri is passed to ZoomPhotoActivity, whose
        // result returns under request 1002.
        if (data != null) {
            Uri uri = data.getData();
            Intent intent = new Intent(this, ZoomPhotoActivity.class);
            intent.setData(uri);
            startActivityForResult(intent, 1002);
        }
    }

    /**
     * Joins the image directory with the "picname" extra. Null data gives an empty string, and a
     * missing extra gives a path ending in "null" through string concatenation.
     */
    private String getPicturePath(Intent data) {
        String picturePath = StringUtil.EMPTY;
        if (data != null) {
            String picture = data.getStringExtra("picname");
            picturePath = StorageUtil.getImageDir() + File.separator + picture;
        }
        return picturePath;
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views. Upload threads and the AvatarUploader callback post into it.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    // Message 2 carries the URL under "headImagePath". Message 3 carries nothing.
                    case 2:
                        showUploadedHeadImage(msg);
                        avatarPopupWindow.closePopup();
                        ToastUtil.showToast(context, getString(R.string.upload_head_image_success));
                        dimissLoadingView();
                        break;
                    case 3:
                        avatarPopupWindow.closePopup();
                        ToastUtil.showToast(context, getString(R.string.upload_head_image_fail));
                        dimissLoadingView();
                        break;
                    default:
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * An empty path fails at once with message 3, and no thread is started.
     */
    private void uploadHeadImage(final String picturePath) {
        if (StringUtil.isEmpty(picturePath)) {
            messageHandler.sendEmptyMessage(3);
        }
        else {
            uploadHeadImageRemote(picturePath);
        }
    }

    // 上传头像
    public void uploadHeadImageRemote(final String imagePath) {
        // The network call runs off the main thread, and its outcome reaches the UI only through
        // messageHandler.
        Thread uploadThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // uploadHeadImage already filters empty paths, so this branch matters only when
                // the public method is called directly.
                if (StringUtil.isEmpty(imagePath)) {
                    messageHandler.sendEmptyMessage(3);
                }
                else {
                    // Runs on the background thread. An empty response, or a response that does
                    // not report success, sends failure (message 3).
                    String response = ApiClient.getInstance(context).uploadHeadImage(imagePath, StringUtil.EMPTY);
                    if (StringUtil.isEmpty(response)) {
                        messageHandler.sendEmptyMessage(3);
                        return;
                    }
                    // A response that does not parse to a HeadImageResponse gives null here, which
                    // falls through to message 3.
                    HeadImageResponse headImage = jacksonUtil.readValue(response, HeadImageResponse.class);
                    if (headImage != null && headImage.getSuccess()) {
                        saveHeadImage(headImage.getHeadimg());
                    }
                    else {
                        messageHandler.sendEmptyMessage(3);
                    }
                }
            }
        });
        uploadThread.start();
    }

    /**
     * Runs on the upload thread. The session field is changed before the database write, so it
     * keeps the new URL even if the write throws. An SQLException sends failure (message 3).
     */
    private void saveHeadImage(String imageURL) {
        application.currentUser.head_image = imageURL;
        try {
            // The number of updated rows returned by userDao decides between success and failure
            // in onUploadSaved.
            int executeResult = application.userDao.update(application.currentUser);
            onUploadSaved(executeResult, application.currentUser.head_image);
        }
        catch (SQLException e) {
            e.printStackTrace();
            messageHandler.sendEmptyMessage(3);
        }
    }

    /**
     * A count of 1 or more posts success with the URL. A count of 0 or less posts message 3.
     */
    private void onUploadSaved(int executeResult, String imageURL) {
        if (executeResult <= 0) {
            messageHandler.sendEmptyMessage(3);
        }
        else {
            sendUploadSuccess(imageURL);
        }
    }

    /**
     * The key "headImagePath" must match the key that showUploadedHeadImage reads. obtainMessage
     * takes the message from the handler's pool.
     */
    private void sendUploadSuccess(String imageURL) {
        Bundle mBundle = new Bundle();
        mBundle.putString("headImagePath", imageURL);
        Message msg = messageHandler.obtainMessage();
        msg.what = 2;
        msg.setData(mBundle);
        messageHandler.sendMessage(msg);
    }

    private void showUploadedHeadImage(Message msg) {
        imageLoader.displayImage(msg.getData().getString("headImagePath"), headPortraitView,
                ImageOptions.getInstance().getHeadImageOptions());
    }

    /**
     * Each grid position is used as the key into Constant.descById, and the value found there
     * becomes picPath for AvatarUploader.
     */
    private void initHeadImageGrid(GridView gridView) {

        int[] icons = Constant.HEAD_IMAGE_ICONS;
        AvatarGridAdapter adapter = new AvatarGridAdapter(context, icons, imageLoader);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                uploadLocalHeadImage(RegisterViewPagerParentV3.this,
                        context.getString(R.string.no_internet_connect_hint),
                        buildUploadParams(Constant.descById.get(position)));
            }
        }
                );
    }

    private void uploadLocalHeadImage(Activity context, String networkUnavailableMessage,
            UploadLocalHeadImageParams params) {
        // Without a network only a toast appears, and no loading view is shown.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.showToast(context, networkUnavailableMessage);
        }
        else {
            showLoadingView();
            AvatarUploader.upload(params.context, params.picPath,
                    params.relation, params.application, params.isAddRelationInfo,
                    params.isUpdateRelationInfo,
                    new HeadImageCallback() {

                        @Override
                        public void onUploaded(String headImageURL) {
                            // An empty URL posts failure. Otherwise the URL goes on currentUser,
                            // then success is posted, then sync() is called. No userDao.update
                            // happens on this path.
                            if (TextUtils.isEmpty(headImageURL)) {
                                messageHandler.sendEmptyMessage(3);
                            }
                            else {
                                application.currentUser.head_image = headImageURL;
                                sendUploadSuccess(headImageURL);
                                UserProfileManager.getInstance().sync();
                            }
                        }
                    });
        }
    }

    /**
     * Builds parameters with no relation and both relation flags false, using this activity's
     * context and application.
     */
    private UploadLocalHeadImageParams buildUploadParams(String picPath) {
        uploadParams = new UploadLocalHeadImageParams();
        uploadParams.context = context;
        uploadParams.picPath = picPath;
        uploadParams.relation = null;
        uploadParams.application = application;
        uploadParams.isAddRelationInfo = false;
        uploadParams.isUpdateRelationInfo = false;
        return uploadParams;
    }

    /**
     * The raw birthday is put into the text view before parsing, so it shows even if parsing
     * fails. On success, the passed user's birthday is rewritten from dateFormat06 to
     * dateFormat04, and the user and date are stored. On ParseException both stay as they were.
     */
    @Override
    public void onUserUpdated(User_User user) {
        // 出生日期格式
        SimpleDateFormat dateFormat4 = Constant.dateFormat04;
        SimpleDateFormat dateFormat6 = Constant.dateFormat06;
        if (user != null && !TextUtils.isEmpty(user.birthday)) {
            birthdayTextView.setText(user.birthday);

            Date date2 = null;
            try {
                date2 = dateFormat6.parse(user.birthday);
                this.birthdayDate = date2;
                user.birthday = dateFormat4.format(date2);
                this.user = user;
            }
            catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closing the picker without a choice changes nothing.
     */
    @Override
    public void onPickerDismissed() {

    }
}
