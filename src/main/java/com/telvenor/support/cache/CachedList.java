/*
 * Holds an ordered list of cache models as a single cache entry, stored under a "list_" key. It is
 * parceled together with the element class name so that the list can rebuild its elements. Access
 * to the backing list is synchronized. refreshFrom first pulls a newer stored copy of the whole
 * list, then lets each element refresh itself from its own entry.
 */
package com.telvenor.support.cache;

import android.os.Parcel;
import com.telvenor.cache.CacheStore;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class CachedList<CO extends CachedModel> extends CachedModel {

  /**
   * Its name is written to the parcel so that readFromParcel can find the element type's CREATOR.
   */
  protected Class<? extends CachedModel> elementType;
  protected ArrayList<CO> items;

  public CachedList() {
    this.items = new ArrayList<CO>();
  }

  public CachedList(Class<? extends CachedModel> elementType) {
    this.elementType = elementType;
    this.items = new ArrayList<CO>();
  }

  public CachedList(Class<? extends CachedModel> elementType, int initialCapacity) {
    this.elementType = elementType;
    this.items = new ArrayList<CO>(initialCapacity);
  }

  public CachedList(Class<? extends CachedModel> elementType, String key) {
    super(key);
    this.elementType = elementType;
    this.items = new ArrayList<CO>();
  }

  // The items are filled in by readFromParcel, called from the super constructor.
  public CachedList(Parcel in) throws IOException {
    super(in);
  }

  public synchronized ArrayList<CO> getItems() {
    // Returns a copy, so callers can iterate it without holding the lock while other threads add
    // or set items.
    return new ArrayList<CO>(this.items);
  }

  public synchronized void add(CO model) {
    this.items.add(model);
  }

  public synchronized void set(int index, CO model) {
    this.items.set(index, model);
  }

  public synchronized CO get(int index) {
    return this.items.get(index);
  }

  public synchronized int size() {
    return this.items.size();
  }

  @Override
  public synchronized boolean equals(Object o) {
    if (o instanceof CachedList<?>) {
      CachedList<?> another = (CachedList<?>) o;
      return this.elementType.equals(another.elementType)
          && this.items.equals(another.items);
    } else {
      return false;
    }
  }

  @Override
  public synchronized String keyFor(String key) {
    // Example: key "feed" is stored as "list_feed".
    return "list_" + key;
  }

  @Override
  public boolean refreshFrom(CacheStore store) {
    boolean anythingChanged = super.refreshFrom(store);
    // Iterates a snapshot copy because this method itself is not synchronized.
    for (CO item : getItems()) {
      if (item.refreshFrom(store)) {
        anythingChanged = true;
      }
    }
    return anythingChanged;
  }

  @SuppressWarnings("unchecked")
  @Override
  public synchronized boolean copyFrom(CacheStore store, CachedModel another) {
    // Adopts the other list's backing ArrayList itself instead of copying it, so both instances
    // share elements afterwards; CachedModel.refreshFrom ignores the returned false.
    CachedList<CO> anotherList = (CachedList<CO>) another;
    this.elementType = anotherList.elementType;
    this.items = anotherList.items;
    return false;
  }

  public static final Creator<CachedList<CachedModel>> CREATOR = new Creator<CachedList<CachedModel>>() {
    @Override
    public CachedList<CachedModel> createFromParcel(Parcel in) {
      try {
        return new CachedList<CachedModel>(in);
      } catch (IOException e) {
        e.printStackTrace();
        // An IOException while reading the parcel yields null instead of a list.
        return null;
      }
    }

    @SuppressWarnings("unchecked")
    @Override
    public CachedList<CachedModel>[] newArray(int size) {
      return new CachedList[size];
    }
  };

  @SuppressWarnings("unchecked")
  @Override
  public void readFromParcel(Parcel in) throws IOException {
    super.readFromParcel(in);
    String className = in.readString();
    try {
      // The element type must declare a public static CREATOR field, and the argument passed to
      // get is ignored for a static field. Any failure here leaves the list empty instead of
      // throwing.
      this.elementType = (Class<? extends CachedModel>) Class.forName(className);
      Field creatorField = this.elementType.getField("CREATOR");
      Creator<CO> creator = (Creator<CO>) creatorField.get(this);
      this.items = in.createTypedArrayList(creator);
    } catch (Exception e) {
      e.printStackTrace();
      this.items = new ArrayList<CO>();
    }
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    super.writeToParcel(out, flags);
    // Written after the key and timestamp, in the order readFromParcel reads them. elementType
    // must be set first, which the no-argument constructor does not do.
    out.writeString(elementType.getName());
    out.writeTypedList(items);
  }
}
