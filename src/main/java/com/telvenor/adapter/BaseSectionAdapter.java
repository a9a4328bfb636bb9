/*
 * Holds the Context and Marker listener that each sectioned adapter here receives once in its
 * constructor and passes to the view holders it creates.
 */
package com.telvenor.adapter;

import android.content.Context;

import com.telvenor.ui.Marker;
import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter;

/**
 * Description : 基本adapter
 */

public abstract class BaseSectionAdapter extends SectionedRecyclerViewAdapter {

    protected Context context;
    protected Marker listener;

    public BaseSectionAdapter(Context context, Marker listener) {
        this.context = context;
        this.listener = listener;
    }
}
