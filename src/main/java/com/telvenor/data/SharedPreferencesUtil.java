/*
 * Keeps app settings and small pieces of user state as key/value pairs in one private
 * SharedPreferences file, reached through a lazily created shared instance. Each setter writes
 * through the one cached editor and commits at once, so the value is on disk before the setter
 * returns. Each getter reads with a fixed default for an absent key. A few entries are derived:
 * the device id is created on its first read, interest flags and coupon counts are JSON maps
 * rewritten whole on every change, and the combined user id list merges two comma-separated
 * strings.
 */
package com.telvenor.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telvenor.application.TelvenorApplication;
import com.telvenor.Constant;
import com.telvenor.util.JsonUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * SP数据存取工具类
 */
public class SharedPreferencesUtil {

    /**
     * Created on the first getInstance call, so the application instance must already exist by
     * then.
     */
    private static SharedPreferencesUtil instance = null;
    private SharedPreferences preferences;
    /**
     * A single editor is kept for the life of the object and shared by every setter. Each put is
     * followed by commit, which writes synchronously, so a later read from any instance over the
     * same file sees the value.
     */
    private SharedPreferences.Editor editor;

    /**
     * Opens the private "Telvenor_Config" file. All keys below live in that one file.
     */
    public SharedPreferencesUtil(Context context) {
        preferences = context.getSharedPreferences("Telvenor_Config", context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Builds the instance from the application context rather than an Activity, so it does not
     * hold a screen. Later calls return the same object, but the public constructor can still make
     * separate instances over the same file.
     */
    public static SharedPreferencesUtil getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesUtil(TelvenorApplication.getInstance().getApplicationContext());
        }

        return instance;
    }


    //-------------------默认方法--
    // ------------------创建设备uuid---
    private String generateDeviceId() {
        // Reached only from getDeviceId when nothing is stored. The random id is committed at
        // once, so every later read returns this same id until the app's data is cleared.
        String deviceId = UUID.randomUUID().toString();
        editor.putString(deviceIdKey, deviceId);
        editor.commit();
        return deviceId;
    }

    //-----------------ShowCodeDate--
    public String getShowCodeDate() {
        return preferences.getString(showCodeDateKey, "");
    }

    public void setShowCodeDate(String showCodeDate) {
        editor.putString(showCodeDateKey, showCodeDate);
        editor.commit();
    }

    /**
     * Returns true only on the first call for a new date string. It compares the stored value with
     * today formatted by Constant.DATE_FORMAT; an absent value reads as "" and so always differs.
     * Example: the stored value holds yesterday's string, so today is saved and the call returns
     * true, and a second call the same day returns false.
     */
    public Boolean updateShowCodeDate() {
        String codeDate = getShowCodeDate();
        String nowDate = Constant.DATE_FORMAT.format(new Date());
        if (!codeDate.equals(nowDate)) {
            setShowCodeDate(nowDate);

            return true;
        }
        return false;
    }

    //-----------------ShowPolicy--
    public Boolean getShowPolicy() {
        // Defaults to true, so the policy shows until false is stored.
        return preferences.getBoolean(showPolicyKey, true);
    }

    public void setShowPolicy(Boolean showPolicy) {
        editor.putBoolean(showPolicyKey, showPolicy);
        editor.commit();
    }

    //-----------------UID--
    public int getUid() {
        // 0 when no uid is stored. The eat and goods selection getters fall back to this value.
        return preferences.getInt(uidKey, 0);
    }

    public void setUid(int uid) {
        editor.putInt(uidKey, uid);
        editor.commit();
    }

    //-----------------Name--
    public String getName() {
        return preferences.getString(nameKey, "");
    }

    public void setName(String name) {
        editor.putString(nameKey, name);
        editor.commit();
    }

    //-----------------所有的具体需要保存的数据----------------

    //有赞TOKEN--
    public String getYouzanToken() {
        return preferences.getString(youzanTokenKey, "");
    }

    public void setYouzanToken(String youzanToken) {
        editor.putString(youzanTokenKey, youzanToken);
        editor.commit();
    }

    public String getDeviceId() {
        String deviceId = preferences.getString(deviceIdKey, "");
        // An absent key reads as "", which triggers generation, so the first call both creates and
        // persists the id.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = generateDeviceId();
        }

