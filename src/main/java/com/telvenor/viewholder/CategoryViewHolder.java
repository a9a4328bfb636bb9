/*
 * Shows one challenge category and reports taps on it. The constructor registers the holder as the
 * row's click listener, bind stores the model it shows, and onClick passes that stored model on. A
 * tap before the first bind, or with no listener, does nothing.
 */
package com.telvenor.viewholder;

import android.view.View;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.planv3.ChallengeCategoryModel;

/** A category of good habits: its name and words; a tap opens its habits. */
public class CategoryViewHolder implements View.OnClickListener {

    /** Told which category was tapped. */
    public interface CategoryClickListener {
        void onCategoryClick(ChallengeCategoryModel model);
    }

    private final TextView nameTextView;
    private final TextView descTextView;
    private final CategoryClickListener listener;
    /**
     * Model of the last bind; it stays null until then, and onClick checks for that.
     */
    private ChallengeCategoryModel model;

    public CategoryViewHolder(View itemView, CategoryClickListener listener) {
        this.listener = listener;
        nameTextView = (TextView) itemView.findViewById(R.id.text_category_name);
        descTextView = (TextView) itemView.findViewById(R.id.text_category_desc);
        itemView.setOnClickListener(this);
    }

    public void bind(ChallengeCategoryModel model) {
        this.model = model;
        nameTextView.setText(model.name);
        descTextView.setText(model.desc);
    }

    @Override
    public void onClick(View v) {
        if (listener != null && model != null) {
            listener.onCategoryClick(model);
        }
    }
}
