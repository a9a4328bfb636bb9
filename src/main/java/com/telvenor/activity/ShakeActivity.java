/*
 * Suggests foods to the user when the phone is shaken. onCreate binds the views, sets the scene
 * title and meal name from the intent extras, starts a looping title animation and runs
 * FoodLoadTask. That task fetches a food list for the current user into shakeRoot. Accelerometer
 * samples, registered only between onResume and onPause, feed onSensorChanged, which calls onShake
 * when a sample is fast enough. The first shake reveals the current food or starts a load. Later
 * shakes play exitAnim, whose end handler shows the next food and wraps back to the first after
 * the last. foodIndex and shakeEnabled are static and shared with the static task and with every
 * instance.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvenor.BaseListActivity;
import com.telvenor.Constant;
import com.telvenor.R;
import com.telvenor.data.ApiClient;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.model.Disease;
import com.telvenor.model.ShakeFood;
import com.telvenor.model.ShakeRoot;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.ImageOptions2;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.widget.FlowLayout;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShakeActivity extends BaseListActivity implements SensorEventListener {
    private static final String PAGE_NAME = "摇一摇页面";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_CONTENT_ID = "contentId";
    /**
     * Matches the platform's accelerometer type constant, whose value is 1.
     */
    private static final int SENSOR_TYPE_ACCELEROMETER = 1;
    /**
     * Minimum gap in milliseconds between two triggered shakes.
     */
    private static final int SHAKE_COOLDOWN_MS = 2000;
    /**
     * If no fast sample arrives within this many milliseconds, shakeCount is reset.
     */
    private static final int SHAKE_WINDOW_MS = 500;
    /**
     * Samples closer together than this many milliseconds are ignored entirely.
     */
    private static final int MIN_SAMPLE_GAP_MS = 100;
    /**
     * Compared against the scaled movement computed in onSensorChanged.
     */
    private static final int SHAKE_THRESHOLD = 2000;
    private static final String TAG = LogUtil.makeTag(ShakeActivity.class);

    SensorManager sensorManager;
    /**
     * The first accepted sample is compared against these -1 starting values.
     */
    private float lastX = -1.0f;
    private float lastY = -1.0f;
    private float lastZ = -1.0f;
    private long lastShakeTime;
    private long lastSampleTime;
    private long lastMotionTime;
    private int shakeCount = 0;
    Vibrator vibrator;
    /**
     * Index of the next entry of shakeRoot.result to show. It is reset to 0 by
     * FoodLoadTask.onPrepare and wrapped to 0 by the exit animation after the last entry.
     */
    static int foodIndex = 0;
    /**
     * True until the first shake. While true, the title animation keeps restarting and showFood
     * fills the views without revealing them.
     */
    static boolean shakeEnabled = true;
    ImageView backgroundImage, titleImage;
    ProgressBar loadingBar;
    LinearLayout resultLayout;
    TextView sceneTitle, introView, noticeView;
    FlowLayout recipeLayout;
    Animation enterAnim, exitAnim, shakeAnim;
    ShakeRoot shakeRoot;
    FoodLoadTask loadTask;
    private String mealName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsUtil.onActivityCreate(this);
        setContentView(R.layout.activity_yaoyiyao);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        String contentId = getIntent().getStringExtra(EXTRA_CONTENT_ID);
        initViews();
        // The title extra chooses the meal name and default scene title. A non-empty contentId
        // replaces that default title. Any other title leaves mealName null.
        if ("1026".equals(title)) {
            if (TextUtils.isEmpty(contentId)) {
                sceneTitle.setText(String.format(getString(R.string.fitlunchele), getString(R.string.lunch)));
            } else {
                sceneTitle.setText(contentId);
            }
            mealName = getString(R.string.middleday);
        }
        if ("500".equals(title)) {
            if (TextUtils.isEmpty(contentId)) {
                sceneTitle.setText(String.format(getString(R.string.fitlunchele), getString(R.string.dinner)));
            } else {
                sceneTitle.setText(contentId);
            }
            mealName = getString(R.string.night);
        }
        startShakeAnimation();
        // Reuses the task object from getLastNonConfigurationInstance when one is returned, and
        // otherwise creates and attaches a new one; it is executed in both cases.
        loadTask = (FoodLoadTask) getLastNonConfigurationInstance();
        if (loadTask == null) {
            loadTask = new FoodLoadTask();
            loadTask.attach(this);
        }
        loadTask.execute(this);
    }

    public static void start(Context context, String contentId, String title) {
        Intent intent = new Intent(context, ShakeActivity.class);
        intent.putExtra(EXTRA_CONTENT_ID, contentId);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    private void initViews() {
        titleImage = (ImageView) findViewById(R.id.shake_title);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        backgroundImage = (ImageView) findViewById(R.id.image_big_background);
        introView = (TextView) findViewById(R.id.introshake);
        recipeLayout = (FlowLayout) findViewById(R.id.recipelayout);
        resultLayout = (LinearLayout) findViewById(R.id.shakeresult);
        sceneTitle = (TextView) findViewById(R.id.text_title_scene);
        noticeView = (TextView) findViewById(R.id.shownoticeuser);
        findViewById(R.id.btn_left).setVisibility(View.GONE);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        enterAnim = AnimationUtils.loadAnimation(context, R.anim.push_top_in_shake);
        exitAnim = AnimationUtils.loadAnimation(this, R.anim.push_top_out_shake);
        // When the exit animation starts, the loading bar appears. When it ends, the food at
        // foodIndex is shown and the index advances; with 3 results and foodIndex 3, the index
        // wraps to 0, item 0 is shown and the index becomes 1. With no data yet, a new load is
        // started instead.
        exitAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                loadingBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (shakeRoot != null) {
                    if (foodIndex >= shakeRoot.result.length) {
                        foodIndex = 0;
                        showFood(foodIndex);
                    } else {
                        showFood(foodIndex);
                    }
                    foodIndex++;
                } else {
                    loadTask = new FoodLoadTask();
                    loadTask.attach(ShakeActivity.this);
                    loadTask.execute(ShakeActivity.this);
                }

            }
        });

        // A tizhi of "N" shows the notestshow text. Otherwise the notice is the category name for
        // tizhi, followed by disease names when any can be resolved.
        if (application.currentUser.tizhi.equals("N")) {
            noticeView.setText(getString(R.string.notestshow));
        } else {
            if (!TextUtils.isEmpty(application.currentUser.diseases)) {
                String notice = "";
                HashMap<String, String> diseaseMap = null;
                // Builds an id-to-name map from the disease table. A SQLException is swallowed and
                // can leave the map partly filled or empty; an empty map falls back to the
                // category-only notice.
                try {
                    diseaseMap = new HashMap<String, String>();
                    List<Disease> diseases = application.diseaseDao.queryForAll();
                    for (Disease disease : diseases) {
                        diseaseMap.put(disease.disease_id, disease.disease_name);
                    }
                } catch (SQLException e) {
                }
                if (diseaseMap != null && diseaseMap.size() > 0) {
                    notice = Constant.categoryNames.get(application.currentUser.tizhi) +
                            buildDiseaseNotice(diseaseMap, application.currentUser.diseases);
                    noticeView.setText(getString(R.string.showshake, notice));
                } else {
                    noticeView.setText(getString(R.string.showshake, Constant.categoryNames.get(application.currentUser.tizhi)));
                }
            } else {
                noticeView.setText(getString(R.string.showshake, Constant.categoryNames.get(application.currentUser.tizhi)));
            }
        }
        // Reset here because the static flag can still be false from an earlier instance.
        shakeEnabled = true;
    }

    /**
     * Each time the animation ends it starts a fresh one while shakeEnabled is true, which makes
     * an endless loop until onShake cancels it.
     */
    private void startShakeAnimation() {

        shakeAnim = AnimationUtils.loadAnimation(context, R.anim.anim_shake);
        shakeAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (shakeEnabled) {
                    startShakeAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        titleImage.startAnimation(shakeAnim);
    }

    @Override
    protected void onResume() {
        AnalyticsUtil.onPageStart(this, PAGE_NAME);
        super.onResume();
        // 注册加速度传感器监听
        if (sensorManager != null) {
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(SENSOR_TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    protected void onPause() {
        AnalyticsUtil.onPageEnd(this, PAGE_NAME);
        super.onPause();
        if (sensorManager != null) {// 取消监听
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        float[] values = event.values;
        if (sensorType == SENSOR_TYPE_ACCELEROMETER) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastMotionTime > SHAKE_WINDOW_MS) {
                shakeCount = 0;
            }
            // A sample arriving within 100 ms of the last accepted one is dropped without updating
            // the stored values.
            if ((currentTime - lastSampleTime) > MIN_SAMPLE_GAP_MS) {
                long interval = currentTime - lastSampleTime;
                // This is the change in the sum of the three axes since the last accepted sample,
                // not the change in vector length.
                float speed = values[0] + values[1] + values[2] - lastX - lastY - lastZ;
                // Scaled rate of change: a change of 25 over 120 ms gives 25/120*10000 ≈ 2083,
                // which is above 2000 and counts as a shake.
                float movement = Math.abs(speed) / interval * 10000;
                if (movement > SHAKE_THRESHOLD) {
                    shakeCount++;
                    // Because the count was just incremented, one fast sample is enough; the only
                    // gate is the 2000 ms cooldown since the last trigger.
                    if (shakeCount >= 1 && currentTime - lastShakeTime > SHAKE_COOLDOWN_MS) {
                        lastShakeTime = currentTime;
                        shakeCount = 0;
                        onShake();
                    }
                    // Updated only on fast samples, so the 500 ms reset window measures time since
                    // the last real motion.
                    lastMotionTime = currentTime;
                }
                lastSampleTime = currentTime;
                lastX = values[0];
                lastY = values[1];
                lastZ = values[2];
            }

        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private void onShake() {
        vibrator.vibrate(500);
        shakeAnim.cancel();
        titleImage.clearAnimation();
        noticeView.setVisibility(View.VISIBLE);
        titleImage.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
        // The first shake stops the loop and shows food at once, or loads it if no data has
        // arrived. Every later shake plays exitAnim, and its end handler does the swap.
        if (shakeEnabled) {
            shakeEnabled = false;
            if (shakeRoot != null) {
                // shakeEnabled is already false at this point, so showFood reveals the result
                // layout.
                showFood(foodIndex);
                loadingBar.setVisibility(View.GONE);
                foodIndex++;
            } else {
                loadTask = new FoodLoadTask();
                loadTask.attach(this);
                loadTask.execute(this);
            }
        } else {
            resultLayout.startAnimation(exitAnim);
        }
    }

    private void showFood(int index) {

        // An index past the end, or a null entry, leaves the current views unchanged.
        if (index < shakeRoot.result.length) {
            ShakeFood food = shakeRoot.result[index];
            if (food != null) {
                recipeLayout.removeAllViews();
                // The background image address is made by inserting foodId into a template passed
                // through BuildConfig.url.
                String url = String.format(com.telvenor.BuildConfig.url("http://img.foodapp.example/food/shake/%s.jpg"), food.foodId);
                imageLoader.displayImage(url, backgroundImage, ImageOptions2.getInstance().getDisplayOptions());
                introView.setText(getString(R.string.introshake, application.currentUser.name, food.foodName, mealName));
                // Adds one styled TextView chip per entry of food.caipu, after the old chips have
                // been removed above.
                int length = food.caipu.length;
                for (int i = 0; i < length; i++) {
                    TextView recipeItem = new TextView(context);
                    recipeItem.setBackgroundResource(R.drawable.flowlayout_item);
                    recipeItem.setTextColor(getResources().getColor(R.color.white_1));
                    recipeItem.setText(food.caipu[i]);
                    recipeItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    recipeLayout.addView(recipeItem);
                }
                // Before the first shake the views are filled but stay hidden; after it, the
                // result layout is shown with the enter animation.
                if (!shakeEnabled) {
                    loadingBar.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.VISIBLE);
                    resultLayout.startAnimation(enterAnim);
                }
            }
        }
    }

    /**
     * Turns a comma-separated id list into a notice suffix. An empty value or "0" gives "". Only
     * the first three ids are looked up, and unknown ids and the excluded name in the check are
     * skipped. With "4,7,9,12" where 7 is unknown, the result is "," plus the names of 4 and 9
     * joined by commas.
     */
    private String buildDiseaseNotice(HashMap<String, String> map, String diseases) {
        String ditext = "";
        if (!(TextUtils.isEmpty(diseases) || diseases.equals("0"))) {
            String did[] = diseases.split(",");
            int totalNum = did.length > 3 ? 3 : did.length;
            List<String> dis = new ArrayList<String>();
            for (int i = 0; i < totalNum; i++) {
                String dname = map.get(did[i]);
                if (dname != null && !(TextUtils.equals(dname, "一切正常"))) {
                    dis.add(dname);
                }
            }
            if (dis.size() > 0) {
                ditext = "," + AnalyticsUtil.join(dis, ",");
            }
        }
        return ditext;
    }

    /**
     * Static, so it holds no hidden reference to an activity; the activity arrives as the task's
     * parameter.
     */
    public static final class FoodLoadTask extends BaseAsyncTask<ShakeActivity, ShakeActivity, String, String> {
        ShakeActivity activity;
        ApiClient apiClient;

        @Override
        public boolean onPrepare(ShakeActivity context) {
            // Resetting the index makes a freshly loaded list start from its first entry.
            foodIndex = 0;
            apiClient = ApiClient.getInstance(context);
            return true;
        }

        @Override
        public String runInBackground(ShakeActivity... params) throws Exception {
            ShakeActivity activity = params[0];
            String resp = null;
            // A tizhi of "N" requests with fixed arguments; otherwise the user's tizhi, name and
            // disease ids are sent.
            if ("N".equals(activity.application.currentUser.tizhi)) {
                resp = apiClient.getShakeFoods("A", "", "0");
            } else {
                resp = apiClient.getShakeFoods(activity.application.currentUser.tizhi, activity.application.currentUser.name,
                        activity.application.currentUser.diseases);
            }
            LogUtil.debug(ShakeActivity.TAG, "response + " + resp);
            return resp;
        }

        @Override
        public boolean onSuccess(ShakeActivity context, String result) {
            // An empty reply keeps whatever shakeRoot was loaded before.
            if (!TextUtils.isEmpty(result)) {
                context.shakeRoot = JacksonUtil.getInstance().readValue(result, ShakeRoot.class);
            }
            context.loadingBar.setVisibility(View.GONE);
            // If the user shook while the load was running, the first food is shown as soon as the
            // data arrives and the index moves on.
            if (!shakeEnabled && context.shakeRoot != null) {
                context.showFood(foodIndex);
                foodIndex++;
            }
            return true;
        }
    }

}
