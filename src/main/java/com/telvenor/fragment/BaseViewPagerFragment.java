/*
 * Turns the pager's user-visible hints into onFragmentVisibleChange callbacks. A hint that arrives
 * once the view exists is reported at once. If the fragment was marked visible before its view
 * existed, onViewCreated sends the first true call instead. A false call follows only a true one.
 */
package com.telvenor.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.telvenor.presenter2.BasePresenter;
import com.telvenor.util.LogUtil;

public abstract class BaseViewPagerFragment <V, T extends BasePresenter<V>> extends BaseMvpFragment<V,T> {
    private static final String TAG = LogUtil.getTag(BaseViewPagerFragment.class);

    //是否对用户可见
    private boolean isFragmentVisible;
    /**
     * Set by the first hint handled while a view exists, so a later onViewCreated leaves the
     * visible callback to setUserVisibleHint.
     */
    private boolean hasCreateView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.i(TAG, "setUserVisibleHint() -> isVisibleToUser: " + isVisibleToUser);
        // Without a view the hint is only stored by super; onViewCreated reads it back through
        // getUserVisibleHint.
        if (rootView == null) {
            return;
        }

        hasCreateView = true;
        if (isVisibleToUser) {
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
            return;
        }
        // Only a fragment that reported visible gets the false call.
        if (isFragmentVisible) {
            onFragmentVisibleChange(false);
            isFragmentVisible = false;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariable();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (!hasCreateView && getUserVisibleHint()) {
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
        }
    }

    private void initVariable() {
        hasCreateView = false;
        isFragmentVisible = false;
    }

    /**
     * fragment可见性发生变化时回调
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
        LogUtil.d(TAG, "onFragmentVisibleChange -> isVisible: " + isVisible);
    }
}
