/*
 * Collects a profile (avatar, sex, name, birthday) either to complete the current user's own
 * details or to add a family member or friend, chosen by the is_add_relation extra. initData reads
 * the launch extras, and setupViews and loadData then set the title, button text and back
 * behaviour from them. The presenter pulls the form through the getters and reports back through
 * setNameError, setBirthdayError and navigateAfterSave. An avatar is either a built-in one picked
 * in the popup or a gallery image routed through cropping in onActivityResult, and each choice
 * clears the other.
 */
package com.telvenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.config.AppConfig;
import com.telvenor.presenter2.ProfilePresenter;
import com.telvenor.view.login.BindView2;
import com.telvenor.util.EventTracker;
import com.telvenor.util.ImageUtils;
import com.telvenor.widget.BirthdayDialog;
import com.telvenor.widget.HFEditText;
import com.telvenor.widget.HFTitleBar;
import com.telvenor.widget.PopupWindowSelectAvatar;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 填写资料页面，也用于添加家人和朋友
 */

public class AddInfoActivity extends BaseMvpActivity<BindView2, ProfilePresenter> implements BindView2, PopupWindowSelectAvatar.AvatarSelectListener {
    /**
     * Request code under which a follow-up screen returns; an OK result under it closes this
     * screen with OK too, passing success back to whoever started it.
     */
    public static final int REQUEST_CODE_ADD_INFO = 1000;
    public static final String EXTRA_IS_ADD_RELATION = "is_add_relation";
    public static final String EXTRA_USER = "user";

    @BindView(R.id.title_bar)
    HFTitleBar titleBar;
    //头像
    @BindView(R.id.img_avatar)
    RoundedImageView avatarImageView;

    //性别
    @BindView(R.id.radio_sex)
    RadioGroup sexRadioGroup;

    @BindView(R.id.radio_woman)
    RadioButton womanRadioButton;

    @BindView(R.id.radio_men)
    RadioButton menRadioButton;

    //姓名
    @BindView(R.id.hf_edit_name)
    HFEditText nameEditText;

    /**
     * 生日
     */
    @BindView(R.id.hf_edit_birthday)
    HFEditText birthdayEditText;


    @BindView(R.id.btn_enter)
    Button enterButton;

    //选择头像
    PopupWindowSelectAvatar avatarPopup;


    /**
     * 自定义头像路径
     */
    String avatarPicName = "";

    //选择的头像的ID
    String selectedAvatarId = "";

    /**
     * Filled only by the birthday dialog's callback, so it stays null until a date is picked, and
     * that is what getBirthday hands to the presenter.
     */
    String birthday;

    boolean isAddRelation = false;
    /**
     * Set only by startAsVisitor; it decides in navigateAfterSave whether saving just closes this
     * screen or opens the tab host.
     */
    boolean isVisitor;

    /**
     * Opens the form for a result, so the caller learns through RESULT_OK when a relation was
     * added and the chain of screens finished.
     */
    public static void startAddRelationForResult(Activity activity, boolean isAddRelation, int requestCode) {
        Intent intent = new Intent(activity, AddInfoActivity.class);
        intent.putExtra(EXTRA_IS_ADD_RELATION, isAddRelation);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AddInfoActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passes the flag under the literal key "is_visitor", which must match the key read in
     * initData.
     */
    public static void startAsVisitor(Context context, boolean isVisitor) {
        Intent intent = new Intent(context, AddInfoActivity.class);
        intent.putExtra("is_visitor", isVisitor);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
        // Both flags default to false, so start(Context) opens the plain complete-your-profile
        // mode.
        isAddRelation = getIntent().getBooleanExtra(EXTRA_IS_ADD_RELATION, false);
        isVisitor = getIntent().getBooleanExtra("is_visitor", false);
    }

    @Override
    public void loadData() {
        // In add-relation mode the avatar popup opens by itself after 300 ms instead of waiting
        // for a tap on the avatar.
        if (isAddRelation) {
            titleBar.setTitle("添加家人和朋友");
            showAvatarPopup(300);
        } else {
            titleBar.setTitle("补全信息");
        }
    }

    @Override
    protected void setupViews() {
        setStatusBarColor();
        avatarPopup = new PopupWindowSelectAvatar(context);
        if (isAddRelation) {
            titleBar.setLeftIcon(R.mipmap.icon_back);
            titleBar.setOnLeftClickListener(this);
            enterButton.setText("添加并测试");
        } else {
            // The page-view event is recorded only when there is a current user with a non-zero
            // uid, and that uid is sent as a string.
            boolean skipToStatistics = application.getCurrentUser() != null && application.getCurrentUser().getUid() != 0;
            if (skipToStatistics) {
                EventTracker.pageAddInfo(context, application.getCurrentUser().getUid() + "");
            }
        }
    }

    @Override
    public void setBirthdayError(boolean isError) {
        birthdayEditText.setError(isError);
    }

    @Override
    public void navigateAfterSave() {
        // A visitor returns to the screen that opened this one; anyone else goes on to the tab
        // host.
        if (isVisitor) {
            finish();
        } else {
            TabHostActivity.start(context);
        }
    }

    @Override
    protected void inflateLayout() {
        setContentView(R.layout.activity_add_info);
    }

    @Override
    public void setListeners() {
        avatarImageView.setOnClickListener(this);
        birthdayEditText.setOnClickHFEditText(new HFEditText.ClickListener() {
            @Override
            public void onTipsClick() {

            }

            @Override
            public void onInputClick() {
                // The dialog writes the chosen date into the birthday field itself; the callback
                // only keeps a copy in birthday for getBirthday.
                new BirthdayDialog(AddInfoActivity.this, birthdayEditText.getEditText(), new BirthdayDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(String datetime) {
                        birthday = datetime;
                    }
                }).show();
            }
        });
        enterButton.setOnClickListener(this);
    }

