package com.telvenor.viewholder;

import android.view.View;

import com.telvenor.model.FoodItem;

/**
 * A food of a recipe's ingredients; a tap reports the row, tagged with its FoodItem.
 */
public class FoodItemViewHolder extends FoodViewHolder {

    public interface FoodItemListener {
        void onFood(View v);
    }

    public FoodItemViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(final FoodItem food, final FoodItemListener listener) {
        bind(null, food.foodName);
        itemView.setTag(food);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFood(v);
            }
        });
    }
}
