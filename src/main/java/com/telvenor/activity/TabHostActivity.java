/*
 * Hosts the main screen: a five-tab MyFragmentTabHost whose tabs come from three parallel arrays
 * of fragment classes, icons and titles, plus a food-guide overlay. A push stored in the
 * application is handled once in initData and again in onNewIntent, which also switches tabs. A
 * CountdownPresenter is started for registered users and stopped in onDestroy. Its
 * updateMessageState callback merges counts into FeedbackManager, sets the launcher badge and
 * posts a MessageEvent, which this activity receives itself to swap the profile tab icon. EventBus
 * registration starts in onStart and ends in onDestroy.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.entity.message.MessageBean;
import com.telvenor.entity.push.PushBean;
import com.telvenor.entity.update.UpdateBean;
import com.telvenor.event.IntegerEvent;
import com.telvenor.event.IntegerValueEvent;
import com.telvenor.event.LoginEvent;
import com.telvenor.event.MessageEvent;
import com.telvenor.fragment.EatFragment;
import com.telvenor.fragment.GoodsFragment;
import com.telvenor.fragment.HomeFragment;
import com.telvenor.fragment.ProfileFragment;
import com.telvenor.fragment.SymptomFragment;
import com.telvenor.fragment.TabHostFragment;
import com.telvenor.fragment.UpdateDialogFragment;
import com.telvenor.presenter2.CountdownPresenter;
import com.telvenor.view.login.CountdownView;
import com.telvenor.util.EventTracker;
import com.telvenor.util.FeedbackManager;
import com.telvenor.util.PushHelper;
import com.telvenor.util.YouzanHelper;
import com.telvenor.widget.MyFragmentTabHost;
import com.xiaomi.mipush.sdk.MiPushClient;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabHostActivity extends BaseMvpActivity<CountdownView, CountdownPresenter> implements
        CountdownView {
    /**
     * Intent extra holding the tab index to open; onNewIntent reads it and falls back to tab 0
     * when it is absent.
     */
    public static final String EXTRA_POSITION = "position";
    /**
     * Read in initData as a boolean that defaults to false.
     */
    public static final String EXTRA_SHOW_LOADING = "isShowLoading";
    @BindView(R.id.linear_food_guide)
    LinearLayout foodGuideLinearLayout;
    @BindView(R.id.frame_guide)
    FrameLayout guideFrameLayout;
    @BindView(android.R.id.tabhost)
    MyFragmentTabHost mTabHost;
    PushBean pushBean;
    boolean isShowLoading = false;
    MessageBean messageBean;
    /**
     * Tab index taken from the latest intent in onNewIntent and passed straight to setCurrentTab.
     */
    private int pendingPosition;
    @BindView(R.id.view_place_holder)
    View placeHolderView;
    private LayoutInflater inflater;
    /**
     * Fragment for each tab, by index. tabIconResIds and tabTitles are indexed the same way, so
     * the three arrays must keep the same length and order. Index 1 is the food tab that the guide
     * opens, and index 4 is the profile tab whose icon the event handlers swap.
     */
    private Class[] fragmentClasses = {
            TabHostFragment.class,
            EatFragment.class,
            GoodsFragment.class,
            SymptomFragment.class,
            ProfileFragment.class
    };
    private int[] tabIconResIds = {
            R.drawable.tab_home,
            R.drawable.tab_food,
            R.drawable.tab_goods,
            R.drawable.tab_symptom,
            R.drawable.tab_profile
    };
    /**
     * Tab titles, also used as tab ids in setupViews and as the label sent to EventTracker when a
     * tab is chosen.
     */
    private String[] tabTitles = {"首页", "饮食", "商城", "调养", "我的"};

    /**
     * Builds one tab indicator from tab_item_view using the icon and title at index. inflater is
     * assigned in setupViews just before the loop that calls this, so it must not be called
     * earlier.
     */
    private View createTabView(int index) {
        View view = inflater.inflate(R.layout.tab_item_view, null);
        ImageView icon = (ImageView) view.findViewById(R.id.imageview);
        icon.setImageResource(tabIconResIds[index]);
        TextView title = (TextView) view.findViewById(R.id.textview);
        title.setText(tabTitles[index]);
        return view;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TabHostActivity.class);
        context.startActivity(intent);
    }

    /**
     * Puts the tab index under EXTRA_POSITION; onNewIntent reads it when an already running
     * instance receives the intent.
     */
    public static void startAtPosition(Context context, int position) {
        Intent intent = new Intent(context, TabHostActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        context.startActivity(intent);
    }

    /**
     * Handles a push that the application stored before this screen opened. It then clears both
     * the local and the application copies, so onNewIntent does not handle the same push again.
     */
    @Override
    public void initData() {
        super.initData();
        pushBean = application.getPushBean();
        if (pushBean != null) {
            PushHelper.handlePush(context, pushBean);

            pushBean = null;
            application.setPushBean(null);
        }
        isShowLoading = getIntent().getBooleanExtra(EXTRA_SHOW_LOADING, false);
    }

    /**
     * The countdown is started only when a current user exists and is registered, so guests never
     * start it. The MiPush registration id is uploaded, YouzanHelper syncs its token and
     * FeedbackManager refreshes its unread count.
     */
    @Override
    public void loadData() {
        presenter.refreshCount();
        presenter.bindActivity(this);
        messageBean = new MessageBean();
        if (application.getCurrentUser() != null && application.getCurrentUser().isRegister()) {
            presenter.start();
        }

        PushHelper.uploadPushToken(context, MiPushClient.getRegId(context));
        YouzanHelper.syncToken(context, false);
        FeedbackManager.getInstance().refreshUnreadCount();
    }

    /**
     * Sets up the tab host with real_tab_content as the fragment container. It then adds one tab
     * per entry of fragmentClasses, using the title as the tab id and giving each indicator a
     * white background.
     */
    @Override
    protected void setupViews() {
        setTranslucentForImageView(null);
        inflater = LayoutInflater.from(this);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.real_tab_content);
        int count = fragmentClasses.length;
        for (int i = 0; i < count; i++) {
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tabTitles[i]).setIndicator(createTabView(
                    i));
            mTabHost.addTab(tabSpec, fragmentClasses[i], null);
            mTabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.color.white);
            mTabHost.getTabWidget().setDividerDrawable(R.color.transparent);
        }
    }

    @Override
    protected void inflateLayout() {
        setContentView(R.layout.activity_tabhost);
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public void setListeners() {
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Looks up the title by the current tab index, which matches only because the tabs
                // were added in tabTitles order.
                EventTracker.clickTab(context, tabTitles[mTabHost.getCurrentTab()]);
                mTabHost.getCurrentTab();
            }
        });
        // Tapping anywhere on the guide overlay hides it and records that it should not be shown
        // again.
        guideFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guideFrameLayout.setVisibility(View.GONE);
                accountManager.setShowFoodGuide(false);
            }
        });
        // The food-guide link hides the overlay the same way and also opens tab 1, the EatFragment
        // tab.
        foodGuideLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guideFrameLayout.setVisibility(View.GONE);
                mTabHost.setCurrentTab(1);
                accountManager.setShowFoodGuide(false);
            }
        });
    }

    public MessageBean getMessageBean() {
        return messageBean;
    }

    public View getPlaceHolderView() {
        return placeHolderView;
    }

    public MyFragmentTabHost getTabHost() {
        return mTabHost;
    }

    @Override
    public CountdownPresenter createPresenter() {
        return new CountdownPresenter(this);
    }

    public void selectTab(int index) {
        mTabHost.setCurrentTab(index);
    }

    /**
     * Shows the update dialog with the release notes and a version label made from a fixed prefix
     * plus the version name. A forced update marks the dialog as forced and stops outside touches
     * from closing it. The download URL is passed under the "url" argument key.
     */
    @Override
    public void showUpdate(UpdateBean updateBean) {
        UpdateDialogFragment dialog = new UpdateDialogFragment();
        dialog.content = updateBean.getReadme();
        dialog.version = String.format("过日子 %s", updateBean.getVersionName());
        if (updateBean.isForceUpdate()) {
            dialog.setForced(true);
            dialog.setCancelableOnTouchOutside(false);
        }
        Bundle arguments = new Bundle();
        arguments.putString("url", updateBean.getDownloadUrl());
        dialog.setArguments(arguments);
        dialog.show(getSupportFragmentManager(), UpdateDialogFragment.tag);
    }

    /**
     * Request 1004 with RESULT_OK closes this screen and opens LoginActivity, and any other result
     * for 1004 does nothing. Returning from HomeFragment's request shows or hides the guide
     * overlay according to the account manager's food-guide flag.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1004) {
            if (resultCode == RESULT_OK) {
                finish();
                LoginActivity.startForResult(this, false, 0);
            }
        } else if (requestCode == HomeFragment.HOME_REQUEST_CODE) {
            if (accountManager.isShowFoodGuide()) {
                guideFrameLayout.setVisibility(View.VISIBLE);
            } else {
                guideFrameLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stops the presenter before teardown and removes this object from EventBus, pairing with the
     * registration in onStart.
     */
    @Override
    protected void onDestroy() {
        presenter.stop();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A positive value gives the profile tab (index 4) its notice icon and sets hasProfileNotice.
     * A zero or negative value leaves the icon unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IntegerEvent event) {
        if (event.value > 0) {
            ((ImageView) mTabHost.getTabWidget().getChildAt(4).findViewById(R.id.imageview))
                    .setImageResource(R.drawable.tab_profile_notice);
            hasProfileNotice = true;
        }
    }

    /**
     * Time of the last back press that showed the exit hint; it is 0 until the first press.
     */
    long lastBackPressTime = 0;

    /**
     * Back exits only within 2000 ms of the previous hint. With lastBackPressTime 0, a press at
     * 10000 ms shows the hint and stores 10000; a press at 11500 ms (gap 1500) finishes and calls
     * application.exit(). A gap of exactly 2000 also exits, because only a gap above 2000 shows
     * the hint again. Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                showToast(getString(R.string.back_exit));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                application.exit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * No threadMode is given, so this runs on the thread that posted the event. For a registered
     * user the presenter is stopped before it is started, so the restart after login begins from a
     * stopped state.
     */
    @Subscribe
    public void onLoginSuccess(LoginEvent event) {
        if (application.getCurrentUser() != null && application.getCurrentUser().isRegister()) {
            presenter.stop();
            presenter.start();
        }
    }

    /**
     * Keeps the latest message for getMessageBean and copies hasProfileNotice into forceUnread
     * before hasUnread() is asked. The result picks the notice icon or the normal icon for the
     * profile tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessagePushIn(MessageEvent messageEvent) {
        messageBean = messageEvent.message;
        messageEvent.forceUnread = hasProfileNotice;
        if (messageEvent.hasUnread()) {
            ((ImageView) mTabHost.getTabWidget().getChildAt(4).findViewById(R.id.imageview))
                    .setImageResource(R.drawable.tab_profile_notice);
        } else {
            ((ImageView) mTabHost.getTabWidget().getChildAt(4).findViewById(R.id.imageview))
                    .setImageResource(R.drawable.tab_profile);
        }
    }

    /**
     * Handles and clears a stored push the same way initData does, then switches to the tab given
     * in EXTRA_POSITION. An intent without that extra selects tab 0.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        pushBean = application.getPushBean();
        if (pushBean != null) {
            PushHelper.handlePush(context, pushBean);

            pushBean = null;
            application.setPushBean(null);
        }
        pendingPosition = intent.getIntExtra(EXTRA_POSITION, 0);
        mTabHost.setCurrentTab(pendingPosition);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.resume();
    }

    /**
     * onStart can run many times while unregistering happens only in onDestroy, so the
     * isRegistered check keeps EventBus from rejecting a second register.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Merges the notice count, cart flag and wait-comment flag from the incoming bean into the
     * bean held by FeedbackManager, which must already contain a message. A total unread of 0
     * removes the launcher badge, and any other total is shown on it. The merged bean is then
     * posted as a MessageEvent, which onMessagePushIn here receives.
     */
    @Override
    public void updateMessageState(MessageBean messageBean) {
        if (messageBean != null && messageBean.getMessage() != null) {
            MessageBean old = FeedbackManager.getInstance().getMessageBean();
            old.getMessage().setNoticeCount(messageBean.getMessage().getNoticeCount());
            old.getMessage().setHasCartGoods(messageBean.getMessage().getHasCartGoods());
            old.getMessage().setHasWaitComment(messageBean.getMessage().getHasWaitComment());
            FeedbackManager.getInstance().setMessageBean(old);

            if (old.getTotalUnread() == 0) {
                ShortcutBadger.removeCount(TelvenorApplication.getInstance().getApplicationContext());
            } else {
                ShortcutBadger.applyCount(TelvenorApplication.getInstance().getApplicationContext(), old.getTotalUnread());
            }

            EventBus.getDefault().post(new MessageEvent(old));
        }
    }

    /**
     * Set when a positive IntegerEvent or IntegerValueEvent arrives. Nothing in this class sets it
     * back to false, so it keeps forceUnread true for later message events.
     */
    Boolean hasProfileNotice = false;

    /**
     * Handles IntegerValueEvent exactly as the IntegerEvent handler above.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IntegerValueEvent event) {
        if (event.value > 0) {
            ((ImageView) mTabHost.getTabWidget().getChildAt(4).findViewById(R.id.imageview))
                    .setImageResource(R.drawable.tab_profile_notice);
            hasProfileNotice = true;
        }
    }

}
