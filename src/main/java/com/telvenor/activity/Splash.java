/*
 * Runs the launch screen: it works out how the app was opened (push payload, deep link or manual
 * open), then, for a logged-in user, starts the upload service, takes one location fix and shows a
 * remote advert before moving on. A delayed runnable posted by startSplashTimer drives the flow:
 * when it fires it either calls goNext straight away or first reverse-geocodes the stored
 * coordinates in LoadLocationTask, whose completion also calls goNext. goNext picks the next
 * screen from login state, profile completeness and the show-welcome preference, and results from
 * the welcome or registration screens restart the timer through onActivityResult. The fields
 * latitude, longitude and advertClicked are shared by the location callback, the timer, the advert
 * click handler and onResume.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.telvenor.BaseActivity;
import com.telvenor.TelvenorApplication;
import com.telvenor.R;
import com.telvenor.storage.AppPreferences;
import com.telvenor.data.ApiClient;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.model.PushTypeData;
import com.telvenor.model.advert.AdvertRoot;
import com.telvenor.receiver.HuaWeiPushReceiver;
import com.telvenor.receiver.XiaoMiPushReceiver;
import com.telvenor.service.UploadService;
import com.telvenor.tae.TaeManager;
import com.telvenor.util.AnalyticsLogger;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.JsonListParser;
import com.telvenor.util.LocationUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.util.PushUtil;
import com.zxinsight.MLink;
import com.zxinsight.MagicWindowSDK;
import com.zxinsight.mlink.MLinkCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Also acts as the location listener; onReceiveLocation fills latitude and longitude, which the
 * splash timer reads later.
 */
public class Splash extends BaseActivity implements BDLocationListener {
    public static final int REQUEST_WELCOME = 1001;
    public static final int REQUEST_REGISTER = 1002;// 注册用户信息
    /**
     * Set true in onCreate and false in onDestroy, so other code can tell whether a splash
     * instance is alive.
     */
    public static boolean isActive = false;
    private static final String pageName = "欢迎页面";
    private static final String logTag = LogUtil.makeTag(Splash.class);
    /**
     * Kept so goNext can cancel a geocoding task that is still running when navigation happens.
     */
    LoadLocationTask locationTask;
    Uri pendingUri;
    private LocationClient locationClient;
    private ImageView advertImage;
    private LinearLayout sloganView;
    private Animation advertOutAnim;
    private Animation advertInAnim;
    /**
     * Zero means no fix has arrived; the timer uses latitude == 0 as its test for skipping reverse
     * geocoding.
     */
    double latitude = 0;
    double longitude = 0;
    /**
     * Milliseconds before the timer fires; raised to 3000 for a logged-in user so the location fix
     * and the advert have time to arrive.
     */
    long splashDelay = 2000;
    /**
     * Set when the advert is tapped; goNext does nothing while it is set, so the advert screen is
     * not replaced, and onResume uses it to continue once the user comes back.
     */
    boolean advertClicked = false;
    /**
     * Posts the splash timer runnable; its callbacks are cleared in onResume after an advert click
     * and in onDestroy.
     */
    private final Handler splashHandler = new Handler();

    /**
     * Any message triggers the advert request; noteFragmentStateNotSaved sends one 1200 ms after
     * setup, ahead of the 3000 ms timer used for logged-in users.
     */
    private Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadAdvert();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsUtil.init(this);

        setFinishScrollLeft(false);
        isActive = true;
        application.lastActiveTime = System.currentTimeMillis();

        saveScreenSize();
        // Layout, timer and push registration happen only when the launch was not handed off; when
        // handleLaunchIntent returns false the activity is already finishing.
        if (handleLaunchIntent()) {
            setContentView(R.layout.splash);

            noteFragmentStateNotSaved();
            onLayoutReady();
            startSplashTimer();
            TaeManager.getInstance().init(context);
            // One push channel is registered, chosen by device type, matching the receiver whose
            // foreground flag handleLaunchIntent checks.
            if (AnalyticsUtil.isXiaoMiDevice()) {
                PushUtil.registerXiaoMiPush(context);
            } else {
                PushUtil.registerHuaWeiPush(context);
            }
        }
        // Deep-link routes are registered on every launch, before the intent data is routed below,
        // so the handlers exist when router dispatches.
        registerMLinks(context);

