/*
 * Binds a presenter to the fragment. onCreate builds it once through initPresenter, attaches this
 * fragment as its view (so the subclass must implement V) and hands it the context. onDestroy
 * detaches it again.
 */
package com.telvenor.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.telvenor.presenter2.BasePresenter;

public abstract class BaseMvpFragment<V, T extends BasePresenter<V>> extends BaseFragment {

    protected T presenter;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (presenter == null) {
            presenter = initPresenter();
            presenter.attachView((V) this);
            presenter.setContext(context);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    public abstract T initPresenter();
}
