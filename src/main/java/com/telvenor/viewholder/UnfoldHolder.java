/*
 * Makes the more-goods row clickable and sets its label. A tap on the text is passed to the
 * listener given at construction.
 */
package com.telvenor.viewholder;

import android.view.View;
import android.widget.TextView;

import com.telvenor.R;

/**
 * The row under the first goods of a small-trouble result that shows the rest.
 */
public class UnfoldHolder {

    public interface UnfoldListener {
        void onUnfoldGoods();
    }

    private final TextView moreText;

    public UnfoldHolder(View itemView, final UnfoldListener listener) {
        moreText = (TextView) itemView.findViewById(R.id.text_small_unfold);
        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the tap has no effect.
                if (listener != null) {
                    listener.onUnfoldGoods();
                }
            }
        });
    }

    public void bind(String text) {
        // Null or empty text falls back to the default label, so bind(null) and bind("") show the
        // same words.
        moreText.setText(text == null || text.isEmpty() ? "查看更多" : text);
    }
}
