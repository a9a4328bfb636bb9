/*
 * Shows one family member's profile (avatar, name, constitution summary and disease count) and
 * routes taps to the edit, constitution, test, disease and delete flows. The User arrives as a
 * serialized intent extra in initData, and loadData renders it onto the bound views. Each child
 * screen is opened for a result. When one returns RESULT_OK, the user is re-read from UserDao, the
 * screen is re-rendered, the app's current user is refreshed, and RESULT_OK is passed back to
 * whoever started this activity. Deletion goes through a confirm dialog, then a server request,
 * then local cleanup.
 */
package com.telvenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.api.TelvenorApi;
import com.telvenor.config.AppConfig;
import com.telvenor.dao.UserDao;
import com.telvenor.entity.user.User;
import com.telvenor.event.EventBuses;
import com.telvenor.event.LoginEvent;
import com.telvenor.fragment.GeneralDialogFragment;
import com.telvenor.util.DialogUtil;
import com.telvenor.widget.HFOptionView;
import com.telvenor.widget.HFTitleBar;

import rx.Observer;

public class FamilyProfileActivity extends BaseActivity {
  /**
   * Intent extra key under which start() stores the Serializable User that initData reads back.
   */
  public static final String EXTRA_USER = "user";

  /**
   * Request codes for the child screens. onActivityResult handles all four the same way on
   * RESULT_OK.
   */
  public static final int REQUEST_EDIT_PROFILE = 1000;
  public static final int REQUEST_DISEASE = 1001;
  public static final int REQUEST_TIZHI = 1002;
  public static final int REQUEST_TEST = 1003;

  @BindView(R.id.title_bar)
  HFTitleBar titleBar;
  @BindView(R.id.img_avatar)
  ImageView avatarImageView;
  @BindView(R.id.text_name)
  TextView nameTextView;
  @BindView(R.id.linear_header)
  LinearLayout headerLinearLayout;

  @BindView(R.id.option_my)
  HFOptionView myTizhiOptionView;
  @BindView(R.id.option_disease)
  HFOptionView diseaseOptionView;
  @BindView(R.id.btn_delete_family)
  Button deleteFamilyButton;


  /**
   * Profile being shown. It is replaced by a fresh DAO copy whenever a child screen reports a
   * change.
   */
  User user;

  /**
   * The caller receives RESULT_OK on requestCode whenever the profile was edited or the member was
   * deleted.
   */
  public static void start(Activity activity, User user, int requestCode) {
    Intent intent = new Intent(activity, FamilyProfileActivity.class);
    intent.putExtra(EXTRA_USER, user);
    activity.startActivityForResult(intent, requestCode);
  }

  @Override
  public void initData() {
    // Assumes the extra is present. A missing extra leaves user null and loadData would then
    // throw.
    user = (User) getIntent().getSerializableExtra(EXTRA_USER);
  }

  @Override
  public void loadData() {
    session.loadCircleImage(context, avatarImageView,
            user.getHeadimg());
    // The description is looked up in AppConfig.constitutionTypes by the user's tizhi value. Color
    // is set before the branch because the untested branch overrides it with white.
    myTizhiOptionView.setDesc(AppConfig.constitutionTypes.get(user.getTizhi()));
    myTizhiOptionView.setDescColor(ContextCompat.getColor(context, R.color.black_88));
    // A tested user gets plain text plus the test time. An untested user gets a red pill
    // background with white text instead.
    if (user.isTest()) {
      myTizhiOptionView.setDescBg(R.color.transparent);
      myTizhiOptionView.setDescTips(String.format("测试时间:%s", user.getTestTime()));

    } else {
      myTizhiOptionView.setDescBg(R.drawable.btn_circle_red);
      myTizhiOptionView.setDescColor(ContextCompat.getColor(context, R.color.white));
    }
    nameTextView.setText(user.getName());
    // Empty or null diseases shows "无". A list containing the code "9999" shows "健康". Anything
    // else shows a count.
    if (TextUtils.isEmpty(user.getDiseases())) {
      diseaseOptionView.setDesc("无");
    } else {
      if (user.getDiseases().contains("9999")) {
        diseaseOptionView.setDesc("健康");
      } else {
        // The count is the number of comma-separated entries, so "3,5,7" gives "已选择3项".
        diseaseOptionView.setDesc(
                String.format("已选择%s项", user.getDiseases().split(",").length));
      }
    }
  }