    @Override
    public String getSelectedAvatarId() {
        return selectedAvatarId;
    }

    @Override
    public ProfilePresenter createPresenter() {
        return new ProfilePresenter(this);
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @BindView(R.id.linear_parent)
    LinearLayout parentLinearLayout;

    @BindView(R.id.text_select)
    TextView selectTextView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery results are posted to handler with a 100 ms delay, and the handler passes them
        // to ImageUtils with 10001 as the next request code; the 10001 branch then receives the
        // cropped image's name.
        if (requestCode == 10000) {
            Message msg = new Message();
            msg.obj = data;
            handler.sendMessageDelayed(msg, 100);
        } else if (requestCode == 10001) {
            // A picked image replaces any built-in avatar: selectedAvatarId is cleared, so only
            // avatarPicName is sent.
            if (resultCode == Activity.RESULT_OK) {
                String picname = data.getStringExtra("picname");
                avatarPicName = ImageUtils.getImagePath(picname);
                session.loadPlainImage(context, avatarImageView, avatarPicName);
                selectedAvatarId = "";
                avatarPopup.dismiss();
            }
        } else if (requestCode == REQUEST_CODE_ADD_INFO) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_avatar:
                showAvatarPopup(0);
                break;
            case R.id.btn_enter:
                // The same button either starts the test selection for a new relation or submits
                // the user's own profile through the presenter.
                if (isAddRelation) {
                    presenter.openSelectTest(this);
                } else {
                    presenter.submitProfile();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Outside add-relation mode the back key is consumed, so the user cannot leave before
        // completing the profile.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isAddRelation) {
            //不能回退
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Posting through a Handler defers showing the popup; the 300 ms delay used from loadData lets
     * the layout be measured first, so selectTextView.getBottom() gives a real position for the
     * indicator.
     */
    public void showAvatarPopup(long delayMillis) {
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                avatarPopup.showWithIndicator(parentLinearLayout, selectTextView.getBottom(), AddInfoActivity.this);
            }
        };
        handler.postDelayed(r, delayMillis);
    }

    @Override
    public void setNameError(boolean isError) {
        nameEditText.setError(isError);
    }

    @Override
    public String getName() {
        return nameEditText.getText().toString().trim();
    }

    @Override
    public String getBirthday() {
        return birthday;
    }

    @Override
    public String getAvatarPicName() {
        return avatarPicName;
    }

    @Override
    public String getSex() {
        // Maps the radio buttons to "2" for woman and "1" for man, and returns an empty string
        // when neither is checked.
        if (womanRadioButton.isChecked()) {
            return "2";
        } else if (menRadioButton.isChecked()) {
            return "1";
        } else {
            return "";
        }
    }

    @Override
    public void onAvatarSelected(int id) {
        // A built-in avatar clears any gallery image path, the reverse of the 10001 branch, so at
        // most one of the two avatar sources is non-empty after a choice.
        selectedAvatarId = id + "";
        avatarPicName = "";
        avatarImageView.setImageResource(AppConfig.avatarResIds.get(id).intValue());
    }

    // 延迟处理相册返回的图片，交给裁剪
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj holds the Intent saved in onActivityResult, which may be null if the gallery
            // returned no data.
            Intent intent = (Intent) msg.obj;
            ImageUtils.handleActivityResult(AddInfoActivity.this, intent, 10001, ImageUtils.RESULT_GALLERY);
        }
    };
}