        if (MagicWindowSDK.getMLink() != null) {
            MagicWindowSDK.getMLink().router(getIntent().getData());
        }

    }

    public void noteFragmentStateNotSaved() {

        // Views and animations must be bound before LoadAdvertTask.onPostExecute uses them;
        // fill-after keeps each animation's final state on screen.
        advertImage = (ImageView) findViewById(R.id.img_guang_gao);
        sloganView = (LinearLayout) findViewById(R.id.linear_slogan);

        advertOutAnim = AnimationUtils.loadAnimation(context, R.anim.advert_out);
        advertOutAnim.setFillAfter(true);

        advertInAnim = AnimationUtils.loadAnimation(context, R.anim.advert_in);
        advertInAnim.setFillAfter(true);
        // Adverts are only requested for logged-in users.
        if (application.currentUser!=null) {
            delayHandler.sendEmptyMessageDelayed(0,1200);
        }

    }

    // Returns false when the launch was handed off to a push target and this activity finished.
    public boolean handleLaunchIntent() {
        // A message buffered by HuaWeiPushReceiver takes priority over the launch intent extras as
        // the payload source.
        Bundle bundle = null;
        if (HuaWeiPushReceiver.pendingMessage != null && !TextUtils.isEmpty(HuaWeiPushReceiver.pendingMessage.toString())) {
            PushTypeData data = JsonListParser.parsePushData(HuaWeiPushReceiver.pendingMessage.toString());
            if (data != null) {
                bundle = new Bundle();
                if (!TextUtils.isEmpty(data.type))
                    bundle.putString("type", data.type);
                if (!TextUtils.isEmpty(data.contentId))
                    bundle.putString("contentId", data.contentId);
                if (!TextUtils.isEmpty(data.link))
                    bundle.putString("link", data.link);
            }
            // The buffer is emptied after reading, even when parsing returned null, so the same
            // push is not replayed on the next launch.
            HuaWeiPushReceiver.pendingMessage.delete(0, HuaWeiPushReceiver.pendingMessage.length());
        } else {
            bundle = getIntent().getExtras();
        }

        // A non-empty "type" marks a push launch; anything else counts as a manual open and is
        // logged as such.
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("type"))) {
            String type = bundle.getString("type");
            PushUtil.reportPushClick(context, type, bundle);
            // If the app is already in the foreground, the push is handled directly and splash
            // finishes; otherwise the bundle is stored on the application and the normal splash
            // flow continues.
            if ((AnalyticsUtil.isXiaoMiDevice() && XiaoMiPushReceiver.isRunningForeground ) || (!AnalyticsUtil.isXiaoMiDevice() && HuaWeiPushReceiver.isRunningForeground)) {
                // Types that need the main page go to TabHostActivity, with the bundle kept on the
                // application; all other types open their content directly.
                if (PushUtil.needsMainPage(type)) {
                    application.setExtras(bundle);
                    startActivity(new Intent(this, TabHostActivity.class));
                    finish();
                    return false;
                } else {
                    PushUtil.openPushContent(context, bundle);
                    finish();
                    return false;
                }

            } else {
                application.setExtras(bundle);
            }
        } else {
            Map<String, String> attributes = new HashMap<String, String>();
            attributes.put("from", "手动");
            AnalyticsUtil.onEvent(context, "OPEN_APP", attributes, true);
            application.userPrefs.setManualOpen(true);
        }
        return true;
    }


    /**
     * Stores the display size in pixels in AppPreferences; it is called before the intent check,
     * so it runs on every launch.
     */
    public void saveScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        AppPreferences prefs = AppPreferences.getInstance(context);
        prefs.setScreenWidth(dm.widthPixels);
        prefs.setScreenHeight(dm.heightPixels);
    }

    private void onLayoutReady() {
    }

    /**
     * Can run more than once: from onCreate and again from onActivityResult after welcome or
     * registration succeeds, each time posting a fresh runnable. Example: for a logged-in user the
     * delay is 3000 ms; if a fix has arrived by then, latitude is non-zero and geocoding runs
     * before goNext, otherwise goNext runs at once.
     */
    private void startSplashTimer() {
        if (application.currentUser != null) {
            startService(new Intent(context, UploadService.class));
            startLocating();
            splashDelay = 3000;
        }
        splashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (latitude == 0) {
                    goNext();
                } else {
                    loadHomeData(latitude, longitude);
                }

            }
        }, splashDelay);
    }
    /**
     * Fetches advert data off the main thread; the result is applied in
     * LoadAdvertTask.onPostExecute.
     */
    public void loadAdvert() {
        LoadAdvertTask advertTask = new LoadAdvertTask();
        advertTask.attach(this);
        advertTask.execute(this);

    }


    /**
     * Does nothing while advertClicked is true. With no user it logs out, clears the welcome flag
     * and opens WelcomeActivityV3; with an incomplete profile it opens RegisterViewPagerParentV3;
     * if the welcome flag is set it clears the flag and shows welcome once; otherwise it opens
     * TabHostActivity and finishes. The for-result branches keep splash alive so onActivityResult
     * can restart the timer.
     */
    private void goNext() {
        if (!advertClicked) {
            if (locationTask != null) {
                locationTask.cancelTask();
            }
            if (application.currentUser == null) {
                application.logout();
                AppPreferences.getInstance(context).setShowWelcome(false);
                Intent intent = new Intent();
                intent.setClass(context, WelcomeActivityV3.class);
                startActivityForResult(intent, REQUEST_WELCOME);
            } else {
                // The profile counts as incomplete when gender or birthday is the string "0" or
                // the name is empty.
                if (TextUtils.equals(application.currentUser.gender, "0") || TextUtils.equals(application.currentUser.birthday, "0") || TextUtils.isEmpty(application.currentUser.name)) {
                    Intent intent = new Intent();
                    intent.setClass(context, RegisterViewPagerParentV3.class);
                    startActivityForResult(intent, REQUEST_REGISTER);
                } else {

                    if (AppPreferences.getInstance(context).isShowWelcome()) {
                        AppPreferences.getInstance(context).setShowWelcome(false);
                        Intent intent = new Intent();
                        intent.setClass(context, WelcomeActivityV3.class);
                        startActivityForResult(intent, REQUEST_WELCOME);

                    } else {

                        Intent intent = new Intent();
                        intent.setClass(context, TabHostActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        }


    }


    /**
     * Uses the application's shared LocationClient; onReceiveLocation removes the listener again
     * after the first callback.
     */
    private void startLocating() {
        locationClient = TelvenorApplication.getInstance().locationClient;
        locationClient.registerLocationListener(this);
        configureLocationClient();
        locationClient.start();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Returning from an opened advert: the flag is cleared first so goNext is not blocked, the
        // pending timer is dropped, and navigation continues at once.
        if (advertClicked) {
            advertClicked = false;
            splashHandler.removeCallbacksAndMessages(null);
            goNext();
        }
        // The page start here pairs with the page end in onPause for time-on-page analytics.
        AnalyticsUtil.onPageStart(this, pageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(this, pageName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For welcome, OK restarts the timer and any other result finishes splash. For
        // registration, OK restarts the timer, RESULT_BACK finishes, and any other code leaves
        // splash open with no timer.
        if (requestCode == REQUEST_WELCOME) {
            if (resultCode == RESULT_OK) {
                startSplashTimer();

            } else {
                finish();
            }
        } else if (requestCode == REQUEST_REGISTER) {
            if (resultCode == RESULT_OK) {
                startSplashTimer();
            } else if (resultCode == RegisterViewPagerParentV3.RESULT_BACK) {
                finish();
            }
        }
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {

        try {
            LogUtil.log(logTag, "BDLocation" + bdLocation);
            // Only the first fix is used: the listener is removed and the client stopped, so the
            // 5000 ms scan span never produces a second update here.
            locationClient.unRegisterLocationListener(this);
            locationClient.stop();
            // Coordinates are kept both in fields, for the timer, and in userPrefs as strings.
            if (bdLocation != null) {
                latitude = bdLocation.getLatitude();
                longitude = bdLocation.getLongitude();
                application.userPrefs.setLatitude(String.valueOf(latitude));
                application.userPrefs.setLongitude(String.valueOf(longitude));
            }
        } catch (Exception e) {
            LogUtil.e(logTag, e.getLocalizedMessage());
        }
    }

    /**
     * Reverse-geocodes the given coordinates in the background; the task calls goNext when it
     * finishes or fails.
     */
    private void loadHomeData(double la, double lo) {
        locationTask = new LoadLocationTask(la, lo);
        locationTask.attach(this);
        locationTask.execute(Splash.this);
        LogUtil.log(logTag, "执行LoadDataTask loadHomeData");
    }


    /**
     * Takes its own copy of the coordinates, so later changes to the activity's fields do not
     * affect it.
     */
    private class LoadLocationTask extends BaseAsyncTask<Splash, Splash, Pair<String,
        String>, Integer> {
        double latitude;
        double longitude;

        LoadLocationTask(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public boolean onPreExecute(Splash activity) {
            return super.onPreExecute(activity);
        }

        @Override
        public Integer doInBackground(Splash... activities) throws Exception {
            Splash activity = activities[0];
            String result = LocationUtil.reverseGeocode(activity, latitude, longitude);
            // Expects a comma-separated province,city,adcode,citycode string; with fewer than four
            // parts the indexing throws ArrayIndexOutOfBoundsException. Example: "a,b,c,d" stores
            // all four values because a and b are non-empty.
            if (!TextUtils.isEmpty(result)) {

                String[] s = result.split(",");
                String province = s[0];
                String city = s[1];
                String adcode = s[2];
                String citycode = s[3];
                if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
                    activity.application.userPrefs.setProvince(province);
                    activity.application.userPrefs.setCity(city);
                    activity.application.userPrefs.setAdCode(adcode);
                    activity.application.userPrefs.setCityCode(citycode);

                }
                // The location is posted through UploadService whenever geocoding returned text,
                // even when province or city was empty.
                Intent intent = new Intent(activity, UploadService.class);
                intent.putExtra("upload", "post_location");
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                startService(intent);


            }
            return super.doInBackground(activities);
        }

        @Override
        public boolean onPostExecute(Splash activity, Integer integer) {
            // Navigation continues on both the success and error paths, so a geocoding failure
            // does not leave the user on splash.
            goNext();
            return super.onPostExecute(activity, integer);
        }

        @Override
        public boolean onException(Splash activity, Exception e) {
            goNext();
            return super.onException(activity, e);
        }
    }

    /**
     * Battery-saving mode, bd09ll coordinates and a 5000 ms scan span.
     */
    private void configureLocationClient() {
        LocationClientOption options = new LocationClientOption();
        options.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        options.setCoorType("bd09ll");
        options.setScanSpan(5000);
        locationClient.setLocOption(options);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    /**
     * Each named link stores its name in application.draftText and merges the link parameters into
     * application.attributes; the default route does nothing.
     */
    private void registerMLinks(Context context) {
        MLink.getInstance(context).registerDefault(new MLinkCallback() {
            @Override
            public void execute(Map<String, String> paramMap, Uri paramUri, Context paramContext) {

            }
        });
        MLink.getInstance(context).register("AHF_TIZHI_WEB_TEST", new MLinkCallback() {
            @Override
            public void execute(Map<String, String> paramMap, Uri paramUri, Context paramContext) {
                application.draftText = "AHF_TIZHI_WEB_TEST";
                application.attributes.putAll(paramMap);
            }
        });
        MLink.getInstance(context).register("AHF_YUEJING_WEB_TEST", new MLinkCallback() {
            @Override
            public void execute(Map<String, String> paramMap, Uri paramUri, Context paramContext) {
                application.draftText = "AHF_YUEJING_WEB_TEST";
                application.attributes.putAll(paramMap);
            }
        });
        MLink.getInstance(context).register("AHF_ELDERLY_WEB_TEST", new MLinkCallback() {
            @Override
            public void execute(Map<String, String> paramMap, Uri paramUri, Context paramContext) {
                application.draftText = "AHF_ELDERLY_WEB_TEST";
                application.attributes.putAll(paramMap);
            }
        });
        MLink.getInstance(context).register("AHF_SCENE_SHICAI_NAV", new MLinkCallback() {
            @Override
            public void execute(Map<String, String> paramMap, Uri paramUri, Context paramContext) {
                application.draftText = "AHF_SCENE_SHICAI_NAV";
                application.attributes.putAll(paramMap);
            }
        });
        MLink.getInstance(context).register("AHF_SYMPTOM_NAV_TEST", new MLinkCallback() {
            @Override
            public void execute(Map<String, String> paramMap, Uri paramUri, Context paramContext) {
                application.draftText = "AHF_SYMPTOM_NAV_TEST";
                application.attributes.putAll(paramMap);
            }
        });
        MLink.getInstance(context).register("AHF_HARASSMENT_NAV", new MLinkCallback() {
            @Override
            public void execute(Map<String, String> paramMap, Uri paramUri, Context paramContext) {
                application.draftText = "AHF_HARASSMENT_NAV";
                application.attributes.putAll(paramMap);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending timer so goNext cannot run after the activity is destroyed.
        splashHandler.removeCallbacksAndMessages(null);
        isActive = false;
    }

    /**
     * Requests advert data with the argument "1" and returns the raw JSON string for onPostExecute
     * to parse.
     */
    private class LoadAdvertTask extends BaseAsyncTask<Splash, Splash, Pair<String, String>, String> {
        @Override
        public boolean onPreExecute(final Splash splash) {
            return super.onPreExecute(splash);
        }

        @Override
        public String doInBackground(Splash... splashes) throws Exception {
            ApiClient apiClient = ApiClient.getInstance(splashes[0]);
            String json = apiClient.getAdvert("1");
            return json;
        }

        @Override
        public boolean onPostExecute(final Splash splash, String s) {
            // An empty response, a failed parse or a missing advert hides the image. On success
            // the slogan animates out, and its end listener shows the image and animates it in;
            // tapping the image opens the advert and sets advertClicked.
            if (!TextUtils.isEmpty(s)) {
                JacksonUtil data = JacksonUtil.getInstance();
                final AdvertRoot advertRoot = data.readValue(s, AdvertRoot.class);
                if (advertRoot != null && advertRoot.success && advertRoot.advert != null) {

                    // If the views are not bound, the method returns false before any animation or
                    // click handler is set.
                    if (sloganView != null && advertImage != null) {
                        AnalyticsLogger.logEvent(splash, advertRoot.advert.title, "AD_SCREEN_SHOW");


                    } else {
                        return false;
                    }
                    sloganView.startAnimation(advertOutAnim);
                    advertImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PushUtil.openAdvert(splash, advertRoot.advert);
                            advertClicked = true;
                            AnalyticsLogger.logEvent(splash, advertRoot.advert.title, "AD_SCREEN_CLICK");
                        }
                    });
                    // Image loading starts while the slogan is animating out, so the download
                    // overlaps the animation.
                    imageLoader.displayImage(advertRoot.advert.img, advertImage);
                    advertOutAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            advertImage.setVisibility(View.VISIBLE);
                            advertImage.startAnimation(advertInAnim);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                } else {
                    advertImage.setVisibility(View.GONE);
                }
            } else {
                advertImage.setVisibility(View.GONE);
            }

            return super.onPostExecute(splash, s);
        }

        @Override
        public boolean onException(Splash splash, Exception e) {
            return super.onException(splash, e);
        }
    }
}