  @Override
  protected void setupViews() {
    setTranslucentForImageView(titleBar);
  }

  @Override
  protected void inflateLayout() {
    setContentView(R.layout.activity_family_profile);
  }

  @Override
  public void setListeners() {
    titleBar.setOnLeftClickListener(this);
    titleBar.setOnRightClickListener(this);
    avatarImageView.setOnClickListener(this);
    myTizhiOptionView.setOnClickListener(this);
    diseaseOptionView.setOnClickListener(this);
    deleteFamilyButton.setOnClickListener(this);
  }

  /**
   * Shows progress, then requests the user by uid. Local deletion runs only in onNext. An error
   * leaves the local data untouched and only toasts.
   */
  public void deleteFamily() {
    showMessage(0);
    TelvenorApi.getInstance().getUserById(String.valueOf(user.getUid()), new Observer<User>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable e) {
        showToast("删除失败");
        dismissProgress();
      }

      @Override
      public void onNext(User u) {
        // Removes the member from storage and from the selections before refreshing the app user
        // and posting LoginEvent, so listeners reload data that no longer includes this member.
        UserDao.getInstance().deleteByUid(user.getUid());
        UserDao.getInstance().removeUserFromSelections(user);
        application.refreshUser();
        EventBuses.post(new LoginEvent());
        showToast("删除成功");
        setResult(RESULT_OK);
        closeActivity();
        dismissProgress();
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The edit, constitution and test results share the same refresh path as the disease result
    // below.
    if (requestCode == REQUEST_EDIT_PROFILE || requestCode == REQUEST_TIZHI
            || requestCode == REQUEST_TEST) {
      if (resultCode == RESULT_OK) {
        // Re-reads from the DAO because the child screens persist their changes there rather than
        // returning them in data.
        user = UserDao.getInstance().getUserWithRelations(user.getUid());
        loadData();
        application.refreshUser();
        setResult(RESULT_OK);
      }
    } else if (requestCode == REQUEST_DISEASE) {
      if (resultCode == RESULT_OK) {
        user = UserDao.getInstance().getUserWithRelations(user.getUid());
        loadData();
        application.refreshUser();
        setResult(RESULT_OK);
      }
    }
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.option_my:
        // A tested user opens the existing result. An untested user is sent to pick a test, and
        // that result comes back under REQUEST_TEST.
        if (user.isTest()) {
          TestResultActivity
                  .launch(FamilyProfileActivity.this, user, true,
                          REQUEST_TIZHI);
        } else {
          SelectTestActivity
                  .launchFromActivity(FamilyProfileActivity.this,
                          user, false, REQUEST_TEST);
        }
        break;
      case R.id.option_disease:
        DiseaseListActivity
                .startForResult(FamilyProfileActivity.this, user,
                        REQUEST_DISEASE);
        break;

      case R.id.img_avatar:
      // frame_right is the title bar's right-hand area. It opens the same profile editor as
      // tapping the avatar.
      case R.id.frame_right:
        EditProfileActivity.start(this, user, REQUEST_EDIT_PROFILE);
        break;

      case R.id.btn_delete_family:
        DialogUtil.showDeleteConfirmDialog(context,
                new GeneralDialogFragment.OnDialogButtonListener() {
                  @Override
                  public void onButtonClick(Bundle bundle, String tag, int id) {
                    // Only button id 1 of the confirm dialog triggers deletion. Any other button
                    // simply dismisses it.
                    if (id == 1) {
                      FamilyProfileActivity.this.deleteFamily();
                    }
                  }
                });
        break;

    }

  }

  @Override
  public boolean isSwipeEnabled() {
    return true;
  }

}
