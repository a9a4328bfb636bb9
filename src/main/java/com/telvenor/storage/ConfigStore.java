/*
 * Stores user, location, screen, selection and display settings as typed entries in one
 * SharedPreferences file, reached through a lazily created shared instance. Getters supply
 * defaults when a key is absent, and some defaults are derived: the selection lists fall back to
 * the stored uid, and the order-pattern default embeds the current year. Map-valued settings such
 * as coupon counts and interest choices are stored as JSON strings and rewritten whole on each
 * change. All setters share one editor created in the constructor.
 */
package com.telvenor.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telvenor.application.TelvenorApplication;
import com.telvenor.util.JsonUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Key-value settings kept in the private "Telvenor_Config" preferences file. Every setter commits
 * synchronously before returning.
 */
public class ConfigStore {
    private static final String KEY_UID = "uid";
    private static final String KEY_NAME = "name";
    private static final String KEY_SCREEN_WIDTH = "screen_width";
    private static final String KEY_SCREEN_HEIGHT = "screen_height";
    /**
     * Older single-uid keys, read and written only by the deprecated int accessors; the plural
     * keys below hold comma-separated uid lists.
     */
    private static final String KEY_EAT_SELECT_USER = "eat_select_user";
    private static final String KEY_GOODS_SELECT_USER = "goods_select_user";
    private static final String KEY_EAT_SELECT_USERS = "eat_select_users";
    private static final String KEY_GOODS_SELECT_USERS = "goods_select_users";
    private static final String KEY_REGULAR = "regular";
    private static final String KEY_AUTH = "auth";
    private static final String KEY_HAS_CLICK_DISEASE = "has_click_disease";
    private static final String KEY_PROVINCE = "province";
    private static final String KEY_CITY = "city";
    private static final String KEY_DISTRICT = "district";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_SOLAR_NAME = "solar_name";
    private static final String KEY_IS_COPY = "is_copy";
    private static final String KEY_SELECT_INTEREST = "select_interest";
    private static final String KEY_DATE_HOUR = "date_hour";
    private static final String KEY_IS_SHOW_FOOD_GUIDE = "is_show_food_guide";
    private static final String KEY_COMMENT_JS = "comment_js";
    private static final String KEY_COUPON_SHOW = "coupon_show";
    private static final String KEY_YOUZAN_TOKEN = "youzan_token";
    private static final String KEY_SHOW_POLICY = "show_policy";


    private static ConfigStore instance;

    private SharedPreferences prefs;
    /**
     * One editor reused by all setters. Because each setter commits right after its put or remove,
     * no change is left pending between calls.
     */
    private SharedPreferences.Editor editor;

