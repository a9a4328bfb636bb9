/*
 * Health profile screen: a list whose header holds four option rows and whose rows are the current
 * user's relations. setupViews inflates the header, finds the options in it and attaches an empty
 * adapter. loadData then fills the header texts and the adapter from application.getCurrentUser().
 * Clicks open other screens with this class's request codes, but an unregistered user gets the
 * login popup instead, except on the health row. The event bus is joined in onStart and left in
 * onDestroy, and a LoginEvent reloads the data.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.R;
import com.telvenor.adapter.HealthAdapter;
import com.telvenor.entity.user.User;
import com.telvenor.event.EventBuses;
import com.telvenor.event.LoginEvent;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.EventTracker;
import com.telvenor.widget.HFOptionView;
import com.telvenor.widget.HFTitleBar;
import com.telvenor.widget.PopupWindowLogin;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HealthActivity extends BaseActivity {

    /**
     * Request codes passed to the screens launched from this activity. Each launch uses a distinct
     * value in the range 1000 to 1006.
     */
    public static final int REQUEST_ADD_INFO = 1000;
    public static final int REQUEST_FAMILY_PROFILE = 1001;
    public static final int REQUEST_TEST_RESULT = 1002;
    public static final int REQUEST_DISEASE_LIST = 1003;
    public static final int REQUEST_CODE_1004 = 1004;
    public static final int REQUEST_SELECT_TEST_TIZHI = 1005;
    public static final int REQUEST_SELECT_TEST = 1006;

    @BindView(R.id.title_bar)
    HFTitleBar titleBar;
    @BindView(R.id.list)
    ListView listView;

    /**
     * These four rows live in the inflated header, not the activity layout, so they are found by
     * hand in setupViews and stay null until it runs.
     */
    HFOptionView optionHealth;
    HFOptionView optionTizhi;
    HFOptionView optionDisease;
    HFOptionView optionFamily;

    View headerView;
    HealthAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, HealthActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {
        // Reads the current user without a null check, so a current user must exist whenever this
        // runs, including after a LoginEvent.
        User user = application.getCurrentUser();
        optionHealth.setDesc(user.getHealthType());
        optionHealth.setDescColor(ContextCompat.getColor(context, R.color.green_main));
        // The tag on the health row is shown only while the user has no tizhi result.
        if (user.isHasTizhi()) {
            optionHealth.setTagVisibility(View.GONE);
        } else {
            optionHealth.setTagVisibility(View.VISIBLE);
        }
        optionTizhi.setDesc(user.getTizhiString());
        // The diseases string is a comma-separated list. Empty gives "未选择". Any string containing
        // "9999" gives "健康". Otherwise the count of comma-separated parts is shown, so "3,5,7"
        // splits into 3 parts and shows "已选择3项". contains checks the raw text, so "9999" anywhere
        // in the string wins over the count.
        if (TextUtils.isEmpty(user.getDiseases())){
            optionDisease.setDesc("未选择");
        }else if (user.getDiseases().contains("9999")){
            optionDisease.setDesc("健康");
        }else {
            optionDisease.setDesc(String.format("已选择%s项",user.getDiseases().split(",").length));
        }
        // Replaces the adapter's list, which was created with null in setupViews, with the user's
        // relations.
        adapter.setUsers(application.getCurrentUser().getRelation());
    }

    @Override
    protected void setupViews() {
        setStatusBarColor();
        titleBar.setOnLeftClickListener(this);
        // Inflated with no parent, because the ListView takes ownership of it as a header.
        headerView = LayoutInflater.from(context).inflate(R.layout.header_health, null);
        optionHealth = ButterKnife.findById(headerView, R.id.option_health);
        optionTizhi = ButterKnife.findById(headerView, R.id.option_tizhi);
        optionDisease = ButterKnife.findById(headerView, R.id.option_disease);
        optionFamily = ButterKnife.findById(headerView, R.id.option_family);
        // The header is added before setAdapter, which older ListView versions require. This also
        // shifts every adapter row down by one position.
        listView.addHeaderView(headerView);
        adapter = new HealthAdapter(context, null);
        listView.setAdapter(adapter);
    }

    @Override
    protected void inflateLayout() {
        setContentView(R.layout.activity_health);
    }

    @Override
    public void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header view
                if (position == 0) {
                    return;
                }
                User user = application.getCurrentUser();
                if (user.isRegister()) {
                    // The list position includes the header, so the adapter index is position - 1.
                    // For example, tapping the first relation gives position 1, which maps to item
                    // 0.
                    User relation = (User) adapter.getItem(position - 1);
                    FamilyProfileActivity.start(HealthActivity.this, relation, REQUEST_FAMILY_PROFILE);
                } else {
                    PopupWindowLogin.showAsPopup(context, false);

                }
            }
        });
        optionHealth.setOnClickListener(this);
        optionTizhi.setOnClickListener(this);
        optionDisease.setOnClickListener(this);
        optionFamily.setOnClickListener(this);
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // The base class's click handling runs first, then the option rows are matched by id.
        super.onClick(v);
        int id = v.getId();
        User user = application.getCurrentUser();
        if (id == R.id.option_health) {
            // The health row is the only option that opens its screen without checking
            // registration first.
            TestResultActivity.launchWithOptions(HealthActivity.this, user, false, true, false, REQUEST_TEST_RESULT);
        } else if (id == R.id.option_tizhi) {
            // Tracked before the registration check, so unregistered taps are counted too. The
            // disease row below tracks only registered users.
            EventTracker.clickProfileTizhi(context);
            if (!user.isRegister()) {
                PopupWindowLogin.showAsPopup(context,true);
                return;
            }
            // Users who have already taken the test see their result; everyone else is sent to
            // pick a test.
            if (user.isTest()) {
                TestResultActivity.launch(HealthActivity.this, user, true, REQUEST_SELECT_TEST_TIZHI);
            } else {
                SelectTestActivity.launchFromActivity(HealthActivity.this, user, false, REQUEST_SELECT_TEST);
            }
        } else if (id == R.id.option_disease) {
            if (!user.isRegister()) {
                PopupWindowLogin.showAsPopup(context,true);
            } else {
                EventTracker.clickProfileDisease(context);

                DiseaseListActivity.startForResult(HealthActivity.this, user, REQUEST_DISEASE_LIST);
            }
        } else if (id == R.id.option_family) {
            if (!user.isRegister()) {
                PopupWindowLogin.showAsPopup(context,true);
                return;
            }

            // The boolean passed here is always true from this screen.
            AddInfoActivity.startAddRelationForResult(HealthActivity.this,true, REQUEST_ADD_INFO);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is the only unregister. Registration happens in onStart, which can run many times
        // over the activity's life.
        EventBuses.unregister(this);
    }

    /**
     * Delivered on the main thread, because loadData writes to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(LoginEvent event) {
        loadData();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same page name, so each visible period is
        // measured.
        AnalyticsUtil.onPageEnd("健康档案页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart("健康档案页");
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBuses.registerSafely(this);
    }
}
