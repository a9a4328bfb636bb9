/*
 * Runs a full-screen two-step dialog: the user first picks wishes from a list of interests, then
 * answers a body-state test, and the result is saved for the current user. currentStep is 1 until
 * onSubmit sets it to 2, and it decides what the next button and the loading view's retry do. The
 * interest presenter fills step 1 through onInterestsLoaded and uploads the choices. The profile
 * presenter loads the test into showTest, which swaps the recycler view for the question list, and
 * saves the answers, after which onSubmitSuccess closes the dialog. updateNextButton gates next in
 * both steps.
 */
package com.telvenor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.R;
import com.telvenor.activity.TestResultActivity;
import com.telvenor.adapter.HealthTestAdapter;
import com.telvenor.adapter.InterestAdapter;
import com.telvenor.entity.InterestBean;
import com.telvenor.entity.test.TestBean;
import com.telvenor.entity.user.User;
import com.telvenor.event.LoginEvent;
import com.telvenor.presenter2.InterestPresenter;
import com.telvenor.presenter2.UserProfilePresenter;
import com.telvenor.storage.ConfigStore;
import com.telvenor.util.EventTracker;
import com.telvenor.util.LogUtil;
import com.telvenor.util.JsonUtils;
import com.telvenor.util.ToastUtil;
import com.telvenor.view.login.InterestView;
import com.telvenor.view.login.TestView;
import com.telvenor.viewholder.HealthTestViewHolder;
import com.telvenor.viewholder.InterestViewHolder;
import com.telvenor.widget.LoadingView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

//两步引导对话框：先选择愿望，再测试当前身体状态
public class TwoStepDialogFragment extends BaseDialogFragment implements View.OnClickListener, TestView, InterestView, InterestViewHolder.InterestListener, HealthTestViewHolder.OptionChangeListener {
    /**
     * Also the tag the dialog is shown under in show.
     */
    public final static String TAG = LogUtil.tagOf(TwoStepDialogFragment.class);
    @BindView(R.id.loading_view)
    LoadingView loadingView;
    @BindView(R.id.frame_parent)
    FrameLayout parentFrameLayout;
    @BindView(R.id.recycler_step)
    RecyclerView recyclerView;
    @BindView(R.id.btn_next)
    Button nextButton;
    @BindView(R.id.list_test)
    ListView listView;
    @BindView(R.id.text_step)
    TextView stepTextView;

    InterestPresenter interestPresenter;
    UserProfilePresenter healthTestPresenter;
    HealthTestAdapter questionAdapter;
    InterestAdapter interestAdapter;


    /**
     * Set in onCreateView from getContext(); the adapters, toasts and tracking calls use it.
     */
    private Context fragmentContext;
    TestBean testBean;
    int currentStep = 1;

    /**
     * Outside taps do not dismiss the dialog.
     */
    public static void show(FragmentManager fm) {
        TwoStepDialogFragment twoStepDialogFragment = new TwoStepDialogFragment();
        twoStepDialogFragment.setCancelableOnTouchOutside(false);
        twoStepDialogFragment.show(fm, TAG);
    }

    @Override
    public void onInterestsLoaded(List<InterestBean> commonInterestBeanList, List<List<InterestBean>> otherInterestBeanList) {
        // A null grouped list leaves the adapter and the button unchanged. Otherwise next is
        // enabled only if at least one interest is already subscribed.
        if (otherInterestBeanList!=null){
            interestAdapter.addInterestGroups(otherInterestBeanList);
            updateNextButton(interestAdapter.getSubscribedInterests() != null && interestAdapter.getSubscribedInterests().size() > 0);
        }
    }

