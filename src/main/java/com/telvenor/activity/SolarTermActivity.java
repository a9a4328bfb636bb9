/*
 * Shows one solar-term page: a background image, a title, a content text and a horizontally
 * scrolling list. A caller starts it with launch or launchWithTransition, which put a content id
 * and an integer type into the intent. initData reads them back, and loadData and onRetry pass
 * them to the presenter. The presenter answers through showSolarTerm, which starts the background
 * at once and fills the list and texts 300 ms later. Leaving by the title bar or the back key
 * hides views before finishing with the reverse shared-element transition.
 */
package com.telvenor.activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.adapter.SolarTermAdapter;
import com.telvenor.config.AppConfig;
import com.telvenor.entity.magazine.SolarTermBean;
import com.telvenor.presenter2.SolarTermPresenter;
import com.telvenor.view.login.SolarTermView;
import com.telvenor.util.DensityUtils;
import com.telvenor.util.EventTracker;
import com.telvenor.util.ImageLoader;
import com.telvenor.viewholder.SolarTermViewHolder;
import com.telvenor.widget.HFTitleBar;

public class SolarTermActivity extends BaseMvpActivity<SolarTermView, SolarTermPresenter> implements SolarTermView, SolarTermViewHolder.OnSolarTermClickListener {
    /**
     * Intent extra keys used by both launch methods and by initData; a missing type extra reads as
     * 0.
     */
    public static final String CONTENT_ID_KEY = "content_id";
    public static final String TYPE_KEY = "type";
    @BindView(R.id.title_bar)
    HFTitleBar titleBar;
    @BindView(R.id.recycler_solar)
    RecyclerView solarRecyclerView;
    @BindView(R.id.img_bg)
    ImageView bgImageView;
    @BindView(R.id.text_solar_title)
    TextView titleTextView;
    @BindView(R.id.text_solar_content)
    TextView subTitleTextView;
    String contentId;
    int type;
    SolarTermAdapter adapter;
    SolarTermBean solarTerm;

    /**
     * On Lollipop and later the given view is paired with the transition name from
     * R.string.transition_solar_term_home, so it animates into this screen. Older versions start
     * the same intent with no options, since scene transitions need API 21.
     */
    public static void launchWithTransition(Activity activity, View view, String contentId, int type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(activity, SolarTermActivity.class);
            intent.putExtra(CONTENT_ID_KEY, contentId);
            intent.putExtra(TYPE_KEY, type);
            Pair<View, String> pair = Pair.create(view, activity.getResources().getString(R.string.transition_solar_term_home));
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, pair);
            activity.startActivity(intent, options.toBundle());
        } else {
            Intent intent = new Intent(activity, SolarTermActivity.class);
            intent.putExtra(CONTENT_ID_KEY, contentId);
            intent.putExtra(TYPE_KEY, type);
            activity.startActivity(intent);
        }
    }

    /**
     * Starts the screen with the same two extras but without a shared-element transition.
     */
    public static void launch(Context context, String contentId, int type) {
        Intent intent = new Intent(context, SolarTermActivity.class);
        intent.putExtra(CONTENT_ID_KEY, contentId);
        intent.putExtra(TYPE_KEY, type);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
        contentId = getIntent().getStringExtra(CONTENT_ID_KEY);
        type = getIntent().getIntExtra(TYPE_KEY, 0);
    }

    @Override
    public void loadData() {
        // Logs the page view before asking the presenter for the term; the reply arrives through
        // showSolarTerm.
        EventTracker.pageSolarTerm(context);
        presenter.loadSolarTerm(contentId, type);
    }

    @Override
    protected void setupViews() {
        setTransparentForImageView(titleBar);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Horizontal orientation makes the list scroll sideways. The adapter gets this activity as
        // its click listener, so taps come back to onSolarTermClick.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        solarRecyclerView.setLayoutManager(layoutManager);
        adapter = new SolarTermAdapter(context, this);
        solarRecyclerView.setAdapter(adapter);
        // Runs after the adapter is set and reads the screen width from accountManager, so that
        // width must already be stored.
        computeLayoutSizes();
    }

    @Override
    protected void inflateLayout() {
        setContentView(R.layout.activity_solar_term);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        presenter.loadSolarTerm(contentId, type);
    }

    @Override
    public void setListeners() {
        titleBar.setOnLeftClickListener(this);
    }

    @Override
    public SolarTermPresenter createPresenter() {
        return new SolarTermPresenter(this);
    }

    /**
     * Writes two sizes into AppConfig from the screen width: pendingCount is 52/125 of the width
     * in integer arithmetic, and updateCount adds 64 dp converted to pixels. For a 1080 px wide
     * screen, 1080 * 52 = 56160 and 56160 / 125 = 449 after truncation; if dp2px gives 192 px for
     * 64 dp, updateCount is 641.
     */
    public void computeLayoutSizes() {
        AppConfig.pendingCount = accountManager.getScreenWidth() * 52 / 125;
        AppConfig.updateCount = AppConfig.pendingCount + DensityUtils.dp2px(context, 64.0F);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onSolarTermClick(View v, int type) {
        DailyEatActivity.startForResult(this, 0);
    }

    @Override
    public void showSolarTerm(final SolarTermBean solarTerm) {
        if (solarTerm != null) {
            this.solarTerm = solarTerm;
            ImageLoader.getInstance().loadImageAnimated(context, bgImageView, solarTerm.getBackground(), true);
            solarRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.setFeeds(solarTerm.getList());
                    titleTextView.setText(solarTerm.getTitle());
                    subTitleTextView.setText(solarTerm.getContent());
                }
            }, 300);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the view with id frame_left is handled. The list is hidden first, then
        // finishAfterTransition runs the return transition where the platform supports it and
        // otherwise just finishes.
        if (v.getId() == R.id.frame_left) {
            solarRecyclerView.setVisibility(View.GONE);
            ActivityCompat.finishAfterTransition(this);
        }
    }

    @Override
    public boolean isSwipeEnabled() {
        // Swipe-to-close is turned off for this screen.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hides the list and both texts, then finishes with the return transition. It returns
        // false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            solarRecyclerView.setVisibility(View.GONE);
            titleTextView.setVisibility(View.GONE);
            subTitleTextView.setVisibility(View.GONE);
            ActivityCompat.finishAfterTransition(this);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }


}
