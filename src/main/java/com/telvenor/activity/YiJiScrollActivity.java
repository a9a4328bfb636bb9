/*
 * Shows today's almanac page: a pager whose first page is the user's own DayFragment, followed by
 * one page per related person whose birthday field is not "0", under a header with the solar date
 * and the lunar date. The callback methods loadBackground and loadSolarTermImage display their
 * images and keep each loaded bitmap. The share button later uses those bitmaps, together with the
 * fragment on the current page, to build an off-screen view tree 640 px wide, renders it to a
 * bitmap and passes it to ShareDialogFragment. onCreate must run its init steps in the order
 * shown, because each step uses fields set by the ones before it. The back button, or an upward
 * swipe that starts near the top of the screen, closes the page with a slide-out animation.
 */
package com.telvenor.activity;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.Constant;
import com.telvenor.TelvenorApplication;
import com.telvenor.R;
import com.telvenor.adapter.FragmentListAdapter;
import com.telvenor.fragement.DayFragment;
import com.telvenor.fragement.PopWindowNote;
import com.telvenor.fragment.ShareDialogFragment;
import com.telvenor.model.User_Relation;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.BitmapSampler;
import com.telvenor.util.DensityUtil;
import com.telvenor.util.ImageOptions2;
import com.telvenor.util.LunarCalendar2;
import com.telvenor.util.ShareHelper;
import com.telvenor.view.CirclePageIndicator;
import com.telvenor.view.CustomViewPager;
import com.telvenor.view.ShareCardView;
import com.telvenor.view.SharePreviewView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

