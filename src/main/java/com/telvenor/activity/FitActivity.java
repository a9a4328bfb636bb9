/*
 * Shows a pager of daily suitable/avoid pages, one for the current user followed by one per stored
 * relation, above a header with today's month, day and lunar date with solar term. onCreate's
 * order matters: views are looked up first, then the relation list and an empty fragment list are
 * prepared, the adapter is built on that list, and only then are fragments appended and handed
 * back to the adapter. The fragment on screen is found by its
 * "android:switcher:<viewId>:<position>" tag, once after a short delay at start and again on each
 * page selection. The share button renders a header, the current page's rows and a QR image into
 * one bitmap for a share dialog, and analytics page start and end follow onResume and onPause.
 */
package com.telvenor.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.Constant;
import com.telvenor.TelvenorApplication;
import com.telvenor.R;
import com.telvenor.adapter.FitPagerAdapter;
import com.telvenor.fragement.PopWindowNote;
import com.telvenor.fragment.ShareDialogFragment;
import com.telvenor.fragement.FitFragment;
import com.telvenor.model.User_Relation;
import com.telvenor.model.User_User;
import com.telvenor.util.LunarCalendar2;
import com.telvenor.util.DensityUtil;
import com.telvenor.util.FragmentStateHelper;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.BitmapSampler;
import com.telvenor.util.LogUtil;
import com.telvenor.view.CustomViewPager;
import com.telvenor.view.ShareHeaderView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 宜忌页面
 */
