/*
 * Shows the heading of one discussion group. The text view is hidden when the heading is null or
 * empty and shown with the text otherwise; bindData only calls bind.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.iinterface.ViewHolderListener;

/**
 * Heading row of one group of discussions; an empty heading hides the row's text.
 */
public class DiscussGroupItemViewHolder extends BaseViewHolder<String> {
    TextView titleTextView;

    public DiscussGroupItemViewHolder(Context context, View itemView, ViewHolderListener listener) {
        super(context, itemView, listener);
        titleTextView = (TextView) itemView.findViewById(R.id.text_title);
    }

    @Override
    public void bind(String title) {
        if (TextUtils.isEmpty(title)) {
            titleTextView.setVisibility(View.GONE);
        } else {
            // The view is set back to VISIBLE because an earlier empty heading may have hidden it.
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(title);
        }
    }

    public void bindData(String title) {
        bind(title);
    }
}