// 今日宜忌界面显示activity，负责各种显示的样式分配组装
// 显示分享截图dialog
public class YiJiScrollActivity extends BaseActivity implements DayFragment.DayFragmentCallback, DayFragment.FragmentRefreshCallback, ShareHelper.ShareCallback {
    private CustomViewPager viewPager;
    private PopWindowNote notePopup;
    public TelvenorApplication app;
    private GestureDetector gestureDetector;
    private List<User_Relation> relations;
    private List<DayFragment> fragments;
    private FragmentListAdapter adapter;
    private CirclePageIndicator pageIndicator;
    /**
     * Index of the selected page; PageChangeListener updates it, and it is used both to look up
     * the fragment and to build the share preview.
     */
    private int currentPage = 0;
    private ImageButton shareButton, backButton;
    private ImageView backgroundView, solarTermView;//背景图片，节气图片
    /**
     * After captureShareBitmap both fields refer to the same rendered bitmap.
     */
    private Bitmap shareBitmap, snapshotBitmap;//分享预览放大图，分享图
    private String shareText;//分享显示文字
    // 截屏中需要的今日宜忌和纹理背景，节气图片
    private Bitmap backgroundBitmap, solarTermBitmap;
    /**
     * These hold the last URL requested, even if it was empty and nothing was loaded.
     */
    private String solarTermUrl, backgroundUrl;
    /**
     * Stays null until a page is selected or findCurrentFragment resolves it before a capture.
     */
    private DayFragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishScrollLeft(false);
        setContentView(R.layout.yiji_scroll);
        // initViews binds viewPager and pageIndicator, and initData creates the fragments list;
        // initPager hands that list to the adapter, and initFragments fills it, so this order must
        // be kept.
        initViews();
        initData();
        initPager();
        initFragments();
        bindListeners();
    }

    private void bindListeners() {
        // 点击事件，弹出分享界面ShareDialogFragment，分享内容为截图（包含今日宜忌界面可滑动的ViewPager）
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The snapshot is rebuilt on every click, so it reflects the current page and
                // whichever images have finished loading.
                shareBitmap = captureShareBitmap();
                // The same shareText is used as both title and body; the extras map is empty.
                new ShareDialogFragment.ShareBuilder(context).setImage(shareBitmap).setTitle(shareText).setText(shareText).
                        setImageAndExtras("SHARE_YIJI",new HashMap<String, String>(), true).build().show(getSupportFragmentManager(), ShareDialogFragment.tag);
            }
        });

        // 点击退出界面
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initViews() {
        viewPager = (CustomViewPager) findViewById(R.id.viewpager_yi_ji);
        shareButton = (ImageButton) findViewById(R.id.img_btn_share);
        backButton = (ImageButton) findViewById(R.id.img_btn_scroll_up);
        backgroundView = (ImageView) findViewById(R.id.img_btn_background);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.pageIndicator);
        // The Song typeface is loaded from assets and applied only to the date line and the lunar
        // line.
        Typeface songFace = Typeface.createFromAsset(this.context.getAssets(), "fonts/song.ttf");
        TextView dateView = (TextView) findViewById(R.id.text_date);
        TextView lunarView = (TextView) findViewById(R.id.text_nongli);
        solarTermView = (ImageView) findViewById(R.id.img_jie_qi);
        dateView.setTypeface(songFace);
        lunarView.setTypeface(songFace);
        Calendar calendar = Calendar.getInstance();
        LunarCalendar2 lunarCalendar = new LunarCalendar2(calendar);
        Date date = calendar.getTime();
        String lunarString = lunarCalendar.toString();
        // indexString is parsed as an integer below, so it must be a decimal number string or
        // Integer.valueOf throws.
        String indexString = lunarCalendar.getSolarTermIndex(date);
        //采用Calendar为了显示日期
        calendar.setTime(date);
        // Calendar.MONTH is zero-based, hence the +1; the fifth day of the third month prints as
        // "3月5日".
        dateView.setText((String.valueOf((calendar.get(Calendar.MONTH) + 1))+ "月"
                + String.valueOf(calendar.get(Calendar.DAY_OF_MONTH))+ "日"));
        if(!TextUtils.isEmpty(lunarString)){
            lunarView.setText("农历"+lunarString);
        }
        // Month and day are not zero-padded, so the day after the ninth of a month reads "-10" and
        // the ninth reads "-9".
        String dateStr = String.valueOf((calendar.get(Calendar.YEAR))+"-"
                +String.valueOf(calendar.get(Calendar.MONTH) + 1)+"-"
                +String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        // shareText has the form dateStr, two spaces, "农历" plus the lunar text, two spaces, then
        // the solar term name with the R.string.jieqi suffix; the lunar part is dropped when
        // lunarString is empty.
        if (!TextUtils.isEmpty(lunarString)){
            shareText =dateStr+"  农历"+lunarString+"  "+LunarCalendar2.getSolarTermName(Integer.valueOf(indexString))+getString(R.string.jieqi);
        } else {
            shareText =dateStr+"  "+LunarCalendar2.getSolarTermName(Integer.valueOf(indexString))+getString(R.string.jieqi);
        }
    }

	@Override
	public void noteFragmentStateNotSaved() {

	}
