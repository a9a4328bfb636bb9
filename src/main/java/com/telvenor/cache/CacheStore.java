/*
 * Moves app models between memory and the local cache as JSON. Each save method builds a key with
 * CacheKeys, serializes the model with toJson and hands the key, JSON and a uid string to the
 * CacheManager singleton. Each load method rebuilds the same key and uid, reads the string and
 * parses it with fromJson or fromJsonList. A load finds a save's row only when both are given the
 * same arguments. Most pairs use the current user's uid; the goods-list and eat-list pairs put a
 * caller-supplied string in that slot.
 */
package com.telvenor.cache;

import com.telvenor.application.TelvenorApplication;
import com.telvenor.entity.DataFeed;
import com.telvenor.entity.eat.EatListBean;
import com.telvenor.entity.eat.FoodBean;
import com.telvenor.entity.goods.GoodsDetailBean;
import com.telvenor.entity.home.HomeBean;
import com.telvenor.entity.magazine.SolarTermBean;
import com.telvenor.entity.method.SymptomMethod;
import com.telvenor.entity.symptom.SymptomDetail;
import com.telvenor.entity.symptom.SymptomGroup;
import com.telvenor.util.JsonUtils;

import com.telvenor.support.cache.CachedModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.telvenor.util.JsonUtils.fromJson;
import static com.telvenor.util.JsonUtils.fromJsonList;
import static com.telvenor.util.JsonUtils.toJson;

/**
 * 保存引用JsonUtils中的方法来实现 model和json串之间的转化
 */
public class CacheStore {

    //首页
    public static void saveHome(HomeBean homeBean) {
        String key = CacheKeys.homeKey();
        String data = toJson(homeBean);
        // Appending "" turns the uid into a string. loadHome builds it the same way, so both reach
        // the same row.
        String uid = TelvenorApplication.getInstance().getCurrentUser().getUid() + "";
        CacheManager.getInstance().save(key, data, uid);
    }

    public static HomeBean loadHome() {
        String key = CacheKeys.homeKey();
        String uid = TelvenorApplication.getInstance().getCurrentUser().getUid() + "";
        String json = CacheManager.getInstance().load(key, uid);
        // When nothing is cached, load yields "", and that empty string is what fromJson receives.
        HomeBean homeBean = fromJson(json, HomeBean.class);

        return homeBean;
    }

    //症状列表
    public static void saveSymptomList(List<SymptomGroup> symptomGroups) {
        String key = CacheKeys.symptomListKey();
        String data = toJson(symptomGroups);
        String uid = TelvenorApplication.getInstance().getCurrentUser().getUid() + "";
        CacheManager.getInstance().save(key, data, uid);
    }

    public static List<SymptomGroup> loadSymptomList() {
        String key = CacheKeys.symptomListKey();
        String uid = TelvenorApplication.getInstance().getCurrentUser().getUid() + "";
        List<SymptomGroup> symptomGroups = JsonUtils.fromJsonList(CacheManager.getInstance().load(key, uid), SymptomGroup.class);
        return symptomGroups;
    }

    //症状详情
    public static void saveSymptom(String serveId, SymptomDetail symptomDetail) {
        String key = CacheKeys.symptomKey(serveId);
        String data = toJson(symptomDetail);
        String uid = TelvenorApplication.getInstance().getCurrentUser().getUid() + "";
        CacheManager.getInstance().save(key, data, uid);
    }

    public static SymptomDetail loadSymptom(String serveId) {
        String key = CacheKeys.symptomKey(serveId);
        String uid = TelvenorApplication.getInstance().getCurrentUser().getUid() + "";
        SymptomDetail symptomDetail = fromJson(CacheManager.getInstance().load(key, uid), SymptomDetail.class);
        return symptomDetail;
    }
    //配乐推荐每日一诊
    public static void saveDailyMusic(String serverId,SymptomDetail detail){
        // Uses the same SymptomDetail type as saveSymptom but a "dailyMusic" key, so the two
        // entries never overwrite each other.
        String key = CacheKeys.dailyMusicKey(serverId);
        String data = toJson(detail);
        String uid = TelvenorApplication.getInstance().getCurrentUser().getUid() + "";
        CacheManager.getInstance().save(key, data, uid);
    }
    public static SymptomDetail loadDailyMusic(String serverId){
        String key = CacheKeys.dailyMusicKey(serverId);
        String uid = TelvenorApplication.getInstance().getCurrentUser().getUid() + "";
        SymptomDetail symptomDetail = fromJson(CacheManager.getInstance().load(key, uid), SymptomDetail.class);
        return symptomDetail;
    }
    //方法列表
    public static void saveMethod(String serveId, int position, SymptomMethod method) {
        // Position is part of the key, so serveId "12" at positions 3 and 4 is stored as separate
        // rows, method-12-3 and method-12-4.
        String key = CacheKeys.methodKey(serveId, position);
        String data = toJson(method);
        String uid = TelvenorApplication.getInstance().getCurrentUser().getUid() + "";
        CacheManager.getInstance().save(key, data, uid);
    }

