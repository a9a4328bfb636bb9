/*
 * Wraps one Jackson ObjectMapper that converts JSON strings to objects and objects back to JSON,
 * logging parse and write errors and returning null for them. The mapper is configured once in the
 * no-argument constructor, and all three conversion methods are synchronized on the instance.
 */
package com.telvenor.util;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.IOException;

/**
 * Jackson JSON 解析
 */
public class JacksonUtil {

  private static JacksonUtil instance;

  private static final String TAG = LogUtil.tagOf(JacksonUtil.class);

  private ObjectMapper objectMapper;

  /**
   * Lazily creates the shared instance on the first call.
   */
  public static JacksonUtil getInstance() {
    if (instance == null) {
      instance = new JacksonUtil();
    }
    return instance;
  }

  public JacksonUtil(JsonSerialize.Inclusion inclusion) {
  }

  public JacksonUtil() {
    objectMapper = new ObjectMapper();
    // An empty string for an object-typed field becomes null, and JSON fields with no matching
    // property are skipped instead of failing the read.
    objectMapper.configure(
        DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);
    objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
  }

  // JSON => Object
  public synchronized <T> T readValue(String json, Class<T> type) {
    T result = null;
    // Null or empty input returns null without calling the mapper.
    if (!TextUtils.isEmpty(json)) {
      try {
        result = objectMapper.readValue(json, type);
      } catch (JsonParseException e) {
        LogUtil.error(TAG, e.getMessage());
        LogUtil.debug(TAG, json);
      } catch (JsonMappingException e) {
        LogUtil.error(TAG, e.getMessage());
        LogUtil.debug(TAG, json);
      } catch (IOException e) {
        LogUtil.error(TAG, e.getMessage());
        LogUtil.debug(TAG, json);
      } catch (Exception e) {
        LogUtil.error(TAG, e.getMessage());
        LogUtil.debug(TAG, json);
      }
    }
    return result;
  }

  public synchronized <T> T readValue(String json, TypeReference<T> valueTypeRef) {
    T result = null;
    if (!TextUtils.isEmpty(json)) {
      try {
        // Unlike the Class overload, only IOException and its subtypes are caught here, so runtime
        // exceptions from the mapper reach the caller.
        result = objectMapper.readValue(json, valueTypeRef);
      } catch (JsonParseException e) {
        LogUtil.error(TAG, e.getMessage());
        LogUtil.debug(TAG, json);
      } catch (JsonMappingException e) {
        LogUtil.error(TAG, e.getMessage());
        LogUtil.debug(TAG, json);
      } catch (IOException e) {
        LogUtil.error(TAG, e.getMessage());
        LogUtil.debug(TAG, json);
      }
    }
    return result;
  }

  // Object=> JSON
  public synchronized String writeValueAsString(Object value) {
    String result = null;
    // A null value yields null, and serialization errors are logged and also yield null.
    if (value != null) {

      try {
        result = objectMapper.writeValueAsString(value);
      } catch (JsonGenerationException e) {
        LogUtil.error(TAG, e.getMessage());
      } catch (JsonMappingException e) {
        LogUtil.error(TAG, e.getMessage());
      } catch (IOException e) {
        LogUtil.error(TAG, e.getMessage());
      }

    }
    return result;
  }
}
