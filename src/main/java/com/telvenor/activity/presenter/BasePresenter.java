package com.telvenor.activity.presenter;

import android.content.Context;

import com.telvenor.model.BaseRoot;

/**
 * Loads one tab of a detail page (discussions, comments) and tells its listener what happened by a
 * type code that each presenter names; the listener reads the parsed answer from getResult.
 */
public abstract class BasePresenter {

    /**
     * Told after a load or an action, with the presenter's type code.
     */
    public interface OnLoadListener {
        void onLoad(int type);
    }

    protected final Context context;
    private OnLoadListener listener;
    private BaseRoot result;
    /**
     * How many pages are shown (0 before the first load).
     */
    protected int page;

    protected BasePresenter(Context context) {
        this.context = context;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.listener = listener;
    }

    public BaseRoot getResult() {
        return result;
    }

    /**
     * Takes the first page that was loaded elsewhere, so the next load asks for the page after it.
     */
    public void setRoot(BaseRoot root) {
        this.result = root;
        page = root == null ? 0 : 1;
    }

    protected void setResult(BaseRoot result) {
        this.result = result;
    }

    public int getPage() {
        return page;
    }

    protected void notifyLoad(int type) {
        if (listener != null) {
            listener.onLoad(type);
        }
    }
}
