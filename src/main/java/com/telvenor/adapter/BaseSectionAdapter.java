package com.telvenor.adapter;

import android.content.Context;

import com.telvenor.ui.Marker;
import com.truizlop.sectionedrecyclerview.c_2;

/**
 * Description : 基本adapter
 */

public abstract class BaseSectionAdapter extends c_2 {

    protected Context context;
    protected Marker listener;

    /**
     * Keeps the context and listener that subclasses hand to their view holders.
     */
    public BaseSectionAdapter(Context context, Marker listener) {
        this.context = context;
        this.listener = listener;
    }
}
