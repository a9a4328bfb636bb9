package com.telvenor.pulltorefresh;

/**
 * The texts a pull-to-refresh header or footer shows: while pulled, once pulled far enough to
 * refresh on release, and while refreshing.
 */
public interface ILoadingLayout {

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
