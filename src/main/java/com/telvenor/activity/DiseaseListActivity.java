/*
 * Lets the user choose diseases from a list and save the choice for a User passed in the launching
 * intent. initData reads the User and its current comma list of disease ids, loadData asks the
 * DiseasePresenter for the list, and showDiseases hands both to the adapter so the saved choice
 * shows as selected. Saving calls presenter.login with the user's uid and the adapter's selected
 * ids. onSaveSuccess dismisses any open dialog, returns RESULT_OK, closes the screen and posts a
 * LoginEvent. Leaving by the back key or the left button first checks for unsaved changes.
 */
package com.telvenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.adapter.DiseaseAdapter;
import com.telvenor.entity.user.DiseaseBean;
import com.telvenor.entity.user.User;
import com.telvenor.event.LoginEvent;
import com.telvenor.fragment.GeneralDialogFragment;
import com.telvenor.presenter2.DiseasePresenter;
import com.telvenor.util.CommaListUtil;
import com.telvenor.util.DialogUtil;
import com.telvenor.view.login.UserView;
import com.telvenor.viewholder.DiseaseItemViewHolder;
import com.telvenor.widget.HFTitleBar;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class DiseaseListActivity extends BaseMvpActivity<UserView, DiseasePresenter>
    implements UserView, DiseaseItemViewHolder.OnDiseaseSelectListener {

  /**
   * The User travels as an extra under USER_KEY and initData reads it back with
   * getSerializableExtra, so both sides must use this same key.
   */
  public static void startForResult(Activity activity, User user, int requestCode) {

    Intent intent = new Intent(activity, DiseaseListActivity.class);
    intent.putExtra(USER_KEY, user);
    activity.startActivityForResult(intent, requestCode);
  }

  public static void startFromFragment(Fragment fragment, User user, int requestCode) {

    Intent intent = new Intent(fragment.getContext(), DiseaseListActivity.class);
    intent.putExtra(USER_KEY, user);
    fragment.startActivityForResult(intent, requestCode);
  }

  public static String USER_KEY = "user";

  DiseaseAdapter diseaseAdapter;

  User user;

  /**
   * The disease ids stored on the user when the screen opened; they are used to preselect rows
   * once the list arrives.
   */
  String diseases;

  @BindView(R.id.title_bar)
  HFTitleBar titleBar;
  @BindView(R.id.recycler_disease)
  RecyclerView diseaseRecyclerView;

  @Override
  public void initData() {
    super.initData();
    user = (User) getIntent().getSerializableExtra(USER_KEY);
    // Precondition: the intent must carry a User under USER_KEY, or user is null at this point.
    diseases = user.getDiseases();
  }

  @Override
  public void loadData() {
    presenter.loadDiseases();
  }

  @Override
  protected void setupViews() {
    setStatusBarColor();
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    diseaseRecyclerView.setLayoutManager(linearLayoutManager);
    diseaseAdapter = new DiseaseAdapter(context, this);
    diseaseRecyclerView.setAdapter(diseaseAdapter);
  }

  @Override
  protected void inflateLayout() {
    setContentView(R.layout.activity_disease);
  }

  @Override
  public void onRetry() {
    super.onRetry();
    presenter.loadDiseases();
  }

  @Override
  public void setListeners() {
    titleBar.setOnLeftClickListener(this);
    titleBar.setOnRightClickListener(this);
  }

  @Override
  public DiseasePresenter createPresenter() {
    return new DiseasePresenter(this);
  }

  @Override
  public void showSaveFailed() {
    showToast(getString(R.string.save_failed));
  }

  @Override
  public void onSaveSuccess(User user) {
    // The unsaved-changes dialog can still be open when the save was started from it, so it is
    // found by its tag and dismissed before the activity closes.
    GeneralDialogFragment dialog = (GeneralDialogFragment) getSupportFragmentManager().findFragmentByTag(GeneralDialogFragment.tag);
    if (dialog != null) {
      dialog.dismiss();
    }
    setResult(Activity.RESULT_OK);
    closeActivity();
    // The LoginEvent goes out on the default EventBus, so any subscriber can react to the saved
    // user.
    EventBus.getDefault().post(new LoginEvent());
  }


  @Override
  public void showDiseases(List<DiseaseBean> diseases) {
    // Passes the stored comma list together with the freshly loaded list so the adapter can mark
    // the rows whose ids were saved before.
    diseaseAdapter.restoreSelection(this.diseases, diseases);
  }

  @Override
  public void onDiseaseSelected(DiseaseBean diseaseBean) {
    // Choosing the item whose id is "9999" calls selectNone on the adapter; choosing any other
    // item calls deselectNone.
    if (TextUtils.equals(diseaseBean.getId(), "9999")) {
      diseaseAdapter.selectNone();
    } else {
      diseaseAdapter.deselectNone();
    }
  }

  @Override
  public boolean isSwipeEnabled() {
    return true;
  }

  public void confirmExit() {

    // The dialog appears only when the current selection differs from the user's stored list;
    // otherwise the screen closes at once.
    if (!CommaListUtil.isCommaListEqual(user.getDiseases(), diseaseAdapter.getSelectedIds())) {
      DialogUtil.showUnsavedChangesDialog(context, new GeneralDialogFragment.OnDialogButtonListener() {
        @Override
        public void onButtonClick(Bundle bundle, String tag, int button) {
          // Button 0 closes without saving. Button 1 starts a save, and the screen then closes
          // only in onSaveSuccess.
          if (button == 0) {
            closeActivity();
          } else if (button == 1) {
            presenter.login(String.valueOf(user.getUid()), diseaseAdapter.getSelectedIds());
          }
        }
      });
    } else {
      closeActivity();
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.frame_right:
        // An unchanged selection sends no request and only shows a toast.
        if (!CommaListUtil.isCommaListEqual(user.getDiseases(), diseaseAdapter.getSelectedIds())) {
          presenter.login(String.valueOf(user.getUid()), diseaseAdapter.getSelectedIds());
        } else {
          showToast("您没有修改任何信息！");
        }
        break;
      case R.id.frame_left:
        confirmExit();
        break;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is consumed by returning true, so it goes through the same unsaved-changes check as the
    // left title button.
    if (keyCode == (KeyEvent.KEYCODE_BACK)) {
      confirmExit();
      return true;
    }

    return super.onKeyDown(keyCode, event);
  }
}
