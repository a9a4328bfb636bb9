/*
 * Base for pager adapters that keeps a Context and a ViewHolderListener so subclasses can build
 * page views and forward their events.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;

import com.telvenor.iinterface.ViewHolderListener;

public abstract class BasePagerAdapter extends PagerAdapter{

    protected Context context;
    protected ViewHolderListener viewHolderListener;

    public BasePagerAdapter(Context context, ViewHolderListener viewHolderListener) {
        this.context = context;
        this.viewHolderListener=viewHolderListener;
    }
}
