/*
 * Adds a presenter to BaseFragment. onCreate creates it once through createPresenter, attaches
 * this fragment as its view and gives it the context; onDestroy detaches it.
 */
package com.telvenor.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.telvenor.presenter2.BasePresenter;

public abstract class MvpFragment<V, T extends BasePresenter<V>> extends BaseFragment {

    protected T presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (presenter == null) {
            presenter = createPresenter();
            // The cast is unchecked, so subclasses must implement V.
            presenter.attachView((V) this);
            presenter.setContext(context);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    public abstract T createPresenter();

}
