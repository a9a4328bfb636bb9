/*
 * Converts between JSON text and Java objects, mostly through one static Gson instance built in a
 * static initializer. It also has hand-written parsers built on org.json for string-to-integer
 * maps, string-to-boolean maps and country lists. The Gson-based methods return whatever Gson
 * yields, including null, while the integer and boolean map parsers return an empty map on empty
 * or malformed input.
 */
package com.telvenor.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvenor.entity.Country;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json 序列化为数组类型的工具类
 *
 */
public class JsonUtils {

  /**
   * Assigned once when the class loads and never reassigned, so the null checks in the methods
   * below always find it set.
   */
  private static Gson gson = null;

  static {
    if (gson == null) {
      gson = new Gson();
    }
  }

  private JsonUtils() {
  }

  /**
   * 将object转化为json
   *
   * @param object
   * @return
   */
  public static String toJson(Object object) {
    String gsonString = null;
    if (gson != null) {
      gsonString = gson.toJson(object);
    }
    return gsonString;
  }

  /**
   * 将gsonString转化为bean
   *
   * @param gsonString
   * @param cls
   * @return
   */
  public static <T> T fromJson(String gsonString, Class<T> cls) {
    T t = null;
    if (gson != null) {
      t = gson.fromJson(gsonString, cls);
    }
    return t;
  }

  /**
   * 将json转化为对象列表
   *
   * @param
   * @return
   */
  public static <T> ArrayList<T> fromJsonList(String json, Class<T> cls) {
    ArrayList<T> mList = null;
    if (gson != null) {
      // 先解析为json元素列表，再逐个转为目标类型
      ArrayList<com.google.gson.JsonObject> jsonObjects = new Gson().fromJson(json,
          new TypeToken<ArrayList<com.google.gson.JsonObject>>() {
          }.getType());
      if (jsonObjects != null) {
        mList = new ArrayList<T>();
        for (com.google.gson.JsonObject jsonObject : jsonObjects) {
          mList.add(new Gson().fromJson(jsonObject, cls));
        }
      }
    }
    return mList;
  }

  /**
   * 将gsonString转化为集合
   *
   * @param json
   * @return
   */
  public static <T> List<Map<String, T>> fromJsonListMap(String json) {
    List<Map<String, T>> mListS = null;
    if (gson != null) {
      // T is erased here, so the TypeToken resolves to a map of String to Object, and values come
      // out as Gson's default types, for example numbers as Double.
      mListS = gson.fromJson(json, new TypeToken<List<Map<String, T>>>() {
      }.getType());
    }
    return mListS;
  }

  /**
   * 将gsonString转化为map
   *
   * @param json
   * @return
   */
  public static <T> HashMap<String, T> fromJsonMap(String json) {
    HashMap<String, T> map = null;
    if (gson != null) {
      // As in fromJsonListMap, values take Gson's default types, so {"a":1} gives the key a mapped
      // to the Double 1.0.
      Type type = new TypeToken<HashMap<String, T>>() {
      }.getType();
      map = gson.fromJson(json, type);
    }

    return map;
  }

  public static HashMap<String, Integer> fromJsonIntMap(String json) {
    HashMap<String, Integer> map = new HashMap<>();
    // Null or empty text returns the empty map; malformed JSON fails in the JSONObject constructor
    // before any key is read, so the map also stays empty.
    if (!TextUtils.isEmpty(json)) {
      try {
        JSONObject jsonObject = new JSONObject(json);
        Iterator keys = jsonObject.keys();
        while (keys.hasNext()) {
          String key = (String) keys.next();
          // org.json keeps a whole number such as 3 as an Integer, but a value like 1.5 becomes a
          // Double and makes this cast throw ClassCastException, which is not caught here.
          Integer value = (Integer) jsonObject.get(key);
          map.put(key, value);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return map;
  }

  public static HashMap<String, Boolean> fromJsonBoolMap(String json) {
    HashMap<String, Boolean> map = new HashMap<>();
    if (!TextUtils.isEmpty(json)) {
      try {
        JSONObject jsonObject = new JSONObject(json);
        Iterator keys = jsonObject.keys();
        while (keys.hasNext()) {
          String key = (String) keys.next();
          // A value that is not JSON true or false fails this cast with a ClassCastException that
          // is not caught here.
          Boolean value = (Boolean) jsonObject.get(key);
          map.put(key, value);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return map;
  }

  /**
   * parse a country list from a json
   *
   * @param json string json of country
   * @return a list of country
   */
  public static List<Country> fromJsonCountryList(String json) {
    // Null or empty input returns null, and so does malformed JSON. "[]" returns an empty list.
    // Each element must itself be an array, whose first two entries are read.
    List<Country> countryList = null;
    if (!TextUtils.isEmpty(json)) {
      countryList = new ArrayList<>();
      try {
        JSONArray jsonArray = new JSONArray(json);
        for (int i = 0; i < jsonArray.length(); i++) {
          Country country = new Country();
          // optJSONArray returns null for an element that is not an array, and opt returns null
          // for a missing entry, so either case throws a NullPointerException that the
          // JSONException handler does not catch; a numeric code such as 44 becomes the string
          // "44".
          country.setCode(jsonArray.optJSONArray(i).opt(0).toString());
          country.setCountry(jsonArray.optJSONArray(i).opt(1).toString());
          countryList.add(country);
        }
      } catch (JSONException e) {
        e.printStackTrace();
        // A JSONException discards any countries already added, so the result is all or nothing.
        countryList = null;
      }
    }
    return countryList;
  }

}
