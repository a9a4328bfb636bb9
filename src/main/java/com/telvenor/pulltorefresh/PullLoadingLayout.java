/*
 * Calls each label setter on every LoadingLayout it holds, and each of those redraws whichever
 * label it currently shows; the package-private constructor and addLayout leave building it to
 * PullToRefreshBase.
 */
package com.telvenor.pulltorefresh;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Hands the labels on to the header, the footer or both of one pull-to-refresh view, as chosen
 * in PullToRefreshBase.getLoadingLayoutProxy.
 */
public class PullLoadingLayout implements ILoadingLayout {

    /**
     * A linked set, so a layout added twice still gets each label once, in the order added.
     */
    private final Set<LoadingLayout> loadingLayouts = new LinkedHashSet<LoadingLayout>();

    PullLoadingLayout() {
    }

    void addLayout(LoadingLayout layout) {
        // Null layouts are skipped; with none added, the setters do nothing.
        if (layout != null) {
            loadingLayouts.add(layout);
        }
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        for (LoadingLayout layout : loadingLayouts) {
            layout.setPullLabel(pullLabel);
        }
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        for (LoadingLayout layout : loadingLayouts) {
            layout.setRefreshingLabel(refreshingLabel);
        }
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        for (LoadingLayout layout : loadingLayouts) {
            layout.setReleaseLabel(releaseLabel);
        }
    }
}
