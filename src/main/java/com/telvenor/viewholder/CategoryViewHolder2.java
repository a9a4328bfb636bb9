/*
 * Fills a grid row that has three slots. The constructor looks up each slot's cell, icon and name
 * by matching index in three id arrays, and bind walks content1 to content3 in the same order. A
 * present entry shows its name and icon and gets a new click listener that passes its name. An
 * absent entry leaves its slot invisible with no listener. The index ties all these arrays
 * together, so they must keep the same slot order.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.commodity.CategoryModel;
import com.telvenor.model.commodity.CategoryShowModel;
import com.telvenor.util.ImageLoader;

/**
 * One grid row of the category page: up to three categories side by side, each an icon and its
 * name; a tap hands the category's name to the listener.
 */
public class CategoryViewHolder2 {

    public interface OnCategoryClickListener {
        void onCategoryClick(String category);
    }

    private final Context context;
    private final View[] cells = new View[3];
    private final ImageView[] icons = new ImageView[3];
    private final TextView[] names = new TextView[3];
    private final OnCategoryClickListener listener;

    public CategoryViewHolder2(Context context, View itemView, OnCategoryClickListener listener) {
        this.context = context;
        this.listener = listener;
        // Index 0 to 2 of each id array must name the same slot, because the loop below stores the
        // views by that index.
        int[] cellIds = {R.id.layout_category_1, R.id.layout_category_2, R.id.layout_category_3};
        int[] iconIds = {R.id.img_category_1, R.id.img_category_2, R.id.img_category_3};
        int[] nameIds = {R.id.text_category_1, R.id.text_category_2, R.id.text_category_3};
        for (int i = 0; i < 3; i++) {
            cells[i] = itemView.findViewById(cellIds[i]);
            icons[i] = (ImageView) itemView.findViewById(iconIds[i]);
            names[i] = (TextView) itemView.findViewById(nameIds[i]);
        }
    }

    public void bind(CategoryShowModel row) {
        // For example, a last row with two categories has content3 null, so slot 2 is hidden while
        // slots 0 and 1 are shown.
        CategoryModel.CategoryContentEntity[] contents = {row.content1, row.content2, row.content3};
        for (int i = 0; i < 3; i++) {
            // Declared final so that the click listener below captures this slot's own entry.
            final CategoryModel.CategoryContentEntity content = contents[i];
            if (content == null) {
                // An empty slot keeps its place in the row so the grid stays aligned.
                cells[i].setVisibility(View.INVISIBLE);
                // Removing the listener stops a tap on the hidden slot from reporting the category
                // it held at an earlier bind.
                cells[i].setOnClickListener(null);
                continue;
            }
            cells[i].setVisibility(View.VISIBLE);
            names[i].setText(content.name);
            if (!TextUtils.isEmpty(content.icon)) {
                ImageLoader.getInstance().loadPlainImage(context, icons[i], content.icon);
            } else {
                // With no icon URL the drawable is cleared, so the slot does not keep the icon of
                // the entry it showed before.
                icons[i].setImageDrawable(null);
            }
            cells[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCategoryClick(content.name);
                    }
                }
            });
        }
    }
}
