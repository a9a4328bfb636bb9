/*
 * Runs one test paper for a user and returns a result to the caller, who passes the test id, the
 * user and an add-relation flag. loadData asks UserProfilePresenter for the paper. showTest fills
 * the title bar and share button and adds either a horizontal or a vertical question fragment.
 * submitAnswer picks the presenter's save path from the flag, and onSubmitSuccess returns
 * RESULT_OK, posts LoginEvent and opens the result screen. Both back and the left title button go
 * through an exit confirmation.
 */
package com.telvenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.entity.ShareInfo;
import com.telvenor.entity.test.TestBean;
import com.telvenor.entity.user.User;
import com.telvenor.event.LoginEvent;
import com.telvenor.fragment.GeneralDialogFragment;
import com.telvenor.fragment.ShareDialogFragment;
import com.telvenor.fragment.TestHorizontalFragment;
import com.telvenor.fragment.TestVerticalFragment;
import com.telvenor.presenter2.UserProfilePresenter;
import com.telvenor.view.login.TestView;
import com.telvenor.util.DialogUtil;
import com.telvenor.util.EventTracker;
import com.telvenor.util.ImageLoader;
import com.telvenor.widget.HFTitleBar;

import org.greenrobot.eventbus.EventBus;

public class TestActivity extends BaseMvpActivity<TestView, UserProfilePresenter> implements TestView {
    private static final String EXTRA_TID = "tid";
    private static final String EXTRA_USER = "user";
    String tid;
    User user;
    @BindView(R.id.frame_container)
    FrameLayout containerFrameLayout;
    @BindView(R.id.title_bar)
    HFTitleBar titleBar;
    @BindView(R.id.img_top)
    ImageView topImageView;

    ShareInfo shareInfo;

    boolean isAddRelation = false;

    /**
     * Both starters put the same three extras. User must be Serializable, because initData reads
     * it back with getSerializableExtra; the fragment variant delivers the result to that
     * fragment.
     */
    public static void start(Activity activity, String tid, User user, boolean isAddRelation, int requestCode) {
        Intent intent = new Intent(activity, TestActivity.class);
        intent.putExtra(EXTRA_TID, tid);
        intent.putExtra(EXTRA_USER, user);
        intent.putExtra("is_add_relation", isAddRelation);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startFromFragment(Fragment fragment, String tid, User user, boolean isAddRelation, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), TestActivity.class);
        intent.putExtra(EXTRA_TID, tid);
        intent.putExtra(EXTRA_USER, user);
        intent.putExtra("is_add_relation", isAddRelation);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Reads the extras written by the starters; a missing add-relation flag means false.
     */
    @Override
    public void initData() {
        super.initData();
        tid = getIntent().getStringExtra(EXTRA_TID);
        user = (User) getIntent().getSerializableExtra(EXTRA_USER);
        isAddRelation = getIntent().getBooleanExtra("is_add_relation", false);
    }

    @Override
    public void loadData() {
        presenter.loadUserData(tid);
    }

    @Override
    protected void setupViews() {
        setStatusBarColor();
    }

    @Override
    protected void inflateLayout() {
        setContentView(R.layout.activity_test);
    }

    /**
     * Retrying reloads the same test id that loadData used.
     */
    @Override
    public void onRetry() {
        super.onRetry();
        presenter.loadUserData(tid);
    }

    @Override
    public void setListeners() {
        titleBar.setOnLeftClickListener(this);
        titleBar.setOnRightClickListener(this);
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    /**
     * Only button index 1 closes the activity; any other button leaves the test open.
     */
    public void showExitDialog() {
        DialogUtil.showExitTestDialog(this, new GeneralDialogFragment.OnDialogButtonListener() {
            @Override
            public void onButtonClick(Bundle args, String tag, int btnIndex) {
                if (btnIndex == 1) {
                    closeActivity();
                }
            }
        });
    }

    @Override
    public UserProfilePresenter createPresenter() {
        return new UserProfilePresenter(this);
    }

    /**
     * The uid is turned into a string by concatenation, and user must be non-null here. With
     * isAddRelation set, the answers go through uploadProfile together with the whole user;
     * otherwise saveUserData receives only the uid string.
     */
    public void submitAnswer(String answers) {
        EventTracker.clickTestCommit(context, tid, user.getUid() + "");
        if (isAddRelation) {
            presenter.uploadProfile(user, tid, answers);
        } else {
            presenter.saveUserData(user.getUid() + "", tid, answers);
        }
    }

    /**
     * commitAllowingStateLoss lets the add run even after state has been saved, but that fragment
     * change is then not kept in the saved state.
     */
    public void addHorizontalFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.frame_container, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void addVerticalFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.frame_container, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * A null user is ignored. The result is set before finish so that the caller sees RESULT_OK,
     * and the LoginEvent lets subscribers such as TabHostActivity restart their presenter. One
     * fixed test id opens the result screen with extra option flags, and every other id uses the
     * plain launch.
     */
    @Override
    public void onSubmitSuccess(User user) {
        if (user != null) {
            setResult(RESULT_OK);
            finish();
            EventBus.getDefault().post(new LoginEvent());

            if (TextUtils.equals(tid, "599555afb2f9bf346eab1129")){
                TestResultActivity.launchWithOptions(this, user, false, true, false, 0);
            }else {
                TestResultActivity.launch(this, user, false, 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frame_left:
                showExitDialog();
                break;
            case R.id.frame_right:
                // Share info is stored only when showTest found a non-empty share URL, so
                // otherwise the right button does nothing.
                if (shareInfo != null) {
                    new ShareDialogFragment.ShareBuilder(context)
                            .setTitle(shareInfo.getTitle())
                            .setText(shareInfo.getContent())
                            .setImage(R.mipmap.ic_launcher)
                            .setUrl(shareInfo.getUrl())
                            .build()
                            .show(getSupportFragmentManager(), ShareDialogFragment.tag);
                }
                break;
        }
    }

    /**
     * Back never closes the screen directly; it always asks through the exit dialog first.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the result map from the user's gender, then loads the top image and title. Sharing is
     * enabled only when the share URL is non-empty. Paper style 2 selects the horizontal fragment,
     * and any other style, 0 included, gets the vertical one.
     */
    @Override
    public void showTest(TestBean testBean) {
        testBean.initResultMap(user.getGender());
        ImageLoader.getInstance().loadImageAnimated(context, topImageView, testBean.getImg(), true);
        titleBar.setTitle(testBean.getTitle());
        if (testBean.getShareInfo() != null && !TextUtils.isEmpty(testBean.getShareInfo().getUrl())) {
            shareInfo = testBean.getShareInfo();
            titleBar.setRightIcon(R.mipmap.icon_share);
        }
        if (testBean.getPaperStyle() == 2) {
            addHorizontalFragment(TestHorizontalFragment.newInstance(testBean));
        } else {
            addVerticalFragment(TestVerticalFragment.newInstance(testBean));
        }
    }
}
