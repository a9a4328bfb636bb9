/*
 * Shows one recipe card, with its image and title, in a list. Taps go to a listener that
 * implements DataFeedViewHolder.OnFeedClickListener, and an edge spacer shows only on the first or
 * the last card.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.entity.DataFeed;
import com.telvenor.ui.Marker;
import com.telvenor.util.ImageLoader;

public class RecipeItemViewHolder extends BaseItemViewHolder<DataFeed> {

    /** Told when a recipe row is tapped; the row's tag is its Recipe. */
    public interface OnRecipeClickListener {
        void goToRecipeDetail(View v);
    }

    @BindView(R.id.img_recipe)
    ImageView recipeImageView;
    @BindView(R.id.text_name)
    TextView nameTextView;
    @BindView(R.id.linear_recipe)
    LinearLayout recipeLinearLayout;
    @BindView(R.id.view_left)
    View viewLeft;
    @BindView(R.id.view_right)
    View viewRight;

    public RecipeItemViewHolder(Context context, View itemView, Marker listener) {
        super(context, itemView, listener);

    }

    @Override
    public void bind(final DataFeed dataFeed) {
        // A null feed leaves the card's previous image, title and click handler in place.
        if (dataFeed != null) {
            ImageLoader.getInstance().loadImageAnimated(context, recipeImageView, dataFeed.getIcon(), true);
            nameTextView.setText(dataFeed.getTitle());
            recipeLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener must implement DataFeedViewHolder.OnFeedClickListener, not the
                    // OnRecipeClickListener declared in this class, or the tap does nothing.
                    if (listener != null && listener instanceof DataFeedViewHolder.OnFeedClickListener) {
                        ((DataFeedViewHolder.OnFeedClickListener) listener).onFeedClick(dataFeed);
                    }
                }
            });
        }
    }


    /**
     * 设置分割线.
     */
    public void updateDividers(int position, int size) {

        // Position 0 shows only the left spacer, the last position only the right one, and any
        // other position neither; with size 3, positions 0, 2 and 1 get left, right and none. With
        // size 1, position 0 matches the first branch, so the single card gets only the left
        // spacer.
        if (position == 0) {
            viewLeft.setVisibility(View.VISIBLE);
            viewRight.setVisibility(View.GONE);
        } else if (position == size - 1) {
            viewLeft.setVisibility(View.GONE);
            viewRight.setVisibility(View.VISIBLE);
        } else {
            viewLeft.setVisibility(View.GONE);
            viewRight.setVisibility(View.GONE);
        }
    }




}
