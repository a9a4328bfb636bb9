/*
 * Runs the store screen: a title bar, a person selector, a test button and a tab strip tied to a
 * ViewPager of classify pages. loadData reads the selected users, shows their description and asks
 * the presenter for classifies. showClassifies builds the pager for those users, and
 * showGroupClasses fills the "more" popup. Login events, a new person selection and some activity
 * results all run loadData again. currentClassify follows the visible page so that the popup can
 * mark it.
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
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.telvenor.R;
import com.telvenor.activity.SearchActivity;
import com.telvenor.activity.SelectTestActivity;
import com.telvenor.activity.WebViewActivity;
import com.telvenor.adapter.GoodsBannerPagerAdapter;
import com.telvenor.dao.UserDao;
import com.telvenor.entity.eat.ClassifyBean;
import com.telvenor.entity.eat.GroupClassify;
import com.telvenor.entity.goods.GoodsClassifyRoot;
import com.telvenor.event.LoginEvent;
import com.telvenor.presenter2.GoodsClassifyPresenter;
import com.telvenor.view.login.GoodsView;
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
 * 商城列表页面
 */
public class GoodsFragment extends MvpFragment<GoodsView, GoodsClassifyPresenter> implements GoodsView, PopupWindowSelectPerson.PersonSelectListener,
       SelectClassifyViewHolder.OnClassifyClickListener {

    /**
     * These request codes are checked in onActivityResult; REQUEST_DETAIL triggers a reload only
     * when the result code is 2000.
     */
    public static final int REQUEST_LOGIN = 2000;
    public static final int REQUEST_TEST = 1001;
    public static final int REQUEST_DETAIL = 1000;
    // 滑动tab页面
    @BindView(R.id.tab_layout_goods)
    SlidingTabLayout tabLayout;
    // viewpager
    @BindView(R.id.viewpager_goods)
    ViewPager viewPager;
    //  测试体质的按钮
    @BindView(R.id.btn_test)
    Button testButton;
    // 保存当前显示的列表用户id
    String selectedPersonId;
    // 选择人的textview
    @BindView(R.id.text_select_title)
    TextView selectPersonTextView;
    @BindView(R.id.loading_view)
    LoadingView loadingView;
    @BindView(R.id.frame_title)
    FrameLayout titleFrameLayout;
    GoodsBannerPagerAdapter pagerAdapter;
    @BindView(R.id.title_bar)
    HFTitleBar titleBar;
    @BindView(R.id.text_explain)
    TextView explainTextView;

    @BindView(R.id.btn_more)
    ImageButton moreButton;
    ClassifyPopup classifyPopup;
    /**
     * Set to the first classify in showClassifies and updated in onPageSelected, since ViewPager
     * does not report its initial page to listeners.
     */
    ClassifyBean currentClassify;

    @Override
    public void onClassifyClick(ClassifyBean classify) {
        // The popup is dismissed first, then the pager smooth-scrolls to the bean's own position,
        // which must match that classify's index in the pager adapter.
        classifyPopup.dismissPopup();
        viewPager.setCurrentItem(classify.getPosition(), true);
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_goods, container, false);
    }

    @Override
    protected void initViews() {
        // Pads the title frame by the status bar height so that its content starts below the
        // status bar.
        titleFrameLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(context), 0, 0);
        classifyPopup = new ClassifyPopup(context, this);
    }


    @Override
    public void initListeners() {
        // Each of these views passes this fragment as its listener, so its clicks arrive in
        // onClick, which switches on the view id.
        explainTextView.setOnClickListener(this);
        titleBar.setOnLeftClickListener(this);
        titleBar.setOnRightClickListener(this);
        selectPersonTextView.setOnClickListener(this);
        testButton.setOnClickListener(this);
        loadingView.setRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLoad();
            }
        });
        moreButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentClassify on the visible page so that the "more" popup can preselect
                // it.
                currentClassify = pagerAdapter
                        .getClassify(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void showMessage(int type) {
        loadingView.applyStyle(type,true);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadData() {
        // The stored selection string feeds both the title text here and the pager adapter's
        // keyword in showClassifies.
        selectedPersonId = dataManager.getGoodsSelectUsers();
        selectPersonTextView.setText(UserDao.getInstance().describeSelectedUsers(selectedPersonId));
        presenter.loadGoodsClassify();
    }

    public void showLoginPopup() {
        PopupWindowLogin.showAsPopup(context, false);
    }

    @Override
    public GoodsClassifyPresenter createPresenter() {
        return new GoodsClassifyPresenter(this);
    }

    @Override
    public void showClassifies(GoodsClassifyRoot goodsClassifyRoot) {
        // A null or empty classify list leaves the current pager and currentClassify untouched.
        if (goodsClassifyRoot != null && goodsClassifyRoot.getClassify() != null
                && !goodsClassifyRoot.getClassify().isEmpty()) {
            this.currentClassify = goodsClassifyRoot.getClassify().get(0);
            // The page fragments are managed by the activity's fragment manager, not by a child
            // manager of this fragment.
            pagerAdapter = new GoodsBannerPagerAdapter(getActivity().getSupportFragmentManager(),
                    context, goodsClassifyRoot.getClassify(),
                    goodsClassifyRoot.getBanner());
            pagerAdapter.setKeyword(selectedPersonId);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setViewPager(viewPager);
            updateTestButton();
            // Tab 0 is marked by hand, because setting a new adapter does not fire onPageSelected
            // for the first page.
            tabLayout.onPageSelected(0);
        }
    }

    @Override
    public void showGroupClasses(List<GroupClassify> groupClassifyList) {
        classifyPopup.setClassifies(groupClassifyList);
    }

    public void updateTestButton() {
        // The button shows only when the user has neither flag; it starts with the test_tips text
        // and switches to the short label after 3000 ms.
        if (!app.getCurrentUser().isHasTizhi() && !app.getCurrentUser().isHealthTest()) {
            testButton.setVisibility(View.VISIBLE);
            testButton.setText(R.string.test_tips);
            testButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    testButton.setText("测试体质");
                }
            }, 3000);
        } else {
            testButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismissProgress() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for test, login and 1010 reload only on RESULT_OK, and they also pass RESULT_OK
        // on to the host activity.
        if (requestCode == REQUEST_TEST || requestCode == REQUEST_LOGIN || requestCode == 1010) {
            // 登录返回 更新页面数据
            if (resultCode == Activity.RESULT_OK) {
                getActivity().setResult(Activity.RESULT_OK);
                loadData();
            }
        }
        // Detail results use the custom result code 2000 instead of RESULT_OK, with the same
        // effect.
        if (requestCode == REQUEST_DETAIL) {
            if (resultCode == 2000) {

                getActivity().setResult(Activity.RESULT_OK);
                loadData();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // super.onClick runs first; this switch handles only the ids listed and leaves any other
        // id alone.
        super.onClick(view);
        int resId = view.getId();
        switch (resId) {
            case R.id.frame_right:
               SearchActivity.start(context,2);
                EventTracker.clickSearch(context,"商城");
                break;
            case R.id.text_select_title:
                // 切换搜索的用户
                PopupWindowSelectPerson.showAtAnchor(context, this, titleBar, 2);
                break;
            case R.id.btn_test:
                // 进入体质测试界面
                if (app.getCurrentUser().isRegister()) {
                    // Launching from the fragment with REQUEST_TEST sends the result back to this
                    // fragment's onActivityResult.
                    SelectTestActivity.launchFromFragment(this, app.getCurrentUser(),false, REQUEST_TEST);
                } else {
                    // 显示登录框
                    showLoginPopup();
                }
                break;
            case R.id.text_explain:
                // 打开web页解释
                EventTracker.clickShopIntroduce(context);
                WebViewActivity.launch(context, com.telvenor.BuildConfig.url("http://m.app.example/ia/shop/"));
                break;
            case R.id.btn_more:
                // The popup is given the current classify before it shows, so that it can mark
                // that entry.
                classifyPopup.setSelectedClassify(currentClassify);
                classifyPopup.showBelow(moreButton);
                break;
        }
    }

    /**
     * Retry only reloads the classifies and does not reread the selected users the way loadData
     * does.
     */
    public void retryLoad() {
        presenter.loadGoodsClassify();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so loadData can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(LoginEvent loginEvent) {
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd("商城页");
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart("商城页");
    }

    /**
     * 选择了用户后的回调
     */
    @Override
    public void onSelectionChanged() {
        // Returns to the first page before reloading, since the pager is rebuilt for the new user
        // selection.
        viewPager.setCurrentItem(0);
        loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, and this check stops a second register,
        // which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
