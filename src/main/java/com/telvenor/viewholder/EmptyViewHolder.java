package com.telvenor.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.iinterface.ViewHolderListener;

/**
 * Placeholder row of a list that has nothing to show yet; it only shows a message.
 */
public class EmptyViewHolder extends BaseViewHolder<String> {
    TextView emptyTextView;

    public EmptyViewHolder(Context context, View itemView, ViewHolderListener listener) {
        super(context, itemView, listener);
        emptyTextView = (TextView) itemView.findViewById(R.id.text_empty);
    }

    @Override
    public void bind(String message) {
        emptyTextView.setText(message);
    }

    public void setMessage(String message) {
        bind(message);
    }

    public void setEmptyText(String text) {
        bind(text);
    }
}
