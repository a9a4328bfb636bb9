package com.telvenor.viewholder;

import android.view.View;
import android.widget.TextView;

import com.telvenor.R;

/**
 * A row of the old food page: a label and its text; taps go to the Listener by the row's kind.
 */
public class FoodViewHolder {

    /** Told when a product is tapped (its tag a BuyItem) or "more products" is. */
    public interface Listener {
        void onMore(View view);

        void onBuy(View view);
    }

    public final View itemView;
    public final TextView labelView;
    public final TextView textView;

    public FoodViewHolder(View itemView) {
        this.itemView = itemView;
        labelView = (TextView) itemView.findViewById(R.id.text_label);
        textView = (TextView) itemView.findViewById(R.id.text_value);
    }

    public void bind(String label, String text) {
        labelView.setText(label);
        labelView.setVisibility(label == null ? View.GONE : View.VISIBLE);
        textView.setText(text);
        textView.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }
}
