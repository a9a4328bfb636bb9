/*
 * Creates the presenter in initData, which BaseActivity runs before any views exist, attaches this
 * activity as its view, and detaches it before the base onDestroy.
 */
package com.telvenor.activity;

import com.telvenor.presenter2.BasePresenter;

public abstract class BaseMvpActivity<V, T extends BasePresenter<V>> extends BaseActivity {
    public T presenter;

    @Override
    public void initData() {
        presenter = createPresenter();
        presenter.attachView((V) this);
        presenter.setContext(this.context);
    }

    public abstract T createPresenter();

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}
