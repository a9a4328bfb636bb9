/*
 * Builds a tabbed pager of classify pages for the persons selected in settings. loadData reads the
 * saved person ids, shows their description and asks the presenter for classifies; the
 * ClassifyView callbacks showClassifies and showGroupClassify then fill the pager and the dropdown
 * popup. currentClassify follows the visible page so the dropdown receives it, and picking an
 * entry there moves the pager to that position. Login events, a change of person selection and
 * successful test results all rerun loadData; the EventBus registration made in onStart lasts
 * until onDestroy.
 */
package com.telvenor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.telvenor.R;
import com.telvenor.activity.SearchActivity;
import com.telvenor.activity.SelectTestActivity;
import com.telvenor.adapter.ClassifyPagerAdapter;
import com.telvenor.dao.UserDao;
import com.telvenor.entity.eat.ClassifyBean;
import com.telvenor.entity.eat.GroupClassify;
import com.telvenor.event.LoginEvent;
import com.telvenor.event.ProfileChangedEvent;
import com.telvenor.presenter2.GroupClassifyPresenter;
import com.telvenor.view.login.ClassifyView;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.EventTracker;
import com.telvenor.util.StatusBarUtil;
import com.telvenor.viewholder.SelectClassifyViewHolder;
import com.telvenor.widget.ClassifyPopup;
import com.telvenor.widget.HFTitleBar;
import com.telvenor.widget.LoadingView;
import com.telvenor.widget.PopupWindowLogin;
import com.telvenor.widget.PopupWindowSelectPerson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description: 美食tab的展示
 */
public class EatFragment extends MvpFragment<ClassifyView, GroupClassifyPresenter> implements ClassifyView, PopupWindowSelectPerson.PersonSelectListener, SelectClassifyViewHolder.OnClassifyClickListener {

    public static final int REQUEST_CODE_CLASSIFY = 1000;
    /**
     * Request code for the test activity; onActivityResult reloads on this code or 1010 when the
     * result is RESULT_OK.
     */
    public static final int REQUEST_CODE_TEST = 1001;

