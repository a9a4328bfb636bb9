package com.telvenor.support.cache;

import android.os.Parcel;
import android.os.Parcelable;
import com.telvenor.cache.CacheStore;

import java.io.IOException;

/**
 * Base for persisted models. It parcels the key first, then updatedAt.
 */
public abstract class CachedModel implements Parcelable {

  private String key;

  /**
   * Starts at the lowest value, so on the first refresh any stored copy counts as newer.
   */
  private long updatedAt = Long.MIN_VALUE;

  public CachedModel() {
  }

  public CachedModel(String key) {
    this.key = key;
  }

  /**
   * Calls the overridable readFromParcel before subclass field initializers run, so any such
   * initializer overwrites what was read here.
   */
  public CachedModel(Parcel in) throws IOException {
    readFromParcel(in);
  }

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  /**
   * Package-private, so only the cache package sets timestamps.
   */
  void setUpdatedAt(long updatedAt) {
    this.updatedAt = updatedAt;
  }

  /**
   * Generates the key under which this CachedModel will be persisted.
   */
  public abstract String keyFor(String key);

  /**
   * The key under which this CachedModel will be persisted.
   */
  public String getCacheKey() {
    return this.key == null ? null : keyFor(this.key);
  }

  /**
   * Loads a CachedModel from a particular store. Returns null if the model cannot be created or
   * the store does not have a newer copy of that model.
   */
  public static CachedModel loadFrom(CacheStore store,
                                     String key,
                                     Class<? extends CachedModel> type) {
    CachedModel model = null;
    try {
      // The type needs an accessible no-argument constructor; otherwise this returns null.
      model = type.newInstance();
    } catch (Exception e) {
      return model;
    }
    model.setKey(key);
    // Also returns null when the store has no strictly newer copy.
    if (!model.refreshFrom(store)) {
      model = null;
    }
    return model;
  }

  /**
   * Saves this CachedModel to a particular store.
   */
  public boolean save(CacheStore store) {
    return saveTo(store, getCacheKey());
  }

  protected boolean saveTo(CacheStore store, String cacheKey) {
    if (store != null && cacheKey != null) {
      store.putModel(cacheKey, this);
      return true;
    } else {
      return false;
    }
  }

  /**
   * Copies the state of the 'another' model into this one.
   */
  public abstract boolean copyFrom(CacheStore store, CachedModel another);

  /**
   * Refreshes this model with the recent data from the store.
   */
  public boolean refreshFrom(CacheStore store) {
    String cacheKey = getCacheKey();
    if (store == null || cacheKey == null) {
      return false;
    }
    CachedModel recentCopy = store.get(cacheKey);
    // Strictly greater: a copy with an equal timestamp is not applied.
    if (recentCopy != null && recentCopy.updatedAt > this.updatedAt) {
      copyFrom(store, recentCopy);
      // The timestamp is taken only after copyFrom has run.
      this.updatedAt = recentCopy.updatedAt;
      return true;
    }
    return false;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeString(key);
    out.writeLong(updatedAt);
  }

  public void readFromParcel(Parcel in) throws IOException {
    this.key = in.readString();
    this.updatedAt = in.readLong();
  }

}
