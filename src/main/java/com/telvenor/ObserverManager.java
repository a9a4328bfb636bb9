package com.telvenor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Tells the open screens of the old stack that the signed-in user's data changed, so they read it
 * again: the user (name and the like), the family members (relations), a constitution result or
 * the diseases. A screen registers while it is open and unregisters when it goes; screens are held
 * weakly.
 */
public class ObserverManager {

    private static ObserverManager instance;

    private final List<WeakReference<BaseActivity>> observers = new ArrayList<>();

    public static synchronized ObserverManager getInstance() {
        if (instance == null) {
            instance = new ObserverManager();
        }
        return instance;
    }

    public synchronized void register(BaseActivity observer) {
        if (observer != null && indexOf(observer) < 0) {
            observers.add(new WeakReference<>(observer));
        }
    }

    public synchronized void unregister(BaseActivity observer) {
        int index = indexOf(observer);
        if (index >= 0) {
            observers.remove(index);
        }
    }

    /**
     * Each registered screen reloads the signed-in user (RefreshUser) when the user, a
     * constitution or the diseases changed, and the family list (refreshRelationList) when the
     * relations or a constitution changed.
     */
    public void notifyObservers(boolean userChanged, boolean relationsChanged, boolean tizhiChanged,
                                boolean diseasesChanged) {
        List<BaseActivity> screens = new ArrayList<>();
        synchronized (this) {
            Iterator<WeakReference<BaseActivity>> iterator = observers.iterator();
            while (iterator.hasNext()) {
                BaseActivity screen = iterator.next().get();
                if (screen == null) {
                    iterator.remove();
                } else {
                    screens.add(screen);
                }
            }
        }
        for (BaseActivity screen : screens) {
            if (userChanged || tizhiChanged || diseasesChanged) {
                screen.RefreshUser();
            }
            if (relationsChanged || tizhiChanged) {
                screen.refreshRelationList();
            }
        }
    }

    public void notifyDataChanged(boolean userChanged, boolean relationsChanged, boolean tizhiChanged,
                                  boolean diseasesChanged) {
        notifyObservers(userChanged, relationsChanged, tizhiChanged, diseasesChanged);
    }

    private int indexOf(BaseActivity observer) {
        for (int i = 0; i < observers.size(); i++) {
            if (observers.get(i).get() == observer) {
                return i;
            }
        }
        return -1;
    }
}