    public void initViews() {
        interestPresenter = new InterestPresenter(this);
        healthTestPresenter = new UserProfilePresenter(this);
        nextButton.setOnClickListener(this);
        // Sizes the frame to the stored screen width and height so the dialog fills the screen.
        parentFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(ConfigStore.getInstance().getScreenWidth(), ConfigStore.getInstance().getScreenHeight()));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(fragmentContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        interestAdapter = new InterestAdapter(fragmentContext, this);
        recyclerView.setAdapter(interestAdapter);
        interestPresenter.loadInterests();
        // Retry reloads whatever the current step shows: interests in step 1, and in step 2 the
        // test, using the same id string as onSubmit and the save call.
        loadingView.setRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentStep == 1) {
                    interestPresenter.loadInterests();
                } else if (currentStep == 2) {
                    healthTestPresenter.loadUserData("599555afb2f9bf346eab1129");
                }
            }
        });

        // Created here but attached to listView only once the test arrives in showTest.
        questionAdapter = new HealthTestAdapter(fragmentContext, this);

    }

    /**
     * An enabled next is clickable on the green background; a disabled one swaps to the other
     * drawable and stops taking clicks.
     */
    public void updateNextButton(boolean click) {
        if (click) {
            nextButton.setClickable(true);
            nextButton.setBackgroundResource(R.drawable.btn_circle_green_bg);
        } else {
            nextButton.setClickable(false);
            nextButton.setBackgroundResource(R.drawable.btn_circle_enabled);
        }
    }

    @Override
    public void showMessage(int type) {
        loadingView.setStyle(type);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInterestChanged(InterestBean bean) {
        EventTracker.clickInterestItem(fragmentContext, bean.getName());
        if (interestAdapter != null) {
            interestAdapter.notifyDataSetChanged();
        }
        updateNextButton(interestAdapter.getSubscribedInterests() != null && interestAdapter.getSubscribedInterests().size() > 0);
    }

    /**
     * A null user leaves the dialog open. Otherwise the dialog closes, a LoginEvent is posted on
     * the default EventBus, and the result activity starts from this fragment.
     */
    @Override
    public void onSubmitSuccess(User user) {
        if (user != null) {
            dismiss();
            EventBus.getDefault().post(new LoginEvent());
            //启动身体状态结果
            TestResultActivity.launchFromFragmentWithOptions(this, user, false, true, true, 0);
        }
    }

    @Override
    public void dismissProgress() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                if (currentStep == 1) {
                    // More than four subscribed interests only shows a toast and stays on step 1.
                    // For example, 5 selected shows the toast, while 3 are uploaded. With none
                    // selected, updateNextButton has left the button unclickable.
                    if (interestAdapter.getSubscribedInterests().size() > 4) {
                        showToast("最多可选择4个愿望哦");
                    } else {
                        interestPresenter.uploadInterests(interestAdapter.getSubscribedInterests());
                        EventTracker.clickHealthTestNext(fragmentContext);
                    }
                } else if (currentStep == 2) {
                    // testBean is null until showTest runs, so a press before the test loads does
                    // nothing.
                    if (testBean != null) {
                        String json = JsonUtils.toJson(testBean.getResultMap());
                        // Sends the whole result map as JSON, with the current user's uid turned
                        // into a string by concatenation.
                        healthTestPresenter.saveUserData(app.getCurrentUser().getUid() + "", "599555afb2f9bf346eab1129", json);
                        EventTracker.clickHealthTestSubmit(fragmentContext);
                    }
                }

                break;
            default:
                break;
        }

    }

    @Override
    public void onPageSelected2(int currentIndex) {


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragmentContext has to be set before initViews, which passes it to the layout manager and
        // adapters.
        fragmentContext = getContext();
        setForced(true);
        View view = inflater.inflate(R.layout.fragment_two_step, null);
        // Binding must come before initViews, which uses the bound views straight away.
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    /**
     * Called when a test answer changes; next is enabled only once the adapter reports every
     * question answered.
     */
    @Override
    public void onOptionChanged() {
        questionAdapter.notifyDataSetChanged();
        updateNextButton(questionAdapter.isAllAnswered());
    }

    /**
     * Moves to step 2. It records in ConfigStore that this user has chosen interests, relabels the
     * step text and the button, disables next until the test is fully answered, and loads the
     * test.
     */
    @Override
    public void onSubmit() {
        ConfigStore.getInstance().setSelectInterest(app.getCurrentUser().getUid()+"",true);
        currentStep = 2;
        stepTextView.setText("第2步：测试当前身体状态");
        nextButton.setText("提交");
        updateNextButton(false);
        healthTestPresenter.loadUserData("599555afb2f9bf346eab1129");
    }

    @Override
    public void showToast(String toast) {
        ToastUtil.showToast(fragmentContext, toast);
    }

    @Override
    public void showTest(TestBean bean) {
        testBean = bean;
        // The result map is initialised with the user's gender before the groups reach the
        // adapter.
        testBean.initResultMap(app.getCurrentUser().getGender());
        questionAdapter.setQuestionGroups(testBean.getQuestionList());
        recyclerView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // From here the list stands in for the interest recycler view, and onClick treats presses
        // as test submission.
        listView.setAdapter(questionAdapter);
    }

}
