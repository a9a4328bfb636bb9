/*
 * Puts a DataFeed's title and description into two text views and forwards taps on the parent
 * layout to an OnFeedClickListener with that feed.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.entity.DataFeed;
import com.telvenor.ui.Marker;

public class HomeHealthItemViewHolder extends BaseItemViewHolder<DataFeed> {

    @BindView(R.id.text_title)
    TextView titleTextView;
    @BindView(R.id.text_content)
    TextView contentTextView;
    @BindView(R.id.linear_parent)
    LinearLayout parentLinearLayout;

    public HomeHealthItemViewHolder(Context context, View topView, Marker listener) {
        super(context, topView, listener);
    }

    @Override
    public void bind(final DataFeed feed) {
        // A null feed leaves the previous text and click listener in place.
        if (feed != null) {
            titleTextView.setText(feed.getTitle());
            contentTextView.setText(feed.getDescription());
            // The listener is replaced on each bind so that it captures the current feed. Taps are
            // dropped unless the holder's listener implements OnFeedClickListener.
            parentLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && listener instanceof DataFeedViewHolder.OnFeedClickListener) {
                        ((DataFeedViewHolder.OnFeedClickListener) listener).onFeedClick(feed);
                    }
                }
            });
        }
    }
}
