/*
 * Shows a search result group header by putting the given title string into its title TextView.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.ui.Marker;

public class SearchGroupViewHolder extends BaseItemViewHolder<String> {

    @BindView(R.id.text_title)
    TextView titleTextView;

    public SearchGroupViewHolder(Context context, View itemView, Marker listener) {
        super(context, itemView, listener);

    }

    @Override
    public void bind(String title) {
            // A null title sets the text to null, which the TextView shows as empty.
            titleTextView.setText(title);
    }


}
