/*
 * Binds a recommended food card: its title, a picture loaded after bind returns, and a page click
 * forwarded to a TastingRoomListener with the food as the view's tag.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.telvenor.R;
import com.telvenor.iinterface.ViewHolderListener;
import com.telvenor.model.tastingroom.RecommendFood;
import com.telvenor.util.ImageOptions2;

public class RecommendFoodViewHolder extends BaseViewHolder<RecommendFood> {
    @BindView(R.id.text_food_name)
    public TextView foodNameTextView;
    @BindView(R.id.layout_page)
    public RelativeLayout pageLayout;
    @BindView(R.id.img_food_picture)
    public ImageView foodPictureImageView;
    /**
     * One listener instance is created per holder and reused on every bind. It captures no food
     * itself, so the callback must identify the item from the view's tag.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (tastingRoomListener != null) {
                tastingRoomListener.onRecommendClick(v);
            }
        }
    };
    public TastingRoomViewHolder.TastingRoomListener tastingRoomListener;

    public RecommendFoodViewHolder(Context host, View itemView, ViewHolderListener listener) {
        super(host, itemView, listener);
        // The listener must be a TastingRoomListener or null; anything else throws
        // ClassCastException here in the constructor.
        this.tastingRoomListener = (TastingRoomViewHolder.TastingRoomListener) listener;
    }

    @Override
    public void bind(final RecommendFood content) {
        // Posted to a Handler on the binding thread's looper, so the image load runs after
        // bind returns. The Thread is used only as a Runnable; no thread is started.
        new Handler().post(new Thread(){
            @Override
            public void run() {
                ImageLoader.getInstance().displayImage(content.imgUrl, foodPictureImageView, ImageOptions2.getInstance().getOptions());
            }
        });
        foodNameTextView.setText(content.title);
        // The tag is what identifies this food when onRecommendClick receives the page view.
        pageLayout.setTag(content);
        pageLayout.setOnClickListener(onClickListener);
    }
}