//  初始化取出app中已存在用户列表
    private void initData() {

        app = TelvenorApplication.getInstance();
        // This is the application's own list reference and may be null; initFragments checks for
        // that.
        relations = app.relations;
		fragments = new ArrayList<>();
    }

    private void initPager() {
        // The adapter wraps the same list that initFragments fills later and hands back through
        // setFragments.
        adapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        PageChangeListener pageListener = new PageChangeListener();
        viewPager.setCurrentItem(0);
        viewPager.setAdapter(adapter);
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setStrokeColor(getResources().getColor(R.color.green_13));
        pageIndicator.setFillColor(getResources().getColor(R.color.green_2));
        float density = getResources().getDisplayMetrics().density;
        // The radius is 4 dp converted to pixels, for example 8 px at density 2.
        pageIndicator.setRadius(4 * density);
        // The listener is registered on the indicator, which is bound to the pager two lines
        // above.
        pageIndicator.setOnPageChangeListener(pageListener);

    }

    @Override
    public void onFragmentShown() {

    }

    @Override
    public void onFragmentHidden() {

    }
    @Override
    public void onRelationsLoaded() {

    }

    @Override
    public void loadBackground(String imgUrl){
        // The URL is stored even when empty, but only a non-empty URL starts a load.
        backgroundUrl=imgUrl;
        if (!TextUtils.isEmpty(backgroundUrl)) {
            imageLoader.displayImage(backgroundUrl, backgroundView, ImageOptions2.getDefault().build(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null) {
                        // The bitmap is kept only on success; after a failure the previous value,
                        // initially null, remains, and the snapshot then has no texture.
                        backgroundBitmap=loadedImage;
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });

        }
    }
    @Override
    public void loadSolarTermImage(String imgUrl){

        solarTermUrl = imgUrl;

        // Same pattern as loadBackground: a non-empty URL loads into solarTermView, and a
        // successful result is kept for the share card.
        if (!TextUtils.isEmpty(solarTermUrl)) {
            imageLoader.displayImage(solarTermUrl, solarTermView, ImageOptions2.getDefault().build(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null) {
                        solarTermBitmap=loadedImage;
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }
//    产生今日宜忌fragment片段
    private void initFragments() {
        // The first page is always the user's own, marked by isUser true.
        DayFragment selfFragment = new DayFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isUser", true);
        bundle.putInt("currentItem", viewPager.getCurrentItem());
        selfFragment.setArguments(bundle);
        fragments.add(selfFragment);
        // 初始化底部viewpager指示器，默认设定为不显示
        pageIndicator.setVisibility(View.GONE);
        // The indicator becomes visible whenever the relations list is non-empty, even if every
        // relation is skipped below for a "0" birthday.
        if (relations != null && relations.size() > 0) {
            // 若存在其他用户，显示底部viewpager指示器，显示其他关联用户的若干个viewpager界面
            pageIndicator.setVisibility(View.VISIBLE);
            for (int i = 0; i < relations.size(); i++) {
                // 生日字段为“0”的关联用户不显示在界面
                if (!TextUtils.equals(relations.get(i).birthday, "0")) {
                    DayFragment fragment = new DayFragment();
                    Bundle bundleTemp = new Bundle();
                    bundleTemp.putBoolean("isUser", false);
                    // Each related person is handed to the fragment as a Serializable argument.
                    bundleTemp.putSerializable("userRelation", relations.get(i));
                    fragment.setArguments(bundleTemp);
                    fragments.add(fragment);
                }
            }
        }
        adapter.setFragments(fragments);
    }
        // 需要分享的界面截图
        private Bitmap captureShareBitmap(){
            // bound is a vertical column holding the 640x640 ShareCardView above the
            // SharePreviewView.
            LinearLayout bound = new LinearLayout(context);
            bound.setOrientation(LinearLayout.VERTICAL);
            //Root界面，包含上、下背景和中间界面
        FrameLayout root = new FrameLayout(context);
            //中间内容界面，包含docute图片和预览拼图
        LinearLayout.LayoutParams boundParams = new LinearLayout.LayoutParams(640, LinearLayout.LayoutParams.WRAP_CONTENT);
        // All widths here are fixed at 640 px whatever the screen density, so the shared image is
        // always 640 px wide.
        LinearLayout.LayoutParams docuteParams = new LinearLayout.LayoutParams(640, 640);
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(640, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout.LayoutParams footerParams = new FrameLayout.LayoutParams(640, FrameLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams headerParams = new FrameLayout.LayoutParams(640, FrameLayout.LayoutParams.WRAP_CONTENT);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setDrawingCacheEnabled(true);
            //背景修饰图片显示为ImageView
        ImageView footerImg = new ImageView(context);
        // The header and footer use the same decoration drawable, pinned to the bottom and the top
        // of the root frame.
        footerParams.gravity=Gravity.BOTTOM;
        footerImg.setLayoutParams(footerParams);
        footerImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.yiji_jietu_bg));
        root.addView(footerImg);
        ImageView headerImg = new ImageView(context);
        headerParams.gravity=Gravity.TOP;
        headerImg.setLayoutParams(headerParams);
        headerImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.yiji_jietu_bg));
        root.addView(headerImg);
            //滑动纹理背景
            ImageView backImage = new ImageView(context);
            backImage.setLayoutParams(rootParams);
            backImage.setAdjustViewBounds(true);
            backImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
	    if(backgroundBitmap!=null) {
                backImage.setImageBitmap(backgroundBitmap);
              }
            // FrameLayout draws children in the order they are added, so the texture draws over
            // the header and footer, and bound, added last, is on top.
            root.addView(backImage);
        Calendar calendar = Calendar.getInstance();
        LunarCalendar2 lunarCalendar = new LunarCalendar2(calendar);
        Date date = calendar.getTime();
        String lunarString = lunarCalendar.toString();
        // The date strings are recomputed at capture time rather than copied from the header text
        // views.
        String indexString = lunarCalendar.getSolarTermIndex(date);
        calendar.setTime(date);
        String docVal=String.valueOf((calendar.get(Calendar.MONTH) + 1))+ "月"
                 + String.valueOf(calendar.get(Calendar.DAY_OF_MONTH))+ "日";
        String lunVal ="农历"+lunarString;
        String solVal =LunarCalendar2.getSolarTermName(Integer.parseInt(indexString));
        bound.setLayoutParams(boundParams);
        // This resolves the fragment only if no page has been selected yet, for example when
        // sharing straight after opening the page.
        findCurrentFragment();
        ShareCardView docuteView = new ShareCardView(context, docVal, lunVal);
        docuteView.setLayoutParams(docuteParams);
        if(solarTermBitmap!=null)
        docuteView.imageView.setImageBitmap(solarTermBitmap);
        SharePreviewView previewView = new SharePreviewView(context,currentFragment,currentPage,app);
        // previewView gets the same footerParams object as footerImg; the lines below set the
        // gravity and params of the header and footer again.
        previewView.setLayoutParams(footerParams);
        bound.addView(docuteView);
        bound.addView(previewView);
        footerParams.gravity=Gravity.BOTTOM;
        footerImg.setLayoutParams(footerParams);
        headerParams.gravity=Gravity.TOP;
        headerImg.setLayoutParams(headerParams);
            root.addView(bound);
        // UNSPECIFIED specs let each child take its own size, so root measures to its largest
        // child, which is 640 wide.
        root.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The layout height is the measured height plus 15 dp converted by DensityUtil, giving the
        // bottom decoration extra room.
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight() +getFooterHeight());
        snapshotBitmap = BitmapSampler.fromView(root);
            return snapshotBitmap;
    }
    private int getFooterHeight() {
        return DensityUtil.dpToPx(context, 15);
    }
    class PageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            YiJiScrollActivity.this.currentPage = position;
            // The lookup uses the tag format "android:switcher:<pager id>:<position>" and returns
            // null if no fragment with that tag is found.
            YiJiScrollActivity.this.currentFragment = (DayFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_yi_ji + ":" + position);
        }

    }
    private void findCurrentFragment() {
        // Once a page has been selected, that fragment is kept and no new lookup is made.
        if (currentFragment == null) {
            currentFragment = (DayFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_yi_ji + ":" + currentPage);
        }
    }
    /**
     * Touch coordinates from the last press; only the Y values decide anything.
     */
    private float downX=0, upX=0,downY=0,upY=0;
    //dispatchTouchEvent 设置触摸事件
    //按下位置满足条件且向上滑动超过300像素时退出
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
    	if(event.getAction() == MotionEvent.ACTION_DOWN){
    		downX =  event.getX();
    		downY =  event.getY();
    	}
    	if(event.getAction() == MotionEvent.ACTION_UP){
    		upX = event.getX();
    		upY = event.getY();
    		// The page closes when the press began above half of Constant.launchCount and the
    		// finger moved up more than 300 px; for example, down at 500 and up at 150 gives 350
    		// and closes, if 500 is under that limit.
    		if(downY < Constant.launchCount/2 && downY -upY >300){
    			finish();
    		}
    	}

    	// The event is still dispatched as normal, so child views receive it even when finish was
    	// called.
    	return super.dispatchTouchEvent(event);
    }

    //退出，覆写变更效果
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
        // The second call sets the stay and push-top-out animations used for leaving.
        overridePendingTransition(R.anim.base_stay_orig, R.anim.push_top_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The same page name is reported on both pause and resume.
        AnalyticsUtil.trackPage(context, "宜忌页面");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.trackPage(context, "宜忌页面");
    }
}
