package com.telvenor.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.telvenor.activity.ArticleActivity;
import com.telvenor.activity.FoodDetailActivity;
import com.telvenor.activity.GoodsDetailActivity;
import com.telvenor.activity.MusicActivity;
import com.telvenor.activity.SolarTermActivity;
import com.telvenor.activity.SymptomMethodActivity;
import com.telvenor.activity.YouZanActivity;
import com.telvenor.entity.DataFeed;
import com.telvenor.storage.ConfigStore;

import java.util.Calendar;
import java.util.List;

/**
 * Opens the screen of a tapped DataFeed, by its kind: a solar term opens the solar term page, a
 * feed whose server id is a web address opens in the shop web view, goods (cate 6) the goods
 * detail, articles (9) the article, food, recipes and food kinds (11, 12, 13) the food detail,
 * music (50) the music page and methods (1-5) and health knowledge (30) the method page. The
 * request code comes back to the caller's onActivityResult where the screen gives a result.
 */
public class FeedHelper {

    private static final String TAG = LogUtil.tagOf(FeedHelper.class);

    public static final int CATE_GOODS = 6;
    public static final int CATE_ARTICLE = 9;
    public static final int CATE_FOOD = 11;
    public static final int CATE_RECIPE = 12;
    public static final int CATE_FOOD_KIND = 13;
    public static final int CATE_HEALTH = 30;
    public static final int CATE_MUSIC = 50;

    public static void openFeed(Activity activity, DataFeed feed, int requestCode) {
        if (activity == null || feed == null) {
            return;
        }
        String id = feed.getServerId();
        int cate = feed.getCate();
        if (feed.isSolarTerm()) {
            SolarTermActivity.launch(activity, id, cate);
        } else if (isUrl(id)) {
            YouZanActivity.startWithFeed(activity, feed);
        } else if (cate == CATE_GOODS) {
            GoodsDetailActivity.launch(activity, id, cate, selectedUsers(), requestCode);
        } else if (cate == CATE_ARTICLE) {
            ArticleActivity.start(activity, id, requestCode);
        } else if (isFood(cate)) {
            FoodDetailActivity.start(activity, id, cate, selectedUsers(), requestCode);
        } else if (cate == CATE_MUSIC) {
            MusicActivity.start(activity, id);
        } else if (isMethod(cate)) {
            SymptomMethodActivity.startFromActivity(activity, id, cate, requestCode);
        } else {
            LogUtil.warn(TAG, "no screen for cate " + cate);
        }
    }

    /**
     * As openFeed, with the result coming back to the fragment.
     */
    public static void openFeed(Fragment fragment, DataFeed feed, int requestCode) {
        if (fragment == null || feed == null || fragment.getContext() == null) {
            return;
        }
        Context context = fragment.getContext();
        String id = feed.getServerId();
        int cate = feed.getCate();
        if (feed.isSolarTerm()) {
            SolarTermActivity.launch(context, id, cate);
        } else if (isUrl(id)) {
            YouZanActivity.startWithFeed(context, feed);
        } else if (cate == CATE_GOODS) {
            GoodsDetailActivity.launchFromFragment(fragment, id, cate, selectedUsers(), requestCode);
        } else if (cate == CATE_ARTICLE) {
            ArticleActivity.startFromFragment(fragment, id, requestCode);
        } else if (isFood(cate)) {
            FoodDetailActivity.startFromFragment(fragment, id, cate, selectedUsers(), requestCode);
        } else if (cate == CATE_MUSIC) {
            MusicActivity.start(fragment, id);
        } else if (isMethod(cate)) {
            SymptomMethodActivity.startFromFragment(fragment, id, cate, requestCode);
        } else {
            LogUtil.warn(TAG, "no screen for cate " + cate);
        }
    }

    public static void openFeedFromFragment(Fragment fragment, DataFeed feed, int requestCode) {
        openFeed(fragment, feed, requestCode);
    }

    /**
     * Of feeds with show times ("HH:mm"), the one due now: the latest whose time has come today,
     * else the first one. Feeds without a readable time count from midnight.
     */
    public static DataFeed findCurrentFeed(List<DataFeed> feeds) {
        if (feeds == null || feeds.isEmpty()) {
            return null;
        }
        Calendar now = Calendar.getInstance();
        int nowMinutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        DataFeed current = null;
        int currentMinutes = -1;
        for (DataFeed feed : feeds) {
            if (feed == null) {
                continue;
            }
            int minutes = minutesOf(feed.getShowTime());
            if (minutes <= nowMinutes && minutes >= currentMinutes) {
                current = feed;
                currentMinutes = minutes;
            }
        }
        return current != null ? current : feeds.get(0);
    }

    private static int minutesOf(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        String[] parts = time.trim().split(":");
        try {
            int hours = Integer.parseInt(parts[0].trim());
            int minutes = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0;
            return hours * 60 + minutes;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isUrl(String id) {
        return id != null && (id.startsWith("http://") || id.startsWith("https://"));
    }

    private static boolean isFood(int cate) {
        return cate == CATE_FOOD || cate == CATE_RECIPE || cate == CATE_FOOD_KIND;
    }

    private static boolean isMethod(int cate) {
        return (cate >= 1 && cate <= 5) || cate == CATE_HEALTH;
    }

    /**
     * The family members the food and goods pages are chosen for ("uid").
     */
    private static String selectedUsers() {
        return ConfigStore.getInstance().getSelectedUserIds();
    }
}