public class FitActivity extends BaseActivity implements FitFragment.PageListener, FragmentStateHelper
        .Callback {

    /**
     * Singleton fetched in initData; its relations list supplies every page after the first.
     */
    public TelvenorApplication application;
    //ViewPager
    private CustomViewPager viewPager;
    private FitPagerAdapter pagerAdapter;
    /**
     * List handed to pagerAdapter; index 0 is always the user's page, later indices are relations
     * in the application's order, minus any whose birthday is "0".
     */
    private List<FitFragment> dayFragments;
    /**
     * Same list object as application.relations, assigned rather than copied.
     */
    private List<User_Relation> userRelations;
    //当前的Activity
    Context context;
    /**
     * Selected position, starting at 0 to match setCurrentItem(0); it forms the tag used by
     * loadCurrentFragment.
     */
    private int currentPage = 0;
    private PopWindowNote popWindowNote;
    private ScrollView scrollView;
    /**
     * Null until a tag lookup succeeds; createShareBitmap reads its dayAdapter and listParent.
     */
    private FitFragment currentFragment;// 当前的fragment
    //统计
    private static final String TAG = LogUtil.makeLogTag(FitActivity.class);
    private static final String PAGE_NAME = "宜忌页面";

    private ImageButton shareButton;
    private TextView dayText;
    private TextView monthText;
    private TextView lunarDateText = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishScrollLeft(false);
        AnalyticsUtil.init(this);
        setContentView(R.layout
                .activity_fit);
        // initViews must run before initShareButton and initViewPager, which use shareButton and
        // viewPager; initData must run before initViewPager so the adapter gets a non-null list.
        initViews();
        initData();
        initShareButton();
        // The adapter starts with the still-empty list; initFragments fills it and passes it in
        // again.
        initViewPager();
        initFragments();
        updateDateDisplay();
    }

    private void initShareButton() {
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap is built at tap time, so it shows whichever page is selected at that
                // moment.
                new ShareDialogFragment.ShareBuilder
                        (context).setImage(createShareBitmap()).setTitle("今日宜忌").setText("今日宜忌").setImageAndExtras
                        ("SHARE_YIJI", new HashMap<String, String>(), true).build()
                        .show(getSupportFragmentManager(), ShareDialogFragment.tag);


            }
        });
    }

    private void initViewPager() {
        pagerAdapter = new FitPagerAdapter(getSupportFragmentManager(), dayFragments);
        FitActivity.PageChangeListener pageChangeListener = new FitActivity
                .PageChangeListener();
        viewPager.setAdapter(pagerAdapter);
        // Set before the listener is attached, so onPageSelected does not fire for the first page
        // and currentPage stays 0.
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    private void initFragments() {
        FitFragment dayFragment = new FitFragment();
        Bundle args = new Bundle();
        // Always 0 here, because initViewPager has already selected item 0.
        args.putBoolean("isUser", true);
        args.putInt("currentItem", viewPager.getCurrentItem());
        dayFragment.setArguments(args);
        dayFragments.add(dayFragment);
        if (userRelations != null && userRelations.size() > 0){
            for (int i=0;i<userRelations.size();i++){
                // A relation gets a page unless its birthday equals "0"; a null birthday does not
                // equal "0", so it still gets one. Example: birthdays "0" and "19900101" give two
                // pages in total, user plus one relation.
                if(!TextUtils.equals(userRelations.get(i).birthday,"0")) {
                    FitFragment relationfragment = new FitFragment();
                    Bundle relationArgs = new Bundle();
                    relationArgs.putBoolean("isUser", false);
                    relationArgs.putSerializable("userRelation", userRelations.get(i));
                    relationfragment.setArguments(relationArgs);
                    dayFragments.add(relationfragment);
                }
            }
        }
        pagerAdapter.setFragments(dayFragments);
        scheduleCurrentFragmentLoad();
    }

    /**
     * 延时后获取当前页的fragment
     */
    private void scheduleCurrentFragmentLoad() {
        Runnable newRunnable = new Runnable() {

            @Override
            public void run() {
                // The lookup runs whenever the list is non-empty, whatever its size; the delay
                // gives the pager time to attach its fragments so the tag can be found.
                if (dayFragments != null && dayFragments.size() > 0 && dayFragments.size() < 2) {
                    loadCurrentFragment();
                } else if (dayFragments != null && dayFragments.size() > 0) {
                    loadCurrentFragment();
                }
            }
        };
        // Runs 100 ms later on the thread that called onCreate, the UI thread.
        new Handler().postDelayed(newRunnable, 100);
    }


    private void loadCurrentFragment() {
        // Only looks up while nothing is cached; after that, onPageSelected keeps currentFragment
        // current. findFragmentByTag returns null if no fragment is registered under the tag.
        if (currentFragment == null) {
            currentFragment = (FitFragment)
                    getSupportFragmentManager().findFragmentByTag
                            (("android:switcher:" + R.id.viewpager_yi_ji + ":" + currentPage));
        }
    }

    private void initData() {
        application = TelvenorApplication.getInstance();
        userRelations =application.relations;
        dayFragments = new ArrayList<>();
    }

    private void initViews() {
        context = this;
        // Places the share button 40dp from the left and 2dp from the top, vertically centred; the
        // casts are needed because lp is declared as the base ViewGroup type.
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((FrameLayout.LayoutParams) lp).setMargins(DensityUtil.dip2px(context, 40), DensityUtil.dip2px
                (context, 2), 0, 0);
        ((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER_VERTICAL;
        shareButton = (ImageButton) findViewById(R.id.btn_right);
        shareButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_new));
        shareButton.setLayoutParams(lp);
        ((TextView) findViewById(R.id.text_title)).setText("今日宜忌");
        viewPager = (CustomViewPager) findViewById(R.id.viewpager_yi_ji);
        scrollView = (ScrollView) findViewById(R.id.scroll_view_out_side);
        lunarDateText = (TextView) findViewById(R.id.nonglidate);
        monthText = (TextView) findViewById(R.id.text_month);
        dayText = (TextView) findViewById(R.id.text_day);
    }

    @Override
    public void nextPage() {
        // ViewPager clamps out-of-range indices, so calling this on the last page leaves it in
        // place.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    @Override
    public void previousPage() {
        // Likewise, calling this on page 0 stays on page 0.
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
    }

    @Override
    public void noteFragmentStateNotSaved() {

    }

    @Override
    public void onFragmentDetached() {

    }

    public void updateDateDisplay() {

        LunarCalendar2 lunarCalendar;
        // Reads the device clock once; the month, day and lunar text all come from this instant.
        Calendar calendar = Calendar.getInstance();
        lunarCalendar = new LunarCalendar2(calendar);
        Date currentDate = calendar.getTime();
        String dateText = lunarCalendar.toString();
        String currentDateSolarTerm = lunarCalendar.getSolarTermIndex(currentDate);
        calendar.setTime(currentDate);
        // Calendar.MONTH is zero-based, so March gives 2 + 1 = 3 and the label for key "3" is
        // shown before the month suffix.
        monthText.setText(Constant.labelMap.get(String.valueOf(calendar.get(Calendar
                .MONTH) + 1)) + "月");
        dayText.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        // parseInt throws if the solar term index is not numeric; the exception is only logged,
        // and the lunar text keeps whatever it held before.
        if (dateText != null) {
            try {
                lunarDateText.setText(dateText + "  " + LunarCalendar2.getSolarTermName(Integer.parseInt
                        (currentDateSolarTerm)) + getResources().getString(R.string
                        .jieqi));
            } catch (Exception e) {
                LogUtil.e(TAG, e.getLocalizedMessage());
            }
        }
    }

    //ViewPager的滑动监听
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            // Refreshes the cached fragment on each selection, using the same tag format as
            // loadCurrentFragment.
            currentFragment = (FitFragment) getSupportFragmentManager().findFragmentByTag
                    (("android:switcher:" + R.id.viewpager_yi_ji + ":" + position));

            // The event is sent for every position except 0; with only one page, position 0 is
            // also size-1 and goes through the first branch.
            if (position == dayFragments.size() - 1) {
                AnalyticsUtil.onEvent(context, "SCROLL_YIJI");
            } else if (position != 0) {
                AnalyticsUtil.onEvent(context, "SCROLL_YIJI");
            }

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same page name.
        AnalyticsUtil.onPageEnd(this, PAGE_NAME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart(this, PAGE_NAME);
    }

    //创建即将分享的bitmap
    private Bitmap createShareBitmap() {
        // Built off screen and never attached to a window; it only exists to be drawn into a
        // bitmap.
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundResource(R.color.white_1);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil
                .dip2px(context, 320), ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(DensityUtil
                .dip2px(context, 320), ViewGroup.LayoutParams.WRAP_CONTENT);
        // 15dp margins on the left, right and bottom of the header.
        headerParams.setMargins(getSpacing(), 0, getSpacing(), getSpacing());
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(DensityUtil
                .dip2px(context, 320), ViewGroup.LayoutParams.WRAP_CONTENT);
        itemParams.setMargins(getSpacing(), 0, getSpacing(), 0);

        // The QR image is 320dp wide and 75dp tall, centred horizontally and center-cropped.
        LinearLayout.LayoutParams qrParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context,
                320), DensityUtil.dip2px(context, 75));
        qrParams.gravity = Gravity.CENTER_HORIZONTAL;
        layout.setLayoutParams(layoutParams);
        layout.setDrawingCacheEnabled(true);

        ImageView qrView = new ImageView(context);
        qrView.setLayoutParams(qrParams);
        qrView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        qrView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.share_qr_code));

        View header = new ShareHeaderView(context);
        header.setLayoutParams(headerParams);
        layout.addView(header);
        View dateBar = null;
        if (dateBar != null) {
            dateBar.setLayoutParams(itemParams);
            dateBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_frame_top));
            layout.addView(dateBar);
        }
        // Makes sure currentFragment is resolved; the loop below needs it and its dayAdapter to be
        // set.
        loadCurrentFragment();
        int itemCount = currentFragment.dayAdapter.getCount();
        for (int i = 0; i < itemCount; i++) {
            // Each row is inflated fresh with no recycled view. The last row gets the footer frame
            // and all others get the middle frame, so the rows draw as one card.
            View view = currentFragment.dayAdapter.getView(i, null, currentFragment.listParent);
            view.setLayoutParams(itemParams);
            if (i == itemCount - 1)
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable
                        .card_frame_footer));
            else
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable
                        .card_frame_middle_no_line));
            layout.addView(view);
        }
        layout.addView(qrView);
        // UNSPECIFIED lets the layout take its natural size from the fixed 320dp children and
        // their margins.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        layout.measure(widthSpec, heightSpec);
        // Adds one spacing, 15dp in pixels, below the measured content.
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight() +
                getSpacing());
        return BitmapSampler.fromView(layout);
    }


    /**
     * 15dp converted to pixels by DensityUtil.dip2px; it is used for the header, item and bottom
     * margins.
     */
    private int getSpacing() {
        return DensityUtil.dip2px(context, 15);
    }

    private boolean hasUserInfo() {
        // True only when the application, its current user, that user's name and head image are
        // all present and non-empty.
        return application != null && application.currentUser != null && !TextUtils
                .isEmpty(application.currentUser
                        .name) && !TextUtils.isEmpty(application.currentUser.head_image);
    }

}