    @BindView(R.id.title_bar)
    HFTitleBar titleBar;
    @BindView(R.id.tab_layout_eat)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewpager_eat)
    ViewPager viewPager;

    @BindView(R.id.relative_tab)
    RelativeLayout tabRelativeLayout;

    /**
     * Replaced by a new adapter on each showClassifies call with a non-null list.
     */
    ClassifyPagerAdapter pagerAdapter;


    @BindView(R.id.btn_test)
    Button testButton;

    @BindView(R.id.text_select_title)
    TextView selectPersonTextView;

    @BindView(R.id.loading_view)
    LoadingView loadingView;
    @BindView(R.id.frame_title)
    FrameLayout titleFrameLayout;

    @BindView(R.id.btn_more)
    ImageButton moreButton;
    /**
     * Must be created in initViews before groups arrive, since showGroupClassify writes straight
     * into it.
     */
    ClassifyPopup classifyPopup;

    /**
     * Selected person ids from settings; reread on every loadData and passed to the adapter as its
     * category.
     */
    String personId;

    /**
     * Classify of the visible page: the first item after showClassifies, then updated on each page
     * selection, and handed to the popup before it opens.
     */
    ClassifyBean currentClassify;

    @Override
    protected void initVariables() {
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_eat, container, false);
    }

    @Override
    public void showMessage(int s) {
        loadingView.applyStyle(s, true);
        // Hidden again by dismissProgress; tapping it calls reloadData through the refresh
        // listener.
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadData() {
        // Read fresh on every call, so a reload after a selection change uses the stored value.
        personId = app.getSettings().getEatSelectUsers();
        selectPersonTextView.setText(UserDao.getInstance().describeSelectedUsers(personId));
        presenter.loadClassify();
    }

    @Override
    public GroupClassifyPresenter createPresenter() {
        return new GroupClassifyPresenter(this);
    }

    @Override
    public void showGroupClassify(List<GroupClassify> groups) {
        classifyPopup.setGroups(groups);
    }

    @Override
    protected void initViews() {
        // Top padding equal to the status bar height keeps the title content below the status bar.
        titleFrameLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(context), 0, 0);
        classifyPopup = new ClassifyPopup(context, this);
    }

    @Override
    public void showClassifies(List<ClassifyBean> classifies) {
        // A null list leaves the old pager untouched; a non-null list must hold at least one item,
        // since get(0) is read.
        if (classifies != null) {
            currentClassify=classifies.get(0);
            // A new adapter built on the activity's fragment manager replaces any previous one on
            // every reload.
            pagerAdapter = new ClassifyPagerAdapter(getActivity().getSupportFragmentManager(), context, classifies);
            pagerAdapter.setCategory(personId);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setViewPager(viewPager);
            updateTestButton();
            // Tells the tab strip that page 0 is selected, matching the currentClassify set above.
            tabLayout.onPageSelected(0);
        }
    }

    public void updateTestButton() {
        // The button is hidden once either health flag is set; otherwise it shows the tip text and
        // switches to a fixed label after 3000 ms.
        if (app.getCurrentUser().isHasTizhi() || app.getCurrentUser().isHealthTest()) {
            testButton.setVisibility(View.GONE);
        } else {
            testButton.setVisibility(View.VISIBLE);
            testButton.setText(R.string.test_tips);
            testButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    testButton.setText("测试体质");
                }
            }, 3000);
        }
    }

    @Override
    public void dismissProgress() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either request code with RESULT_OK reloads and posts ProfileChangedEvent to other
        // subscribers; other results change nothing.
        if ((requestCode == REQUEST_CODE_TEST || requestCode == 1010) && resultCode == Activity.RESULT_OK) {
            loadData();
            EventBus.getDefault().post(new ProfileChangedEvent());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.frame_right:
                SearchActivity.start(context, 1);
                EventTracker.clickSearch(context, "饮食");
                break;
            case R.id.text_select_title:
                // This fragment is the selection listener, so a new choice comes back through
                // onSelectionChanged.
                PopupWindowSelectPerson.showAtAnchor(context, this, titleBar, 1);
                break;
            case R.id.btn_test:
                // Unregistered users get the login popup instead; a finished test comes back
                // through onActivityResult with REQUEST_CODE_TEST.
                if (app.getCurrentUser().isRegister()) {
                    SelectTestActivity.launchFromFragment(this, app.getCurrentUser(), false, REQUEST_CODE_TEST);
                } else {
                    showLoginPopup();
                }
                break;
            case R.id.btn_more:
                // The popup receives the visible page's classify before it is shown under the more
                // button.
                classifyPopup.setCurrentClassify(currentClassify);
                classifyPopup.showAsDropDown(moreButton);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy rather than onStop means login events still reach a stopped
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so loadData can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(LoginEvent event) {
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd("饮食页");
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart("饮食页");
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times; the check avoids a second register, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initListeners() {
        titleBar.setOnLeftClickListener(this);
        titleBar.setOnRightClickListener(this);
        selectPersonTextView.setOnClickListener(this);
        testButton.setOnClickListener(this);
        // A retry from the loading view only repeats the classify request and does not reread the
        // selected persons.
        loadingView.setRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
        moreButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentClassify on the visible page for the more popup.
                currentClassify=pagerAdapter.getClassify(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void reloadData() {
        presenter.loadClassify();
    }

    public void showLoginPopup() {
        PopupWindowLogin.showAsPopup(context, false);
    }

    /**
     * Jumps to page 0 before reloading, so the rebuilt pager starts at its first tab.
     */
    @Override
    public void onSelectionChanged() {
        viewPager.setCurrentItem(0);
        loadData();
    }

    @Override
    public void onClassifyClick(ClassifyBean classifyBean) {
        // Dismisses the popup first, then animates to the classify's stored position, which must
        // exist in the current adapter.
        classifyPopup.dismiss();
        viewPager.setCurrentItem(classifyBean.getPosition(), true);
    }
}