        return deviceId;

    }

    //屏幕宽--
    public int getScreenWidth() {
        return preferences.getInt(screenWidthKey, 0);
    }

    public void setScreenWidth(int screenWidth) {
        editor.putInt(screenWidthKey, screenWidth);
        editor.commit();
    }

    //屏幕高--
    public int getScreenHeight() {
        return preferences.getInt(screenHeightKey, 0);
    }

    public void setScreenHeight(int screenHeight) {
        editor.putInt(screenHeightKey, screenHeight);
        editor.commit();
    }

    //爱吃当前用户--
    @Deprecated
    public int getEatSelectUser() {

        // With no stored selection this falls back to the current uid, so removing the key makes
        // the selection follow getUid again.
        return preferences.getInt(eatSelectUserKey, getUid());
    }

    @Deprecated
    public void setEatSelectUser(int uid) {
        editor.putInt(eatSelectUserKey, uid);
        editor.commit();
    }

    @Deprecated
    public void removeEatSelectUser() {
        editor.remove(eatSelectUserKey);
        editor.commit();
    }

    //爱吃当前多用户--
    public String getEatSelectUsers() {
        // An absent key yields the uid as text: uid 42 gives "42", and with no uid stored it gives
        // "0". getUniqueUserIds relies on this value being numeric.
        return preferences.getString(eatSelectUsersKey, getUid() + "");
    }

    public void setEatSelectUsers(String eatSelectUsers) {
        editor.putString(eatSelectUsersKey, eatSelectUsers);
        editor.commit();
    }

    public void removeEatSelectUsers() {
        editor.remove(eatSelectUsersKey);
        editor.commit();
    }

    //爱买当前用户--
    @Deprecated
    public int getGoodsSelectUser() {
        return preferences.getInt(goodsSelectUserKey, getUid());
    }

    @Deprecated
    public void setGoodsSelectUser(int uid) {

        editor.putInt(goodsSelectUserKey, uid);
        editor.commit();
    }

    @Deprecated
    public void removeGoodsSelectUser() {
        editor.remove(goodsSelectUserKey);
        editor.commit();
    }

    //爱买当前多用户--
    public String getGoodsSelectUsers() {
        // Same fallback as the eat selection: an absent key yields the current uid as a one-item
        // string.
        return preferences.getString(goodsSelectUsersKey, getUid() + "");
    }

    public void setGoodsSelectUsers(String goodsSelectUsers) {
        editor.putString(goodsSelectUsersKey, goodsSelectUsers);
        editor.commit();
    }

    public void removeGoodsSelectUsers() {
        editor.remove(goodsSelectUsersKey);
        editor.commit();
    }

    //订单链接匹配正则--
    public String getRegular() {
        Calendar cal = Calendar.getInstance();
        int now_year = cal.get(Calendar.YEAR);
        // The default is rebuilt on every call with the current Calendar year placed inside the
        // pattern, so it tracks the year, while a stored value stays fixed. Each four-backslash
        // sequence in the literal becomes two backslash characters in the string.
        return preferences.getString(regularKey, "trade\\\\/order\\\\/paid.*=[A-Z]" + now_year + "[0-9]{19}");
    }

    public void setRegular(String regular) {
        editor.putString(regularKey, regular);
        editor.commit();
    }

    //token--
    public String getAuth() {
        return preferences.getString(authKey, "");
    }

    public void setAuth(String auth) {
        editor.putString(authKey, auth);
        editor.commit();
    }

    //是否点击了疾病--
    public boolean hasClickDisease() {
        // Reads false until setHasClickDisease(true) is committed.
        return preferences.getBoolean(hasClickDiseaseKey, false);
    }

    public void setHasClickDisease(boolean hasClickDisease) {
        editor.putBoolean(hasClickDiseaseKey, hasClickDisease);
        editor.commit();
    }

    //省--
    public String getProvince() {
        return preferences.getString(provinceKey, "");
    }

    public void setProvince(String province) {
        editor.putString(provinceKey, province);
        editor.commit();
    }

    //市--
    public String getCity() {
        return preferences.getString(cityKey, "");
    }

    public void setCity(String city) {
        editor.putString(cityKey, city);
        editor.commit();
    }

    //区--
    public String getDistrict() {
        return preferences.getString(districtKey, "");
    }

    public void setDistrict(String district) {
        editor.putString(districtKey, district);
        editor.commit();
    }

    //经度--
    public String getLongitude() {
        return preferences.getString(longitudeKey, "");
    }

    public void setLongitude(String longitude) {
        editor.putString(longitudeKey, longitude);
        editor.commit();
    }

    //纬度--
    public String getLatitude() {
        return preferences.getString(latitudeKey, "");
    }

    public void setLatitude(String latitude) {
        editor.putString(latitudeKey, latitude);
        editor.commit();
    }

    //节气名称--
    public String getSolarName() {
        return preferences.getString(solarNameKey, "");
    }

    public void setSolarName(String solarName) {
        editor.putString(solarNameKey, solarName);
        editor.commit();
    }


    //协议同意项
    public enum PrivacyAgree {
        /**
         * Each constant carries a number that becomes its key suffix, so AGREE3 is stored under
         * "privacy_agree_3". Changing a number would point that constant at a different stored
         * flag.
         */
        AGREE1(1), AGREE2(2), AGREE3(3), AGREE4(4), AGREE5(5), AGREE6(6), AGREE7(7), AGREE8(8), AGREE9(9), AGREE10(10), AGREE11(11), AGREE12(12), AGREE13(13);
        int index;

        PrivacyAgree(int index) {
            this.index = index;
        }


    }

    private static final String showCodeDateKey = "show_code_date";
    private static final String showPolicyKey = "show_policy";//用户协议显示
    private static final String privacyAgreeKeyPrefix = "privacy_agree_";//协议同意状态key
    private static final String uidKey = "uid";
    private static final String nameKey = "name";
    private static final String deviceIdKey = "device_id";
    private static final String youzanTokenKey = "youzan_token";
    private static final String screenWidthKey = "screen_width";
    private static final String screenHeightKey = "screen_height";
    private static final String eatSelectUserKey = "eat_select_user";
    private static final String goodsSelectUserKey = "goods_select_user";
    private static final String eatSelectUsersKey = "eat_select_users";
    private static final String goodsSelectUsersKey = "goods_select_users";
    private static final String regularKey = "regular";
    private static final String authKey = "auth";
    private static final String hasClickDiseaseKey = "has_click_disease";
    private static final String provinceKey = "province";
    private static final String cityKey = "city";
    private static final String districtKey = "district";
    private static final String longitudeKey = "longitude";
    private static final String latitudeKey = "latitude";
    private static final String solarNameKey = "solar_name";

    /**
     * An agreement never stored reads as false. setPrivacyAgree can only write true, and nothing
     * here removes a flag.
     */
    public boolean hasPrivacyAgree(PrivacyAgree key) {
        return preferences.getBoolean(privacyAgreeKeyPrefix + key.index, false);
    }

    public void setPrivacyAgree(PrivacyAgree key) {
        editor.putBoolean(privacyAgreeKeyPrefix + key.index, true);
        editor.commit();
    }

    //---------------is copy-----------
    private static final String isCopyKey = "is_copy";

    public boolean isCopy() {
        return preferences.getBoolean(isCopyKey, false);
    }

    public void setCopy(boolean isCopy) {

        editor.putBoolean(isCopyKey, isCopy);
        editor.commit();
    }

    //---------------select interest-----------
    private static final String selectInterestKey = "select_interest";

    /**
     * The whole JSON map is parsed on each call. Empty storage or a key missing from the map both
     * give false.
     */
    public boolean isSelectInterest(String key) {
        String str = preferences.getString(selectInterestKey, "");
        if (!TextUtils.isEmpty(str)) {
            Map<String, Boolean> map = JsonUtils.fromJsonBoolMap(str);
            if (map.containsKey(key)) {
                return map.get(key);
            }
        }
        return false;
    }

    /**
     * Read, modify, write: the stored map is loaded, this one entry is added or replaced, and the
     * whole map is serialized back, so the other keys survive.
     */
    public void setSelectInterest(String key, boolean isSelected) {
        String str = preferences.getString(selectInterestKey, "");
        Map<String, Boolean> map;
        if (!TextUtils.isEmpty(str)) {
            map = JsonUtils.fromJsonBoolMap(str);
            map.put(key, isSelected);
        } else {
            map = new HashMap<>();
            map.put(key, isSelected);
        }

        editor.putString(selectInterestKey, JsonUtils.toJson(map));
        editor.commit();
    }

    //---------------date hour-----------
    private static final String dateHourKey = "date_hour";

    //获取记录的日期小时
    public String getDateHour() {
        return preferences.getString(dateHourKey, "");
    }

    public void setDateHour(String data) {
        editor.putString(dateHourKey, data);
        editor.commit();
    }

    //---------------food guide-----------
    private static final String isShowFoodGuideKey = "is_show_food_guide";

    public boolean isShowFoodGuide() {
        return preferences.getBoolean(isShowFoodGuideKey, true);
    }

    public void setShowFoodGuide(boolean isShowFoodGuide) {
        editor.putBoolean(isShowFoodGuideKey, isShowFoodGuide);
        editor.commit();
    }

    //---------------JS-----------
    private static final String commentJsKey = "comment_js";

    public String getCommentJs() {
        // The default is a script snippet that creates a script element and appends it to the page
        // head. A stored value replaces it.
        return preferences.getString(commentJsKey, "var oHead = document.getElementsByTagName('HEAD').item(0); var oScript= document.createElement(\'script\'); oScript.type = \'text/javascript\'; oScript.src=\'https://api.shop.example/open/youzan.js\'; oHead.appendChild( oScript);");
    }

    public void setCommentJs(String commentJs) {

        editor.putString(commentJsKey, commentJs);
        editor.commit();
    }

    //---------------coupon show-----------
    private static final String couponShowKey = "coupon_show";

    public Integer getCouponShowCount(String key) {
        String str = preferences.getString(couponShowKey, "");
        if (!TextUtils.isEmpty(str)) {
            Map<String, Integer> map = JsonUtils.fromJsonIntMap(str);
            if (map.containsKey(key)) {
                return map.get(key);
            }
        }
        // An unknown key reports 3. incrementCouponShowCount treats 3 as finished, so a key counts
        // only after setCouponShow has stored a lower value.
        return 3;
    }

    /**
     * Returns true exactly once, on the step from 2 to 3. Example: after setCouponShow(k, 0),
     * three calls store 1, 2 and 3 and return false, false, true. Every later call, and any call
     * for a key never set, leaves the count alone and returns false.
     */
    public boolean incrementCouponShowCount(String key) {
        int count = getCouponShowCount(key);

        if (count < 2) {
            setCouponShow(key, ++count);
            return false;
        }
        if (count == 2) {
            setCouponShow(key, ++count);
            return true;
        }
        return false;
    }

    /**
     * Same read, modify, write as setSelectInterest: other keys in the stored JSON map are kept
     * and only this count changes.
     */
    public void setCouponShow(String key, int couponShowCount) {
        String str = preferences.getString(couponShowKey, "");
        Map<String, Integer> map;
        if (!TextUtils.isEmpty(str)) {
            map = JsonUtils.fromJsonIntMap(str);
            map.put(key, couponShowCount);
        } else {
            map = new HashMap<>();
            map.put(key, couponShowCount);
        }

        editor.putString(couponShowKey, JsonUtils.toJson(map));
        editor.commit();
    }

    /**
     * 使用人（爱吃、爱买一起）
     *
     * @return 去重后的用户id，逗号分隔
     */
    public String getUniqueUserIds() {
        // Example: eat "1,2" and goods "2,3" join into "1,2,2,3". Every part must parse as an
        // integer, or Integer.valueOf throws NumberFormatException; an empty part from a stored ""
        // would do so.
        String str = getEatSelectUsers() + "," + getGoodsSelectUsers();
        String[] strings = str.split(",");
        if (strings == null || strings.length <= 0) {
            return "";
        }
        // The set drops duplicate ids, and its iteration order, not the input order, decides the
        // output order.
        Set<Integer> set = new HashSet<Integer>();
        for (String s : strings) {
            set.add(Integer.valueOf(s));
        }
        // The ids are written as a JSON array and its square brackets are stripped, leaving just
        // the comma-separated values.
        return JsonUtils.toJson(set.toArray(new Integer[set.size()])).replace("[", "").replace("]", "");
    }
}