    public ConfigStore(Context context) {
        prefs = context.getSharedPreferences("Telvenor_Config", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Created lazily from the application context, so TelvenorApplication must already be
     * initialized.
     */
    public static ConfigStore getInstance() {
        // The first call binds the instance to the application context, so later callers get the
        // same preferences file and editor.
        if (instance == null) {
            instance = new ConfigStore(TelvenorApplication.getInstance().getApplicationContext());
        }

        return instance;
    }

    /**
     * 0 is returned when no uid has been saved, and this value also seeds the selection-list
     * defaults.
     */
    public int getUid() {
        return prefs.getInt(KEY_UID, 0);
    }

    public String getName() {
        return prefs.getString(KEY_NAME, "");
    }

    public String getYouzanToken() {
        return prefs.getString(KEY_YOUZAN_TOKEN, "");
    }

    public boolean isCopy() {
        return prefs.getBoolean(KEY_IS_COPY, false);
    }

    /**
     * @param url
     * @return true 代表这次展示作为优惠券弹出， false代表不弹出
     */
    public boolean incrementCouponCount(String url) {
        // getCouponShowCount returns 3 for a URL with no stored count, which falls to the last
        // branch. So an unseen URL is never written here and always yields false, and only URLs
        // already recorded by setCouponShow advance. Tracing a stored 0: successive calls return
        // false (0→1), false (1→2), true (2→3), then false from 3 on.
        int count = getCouponShowCount(url);
    	/*
		 * 优惠券规则：计数小于2时计数加一且不弹出，等于2时计数加一并弹出，之后不再弹出*/
		if (count < 2) {
			count++;
			setCouponShow(url, count);
			return false;
		} else if (count == 2) {
			count++;
			setCouponShow(url, count);
			return true;
		} else {
			return false;
		}
    }


    public boolean isShowFoodGuide() {
        // Defaults to true, so the guide shows until setShowFoodGuide(false) is stored.
        return prefs.getBoolean(KEY_IS_SHOW_FOOD_GUIDE, true);
    }
    
    public void setAuth(String value) {
        editor.putString(KEY_AUTH, value);
        editor.commit();
    }

    public void setCity(String value) {
        editor.putString(KEY_CITY, value);
        editor.commit();
    }

    public void setCommentJs(String value) {
        editor.putString(KEY_COMMENT_JS, value);
        editor.commit();
    }

    public void setCouponShow(String url, int count) {
        // Reads and rewrites the whole JSON map from URL to count. Other URLs' counts are kept,
        // and only this URL's entry is replaced or added.
        String couponShow = prefs.getString(KEY_COUPON_SHOW, "");
        Map<String, Integer> map = null;
        if (!TextUtils.isEmpty(couponShow)) {
            map = JsonUtils.fromJsonIntMap(couponShow);
            map.put(url, count);
        } else {
            map = new HashMap<String, Integer>();
            map.put(url, count);
        }
        editor.putString(KEY_COUPON_SHOW, JsonUtils.toJson(map));
        editor.commit();
    }

    public void setDateHour(String dateHour) {
        editor.putString(KEY_DATE_HOUR, dateHour);
        editor.commit();
    }

    public void setDistrict(String value) {
        editor.putString(KEY_DISTRICT, value);
        editor.commit();
    }

    @Deprecated
    public void setEatSelectUser(int uid) {
        editor.putInt(KEY_EAT_SELECT_USER, uid);
        editor.commit();
    }

    public void setEatSelectUsers(String uids) {
        editor.putString(KEY_EAT_SELECT_USERS, uids);
        editor.commit();
    }

    @Deprecated
    public void setGoodsSelectUser(int uid) {
        editor.putInt(KEY_GOODS_SELECT_USER, uid);
        editor.commit();
    }

    public void setGoodsSelectUsers(String uids) {
        editor.putString(KEY_GOODS_SELECT_USERS, uids);
        editor.commit();
    }

    public void setHasClickDisease(boolean status) {
        editor.putBoolean(KEY_HAS_CLICK_DISEASE, status);
        editor.commit();
    }

    public void setCopy(boolean isCopy) {
        editor.putBoolean(KEY_IS_COPY, isCopy);
        editor.commit();
    }
    
    public void setSelectInterest(String key, boolean isSelected) {
        // Uses the same JSON read-modify-write as setCouponShow, here mapping an interest key to
        // its selected flag.
        String value = prefs.getString(KEY_SELECT_INTEREST, "");
        Map<String, Boolean> map = null;
        if (!TextUtils.isEmpty(value)) {
            map = JsonUtils.fromJsonBoolMap(value);
            map.put(key, isSelected);
        } else {
            map = new HashMap<String, Boolean>();
            map.put(key, isSelected);
        }
        editor.putString(KEY_SELECT_INTEREST, JsonUtils.toJson(map));
        editor.commit();
    }

    public void setShowFoodGuide(boolean value) {
        editor.putBoolean(KEY_IS_SHOW_FOOD_GUIDE, value);
        editor.commit();
    }

    public void setLatitude(String value) {
    	editor.putString(KEY_LATITUDE, value);
        editor.commit();
	}
    
    public void setLongitude(String value) {
    	editor.putString(KEY_LONGITUDE, value);
        editor.commit();
	}

    public void setProvince(String value) {
        editor.putString(KEY_PROVINCE, value);
        editor.commit();
      }

    public void setRegular(String regular) {
        editor.putString(KEY_REGULAR, regular);
        editor.commit();
    }

    public void setScreenHeight(int height) {
        editor.putInt(KEY_SCREEN_HEIGHT, height);
        editor.commit();
    }

    public void setScreenWidth(int width) {
        editor.putInt(KEY_SCREEN_WIDTH, width);
        editor.commit();
    }
    
    @Deprecated
    public void clearEatSelectUser() {
        editor.remove(KEY_EAT_SELECT_USER);
        editor.commit();
    }

    public void setShowPolicy(Boolean isShowPolicy) {
        editor.putBoolean(KEY_SHOW_POLICY, isShowPolicy);
        editor.commit();
    }
    
    public void clearEatSelectUsers() {
        // Removing the key makes getEatSelectUsers fall back to the stored uid again.
        editor.remove(KEY_EAT_SELECT_USERS);
        editor.commit();
    }

    public void setSolarName(String value) {
        editor.putString(KEY_SOLAR_NAME, value);
        editor.commit();
    }
    
    @Deprecated
    public void clearGoodsSelectUser() {
        editor.remove(KEY_GOODS_SELECT_USER);
        editor.commit();
    }

    public void setUid(int id) {
        editor.putInt(KEY_UID, id);
        editor.commit();
    }
    
    public void clearGoodsSelectUsers() {
        // After removal, getGoodsSelectUsers again defaults to the stored uid.
        editor.remove(KEY_GOODS_SELECT_USERS);
        editor.commit();
    }

    public void setName(String name) {
        editor.putString(KEY_NAME, name);
        editor.commit();
    }
    public String getAuth() {
        return prefs.getString(KEY_AUTH, "");
    }
    
    public void setYouzanToken(String value) {
        editor.putString(KEY_YOUZAN_TOKEN, value);
        editor.commit();
    }

    public String getCity() {
        return prefs.getString(KEY_CITY, "");
    }

    public String getCommentJs() {
        // The default is a JavaScript snippet that appends a script element to the page head. It
        // is returned whenever setCommentJs has not stored a value.
        return prefs.getString(KEY_COMMENT_JS, "var oHead = document.getElementsByTagName('HEAD').item(0); var oScript= document.createElement('script'); oScript.type = 'text/javascript'; oScript.src='https://api.vendor.example/open/youzan.js'; oHead.appendChild( oScript);");
    }

    public Integer getCouponShowCount(String url) {
        // 3 is returned both when nothing is stored and when the URL has no entry. That puts the
        // URL past the count of 2 at which incrementCouponCount returns true.
        String couponShow = prefs.getString(KEY_COUPON_SHOW, "");
        Map<String, Integer> map = null;
        if (!TextUtils.isEmpty(couponShow)) {
            map = JsonUtils.fromJsonIntMap(couponShow);
            if(map.containsKey(url)) {
                return map.get(url);
            }
        }
        return 3;
    }

    public String getDateHour() {
        return prefs.getString(KEY_DATE_HOUR, "");
    }

    public String getDistrict() {
        return prefs.getString(KEY_DISTRICT, "");
    }

    @Deprecated
    public int getEatSelectUser() {
        // Defaults to the stored uid, read at call time, when nothing was saved under the old key.
        return prefs.getInt(KEY_EAT_SELECT_USER, getUid());
    }

    public String getEatSelectUsers() {
        // Never empty by default: with no saved list, the current uid becomes a one-element list,
        // so uid 42 gives "42".
        return prefs.getString(KEY_EAT_SELECT_USERS, getUid() + "");
    }

    @Deprecated
    public int getGoodsSelectUser() {
        return prefs.getInt(KEY_GOODS_SELECT_USER, getUid());
    }

    public String getGoodsSelectUsers() {
        return prefs.getString(KEY_GOODS_SELECT_USERS, getUid() + "");
    }
    
    public boolean isHasClickDisease() {
        return prefs.getBoolean(KEY_HAS_CLICK_DISEASE, false);
    }

    public boolean isInterestSelected(String key) {
        String value = prefs.getString(KEY_SELECT_INTEREST, "");
        if (!TextUtils.isEmpty(value)) {
            Map<String, Boolean> map = null;
            map = JsonUtils.fromJsonBoolMap(value);
            // True only when the key is present and mapped to true; an absent key or empty storage
            // reads as false.
            if (map.containsKey(key) && map.get(key).booleanValue())
                return true;
        }
        return false;
    }

    public String getLatitude() {
        return prefs.getString(KEY_LATITUDE, "");
    }

    public String getLongitude() {
        return prefs.getString(KEY_LONGITUDE, "");
    }

    public String getProvince() {
        return prefs.getString(KEY_PROVINCE, "");
    }

    public String getRegular() {
        // The default pattern is rebuilt on each call from the current year, so it changes when
        // the year changes, while a stored value stays fixed.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Each Java literal \\\\ yields two backslash characters in the pattern text. After the
        // capital letter, the current four-digit year is followed by exactly 19 digits.
        String defaultRegular = "trade\\\\/order\\\\/paid.*=[A-Z]"+currentYear+"[0-9]{19}";
        return prefs.getString(KEY_REGULAR, defaultRegular);
    }

    public int getScreenHeight() {
        return prefs.getInt(KEY_SCREEN_HEIGHT, 0);
    }

    public int getScreenWidth() {
        return prefs.getInt(KEY_SCREEN_WIDTH, 0);
    }
    
    public String getSelectedUserIds() {
        // Merges both selection lists. For example, "3,5" and "5" give "3,5,5"; the set keeps 3
        // and 5 once each; and the JSON array "[3,5]" loses its brackets to give "3,5". The order
        // follows the HashSet, not the input.
        String userIds = getEatSelectUsers() + "," + getGoodsSelectUsers();
        String[] ids = userIds.split(",");
        if (ids != null && ids.length > 0) {
        	Set<Integer> list = new HashSet<Integer>();
            for (String id : ids) {
                // Integer.valueOf throws NumberFormatException on an empty or non-numeric token,
                // such as one left by a doubled comma.
                list.add(Integer.valueOf(id));
            }
            return JsonUtils.toJson(list.toArray(new Integer[list.size()])).replace("[", "").replace("]", "");
        } else
            return "";
    }

    public Boolean getShowPolicy() {
        // Defaults to true until setShowPolicy stores a value.
        return prefs.getBoolean(KEY_SHOW_POLICY, true);
    }

    public String getSolarName() {
        return prefs.getString(KEY_SOLAR_NAME, "");
    }

}
