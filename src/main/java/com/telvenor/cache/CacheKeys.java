/*
 * Builds the string keys for cached JSON. Each method returns a fixed prefix followed by its
 * arguments, joined by hyphens. CacheStore pairs each key with a uid string and passes both to
 * CacheManager.
 */
package com.telvenor.cache;

/**
 * 该类用来管理Cache key值
 */
public class CacheKeys {
    //首页
    public static String homeKey() {
        return "home";
    }

    public static String symptomListKey() {
        return "symptomList";
    }

    public static String symptomKey(String symptomServeId) {
        return "symptom" + "-" + symptomServeId;
    }
    public static String dailyMusicKey(String symptomServerId){
        return "dailyMusic"+"-"+symptomServerId;
    }

    public static String methodKey(String methodServeId, int position) {
        // position is appended as a decimal number, so methodKey("12", 3) gives "method-12-3" and
        // each position gets its own entry.
        return "method" + "-" + methodServeId + "-" + position;
    }

    public static String goodsListKey(String productId, int pageIndex) {
        return "goodsList" + "-" + productId + "-" + pageIndex;
    }

    public static String goodsKey(String goodsId, String from) {
        return "goods" + "-" + goodsId + "-" + from;
    }

    public static String eatListKey(String date) {
        return "eatList" + "-" + date;
    }

    public static String foodKey(String json, int percent, String moment) {
        return "food" + "-" + json + "-" + percent + "-" + moment;
    }

    public static String solarTermKey(String solarTerm, String symptomId){
        // A null symptomId or solarTerm becomes an empty segment, and symptomId comes first even
        // though it is the second parameter; solarTermKey("x", null) gives "solar--x".
        return "solar"+"-"+(symptomId==null?"":symptomId)+"-"+(solarTerm==null?"":solarTerm);
    }
}