    public static SymptomMethod loadMethod(String serveId, int position) {
        String key = CacheKeys.methodKey(serveId, position);
        String uid = TelvenorApplication.getInstance().getCurrentUser().getUid() + "";
        SymptomMethod method = fromJson(CacheManager.getInstance().load(key, uid), SymptomMethod.class);
        return method;
    }

    //好物推荐
    public static void saveGoodsList(String serveId, int position, String from, List<DataFeed> dataFeeds) {
        String key = CacheKeys.goodsListKey(serveId, position);
        String data = toJson(dataFeeds);
        // from is stored in the uid column, so this list is not tied to the current user;
        // loadGoodsList must pass the same from to find it.
        String uid = from;
        CacheManager.getInstance().save(key, data, uid);
    }

    public static List<DataFeed> loadGoodsList(String serveId, int position, String from) {
        String key = CacheKeys.goodsListKey(serveId, position);
        String uid = from;
        List<DataFeed> dataFeeds = fromJsonList(CacheManager.getInstance().load(key, uid), DataFeed.class);
        return dataFeeds;
    }

    //物品详情
    public static void saveGoods(String serveId, String from, GoodsDetailBean goodsDetailBean) {
        // Unlike saveGoodsList, from goes into the key here, and the uid stays the current user's.
        String key = CacheKeys.goodsKey(serveId, from);
        String data = toJson(goodsDetailBean);
        String uid = TelvenorApplication.getInstance().getCurrentUser().getUid() + "";
        CacheManager.getInstance().save(key, data, uid);
    }

    public static GoodsDetailBean loadGoods(String serveId, String from) {
        String key = CacheKeys.goodsKey(serveId, from);
        String uid = TelvenorApplication.getInstance().getCurrentUser().getUid() + "";
        GoodsDetailBean goodsDetailBean = fromJson(CacheManager.getInstance().load(key, uid), GoodsDetailBean.class);
        return goodsDetailBean;
    }

    //吃动列表
    public static void saveEatList(String moment, String symptomJson, EatListBean eatListBean) {
        // moment fills the date segment of eatListKey and symptomJson fills the uid column, so
        // entries are separated by symptom JSON rather than by user.
        String key = CacheKeys.eatListKey(moment);
        String data = toJson(eatListBean);
        String uid = symptomJson;
        CacheManager.getInstance().save(key, data, uid);
    }

    public static EatListBean loadEatList(String moment, String symptomJson) {
        String key = CacheKeys.eatListKey(moment);
        String uid = symptomJson;
        EatListBean eatListBean = fromJson(CacheManager.getInstance().load(key, uid), EatListBean.class);
        return eatListBean;
    }

    //食物
    public static void saveFood(String serveId, int position, String moment, FoodBean foodBean) {
        // serveId and position fill foodKey's json and percent segments; ("7", 50, "am") gives
        // food-7-50-am.
        String key = CacheKeys.foodKey(serveId, position, moment);
        String data = toJson(foodBean);
        String uid = TelvenorApplication.getInstance().getCurrentUser().getUid() + "";
        CacheManager.getInstance().save(key, data, uid);
    }

    public static FoodBean loadFood(String serveId, int position, String moment) {
        String key = CacheKeys.foodKey(serveId, position, moment);
        String uid = TelvenorApplication.getInstance().getCurrentUser().getUid() + "";
        FoodBean foodBean = fromJson(CacheManager.getInstance().load(key, uid), FoodBean.class);
        return foodBean;
    }

    //节气推荐
    public static void saveSolarTerm(String solarTerm,String symptomId, SolarTermBean solarTermBean) {
        // Arguments go to solarTermKey in its own order, and a null solarTerm or symptomId still
        // yields a key.
        String key = CacheKeys.solarTermKey(solarTerm,symptomId);
        String data = toJson(solarTermBean);
        String uid = TelvenorApplication.getInstance().getCurrentUser().getUid() + "";
        CacheManager.getInstance().save(key, data, uid);
    }

    public static SolarTermBean loadSolarTerm(String solarTerm,String symptomId) {
        String key = CacheKeys.solarTermKey(solarTerm,symptomId);
        String uid = TelvenorApplication.getInstance().getCurrentUser().getUid() + "";
        SolarTermBean solarBean = fromJson(CacheManager.getInstance().load(key, uid), SolarTermBean.class);
        return solarBean;
    }

    // Models of support.cache (CachedModel, CachedList) are kept in memory by this store, under
    // their cache keys; a store object is one such cache.
    private final Map<String, CachedModel> models = new HashMap<>();

    /**
     * Returns null when nothing was put under cacheKey. Sharing the instance lock with putModel
     * lets one store be used from several threads. The static methods above never touch this map.
     */
    public synchronized CachedModel get(String cacheKey) {
        return models.get(cacheKey);
    }

    public synchronized void putModel(String cacheKey, CachedModel model) {
        // A second put with the same key replaces the earlier model.
        models.put(cacheKey, model);
    }
}
