/*
 * Lets the user choose interests in one of two modes picked by the boolean extra EXTRA_IS_LIST: a
 * guide mode showing grouped interests with a submit button, and a list mode for editing the
 * current user's interests from the title bar. The presenter loads interests and hands them back
 * through onInterestsLoaded, which fills only the adapter for the active mode. Taps on items come
 * back through onInterestChanged, and uploads go through presenter.uploadInterests. When onSubmit
 * is called, list mode saves the id string to the user and the database, while guide mode records
 * that selection is done and opens the tab host. isListMode must be read before setupViews runs,
 * because it decides which adapter exists.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.adapter.InterestAdapter;
import com.telvenor.adapter.InterestItemAdapter;
import com.telvenor.dao.UserDao;
import com.telvenor.entity.InterestBean;
import com.telvenor.event.LoginEvent;
import com.telvenor.fragment.GeneralDialogFragment;
import com.telvenor.presenter2.InterestPresenter;
import com.telvenor.view.login.InterestView;
import com.telvenor.util.CommaListUtil;
import com.telvenor.util.DialogUtil;
import com.telvenor.util.EventTracker;
import com.telvenor.viewholder.InterestViewHolder;
import com.telvenor.widget.HFTitleBar;
import com.telvenor.widget.Loading;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectInterestActivity extends BaseMvpActivity<InterestView, InterestPresenter>
        implements InterestView, InterestViewHolder.InterestListener {


    /**
     * Intent extra key for the mode; when it is absent, initData falls back to false, which means
     * guide mode.
     */
    public static final String EXTRA_IS_LIST = "is_list";
    @BindView(R.id.recycler_interest)
    RecyclerView recyclerView;
    @BindView(R.id.recycler_interest_list)
    RecyclerView listRecyclerView;
    @BindView(R.id.title_bar)
    HFTitleBar titleBar;
    @BindView(R.id.btn_submit)
    Button submitButton;
    @BindView(R.id.linear_list)
    LinearLayout listLinearLayout;
    @BindView(R.id.linear_guide)
    LinearLayout guideLinearLayout;
    @BindView(R.id.linear_loading)
    LinearLayout loadingLinearLayout;
    @BindView(R.id.hf_loading)
    Loading loading;
    /**
     * Only the adapter matching isListMode is created in setupViews and the other stays null,
     * which is why onInterestChanged null-checks both.
     */
    InterestAdapter guideAdapter;
    InterestItemAdapter listAdapter;
    /**
     * Flat list from the last load; it stays null until onInterestsLoaded runs, and the back-key
     * handler uses that to close at once.
     */
    List<InterestBean> interests;
    /**
     * Refreshed from the guide adapter on every updateSubmitButton call.
     */
    List<InterestBean> selectedInterests;
    boolean isListMode = false;

    public static void start(Context context, boolean isList) {
        Intent intent = new Intent(context, SelectInterestActivity.class);
        intent.putExtra(EXTRA_IS_LIST, isList);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
        // Read here because setupViews and every later handler branch on this flag.
        isListMode = getIntent().getBooleanExtra(EXTRA_IS_LIST, false);
    }

    @Override
    public void loadData() {
        presenter.loadInterests();
    }

    @Override
    protected void setupViews() {
        setStatusBarColor();
        // The loading overlay stays hidden until onSubmit shows it in list mode.
        loadingLinearLayout.setVisibility(View.GONE);
        if (isListMode) {
            listLinearLayout.setVisibility(View.VISIBLE);
            guideLinearLayout.setVisibility(View.GONE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            listRecyclerView.setLayoutManager(layoutManager);
            listAdapter = new InterestItemAdapter(context, this);
            listRecyclerView.setAdapter(listAdapter);
        } else {
            listLinearLayout.setVisibility(View.GONE);
            guideLinearLayout.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            guideAdapter = new InterestAdapter(context, this);
            recyclerView.setAdapter(guideAdapter);
        }
    }

    @Override
    protected void inflateLayout() {
        setContentView(R.layout.activity_select_interest);
    }

    @Override
    public void onInterestsLoaded(List<InterestBean> list, List<List<InterestBean>> lists) {
        interests = list;
        if (isListMode) {
            if (interests != null) {
                listAdapter.addInterests(interests);
            }
        } else {
            if (lists != null) {
                guideAdapter.addInterestGroups(lists);
                updateSubmitButton();
            }
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // A retry repeats the same load, and the result arrives again through onInterestsLoaded.
        presenter.loadInterests();
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public void setListeners() {
        // All three clicks are routed to onClick and told apart by view id.
        submitButton.setOnClickListener(this);
        titleBar.setOnLeftClickListener(this);
        titleBar.setOnRightClickListener(this);
    }

    @Override
    public InterestPresenter createPresenter() {
        return new InterestPresenter(this);
    }

    /**
     * Reads the guide adapter, so it applies only in guide mode. With 0 selected, the button is
     * made unclickable and gets the plain background; with 1 or more, it becomes clickable with
     * the green background. This is what keeps the submit case in onClick from running with
     * nothing selected.
     */
    public void updateSubmitButton() {
        selectedInterests = guideAdapter.getSubscribedInterests();
        if (selectedInterests != null && selectedInterests.size() >= 1) {
            submitButton.setClickable(true);
            submitButton.setBackgroundResource(R.drawable.btn_circle_green_bg);
        } else {
            submitButton.setClickable(false);
            submitButton.setBackgroundResource(R.drawable.btn_circle_enabled);
        }
    }

    /**
     * 弹窗提示是否返回
     */
    public void showExitConfirm() {
        // Position 0 discards the changes and closes. Position 1 saves, but only when no more than
        // 4 interests are selected, the same limit the right title button enforces.
        DialogUtil.showUnsavedChangesDialog(context, new GeneralDialogFragment.OnDialogButtonListener() {
            @Override
            public void onButtonClick(Bundle data, String tag, int position) {
                if (position == 0) {
                    // 不保存,直接返回
                    closeActivity();
                } else if (position == 1) {
                    // 保存
                    if (listAdapter.getSubscribedInterests().size() > 4) {
                        showToast("最多可选择4个愿望哦");
                    } else {
                        presenter.uploadInterests(listAdapter.getSubscribedInterests());
                    }
                }
            }
        });
    }

    @Override
    public void onInterestChanged(InterestBean bean) {
        // 事件统计
        EventTracker.clickInterestItem(context, bean.getName());

        // Refreshes whichever adapter exists, so that selection state redraws in either mode.
        if (guideAdapter != null) {
            guideAdapter.notifyDataSetChanged();
        }

        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }

        // The submit button exists only in the guide layout, so its state is recomputed only
        // there.
        if (!isListMode) {
            updateSubmitButton();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Left title button in list mode: at least one interest must stay selected. If the
            // selected id string differs from the user's stored interest string, the user is asked
            // whether to save; otherwise the screen just closes.
            case R.id.frame_left:
                if (listAdapter.getSubscribedInterests().size() < 1) {
                    showToast("至少选择一个愿望哦");
                } else {
                    if (!CommaListUtil.isCommaListEqual(application.getCurrentUser().getInterest(), listAdapter.getSubscribedIdsString())) {
                        showExitConfirm();
                    } else {
                        closeActivity();
                    }
                }
                break;
            // Right title button saves only when 1 to 4 interests are selected. For example, 5
            // selected shows the "at most 4" toast and nothing is uploaded.
            case R.id.frame_right:
                if (listAdapter.getSubscribedInterests().size() < 1) {
                    showToast("至少选择一个愿望哦");
                } else {
                    if (listAdapter.getSubscribedInterests().size() > 4) {
                        showToast("最多可选择4个愿望哦");
                    } else {
                        presenter.uploadInterests(listAdapter.getSubscribedInterests());
                    }
                }
                break;
            // No count check here, because updateSubmitButton leaves the button unclickable when
            // nothing is selected.
            case R.id.btn_submit:
                presenter.uploadInterests(guideAdapter.getSubscribedInterests());
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In guide mode, back always shows the tag-required dialog and consumes the key, so the
        // screen cannot be left without choosing.
        if (!isListMode) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                DialogUtil.showTagRequiredDialog(this);
                return true;
            }
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Before the list has loaded there is nothing to protect, so back closes directly.
                // After it loads, the same rules as the left title button apply, and the key is
                // consumed in every case.
                if (interests == null) {
                    closeActivity();
                } else {
                    if (listAdapter.getSubscribedInterests().size() < 1) {
                        showToast("至少选择一个兴趣哦");
                    } else {
                        if (!CommaListUtil.isCommaListEqual(application.getCurrentUser().getInterest(), listAdapter.getSubscribedIdsString())) {
                            showExitConfirm();
                        } else {
                            closeActivity();
                        }
                    }
                }
                return true;
            }

            return super.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSubmit() {
        // List mode first updates the in-memory user, then the database row for that uid, then
        // announces the change through a LoginEvent, and finally shows the loading animation.
        if (isListMode) {
            application.getCurrentUser().setInterest(listAdapter.getSubscribedIdsString());
            // 更新数据库中兴趣
            UserDao.getInstance().updateInterest(application.getCurrentUser().getUid(), listAdapter.getSubscribedIdsString());
            EventBus.getDefault().post(new LoginEvent());
            loadingLinearLayout.setVisibility(View.VISIBLE);
            loading.playAnimations();
            // The Handler is created here, on the thread handling onSubmit; closing 1000 ms later
            // lets the loading animation play before the screen goes away.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeActivity();
                }
            }, 1000);
        } else {
            // Records per uid, as a string, that interest selection is done. finish() then removes
            // this screen so back from the tab host does not return here.
            accountManager.setSelectInterest(application.getCurrentUser().getUid() + "", true);
            TabHostActivity.start(context);
            finish();
        }
    }
}
