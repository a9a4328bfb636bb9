/*
 * Shows one DataFeed on the home list by handing it to a HomeItemView, which does the rendering. A
 * null feed returns early and leaves the view as an earlier bind left it.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.entity.DataFeed;
import com.telvenor.ui.Marker;
import com.telvenor.widget.HomeItemView;

public class HomeItemViewHolder extends BaseItemViewHolder<DataFeed> {
    @BindView(R.id.item_home)
    HomeItemView homeItemView;

    ViewGroup.LayoutParams layoutParams;

    public HomeItemViewHolder(Context context, View itemView, Marker listener) {
        super(context, itemView, listener);
        layoutParams = homeItemView.getLayoutParams();
    }

    @Override
    public void bind(final DataFeed dataFeed) {
        if (dataFeed == null) {
            return;
        }
        homeItemView.setContent(dataFeed);
    }
}
