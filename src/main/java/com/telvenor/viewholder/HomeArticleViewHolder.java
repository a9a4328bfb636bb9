/*
 * Shows a DataFeed article in one of two layouts inside the same item. Style 2 hands the whole
 * feed to HomeItemView and hides the built-in layout. Any other style fills the image, title, date
 * and read count, and adds up to two tag chips built at runtime. Tag taps go to a TagClickListener
 * and taps on the row go to DataFeedViewHolder.OnFeedClickListener. Each listener type is checked
 * with instanceof only when the tap happens.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.entity.DataFeed;
import com.telvenor.entity.Tag;
import com.telvenor.ui.Marker;
import com.telvenor.util.DensityUtils;
import com.telvenor.util.ImageLoader;
import com.telvenor.widget.FlowLayout;
import com.telvenor.widget.HomeItemView;

/**
 * Description  文章的ViewHolder
 */

public class HomeArticleViewHolder extends BaseViewHolder<DataFeed> {

    @BindView(R.id.text_title)
    TextView titleTextView;
    @BindView(R.id.text_date)
    TextView dateTextView;
    @BindView(R.id.text_read_count)
    TextView countTextView;
    @BindView(R.id.img_article)
    ImageView articleImageView;
    @BindView(R.id.linear_article)
    LinearLayout parentLinearLayout;
    @BindView(R.id.item_home)
    HomeItemView homeItemView;
    @BindView(R.id.flow_tags)
    FlowLayout tagsLayout;

    /**
     * This is the horizontal padding of each tag chip, in pixels for 15dp.
     */
    int tagPadding;

    public HomeArticleViewHolder(Context context, View topView, Marker listener) {
        super(context, topView, listener);
        tagPadding = DensityUtils.dp2px(context, 15.0f);
    }

    @Override
    public void bind(final DataFeed feed) {
        if (feed != null) {
            // Both layouts get their visibility set on every bind because a reused holder may have
            // shown the other style before.
            if (feed.getStyle() == 2) {
                parentLinearLayout.setVisibility(View.GONE);
                homeItemView.setVisibility(View.VISIBLE);
                homeItemView.setContent(feed);
            } else {
                parentLinearLayout.setVisibility(View.VISIBLE);
                homeItemView.setVisibility(View.GONE);

                ImageLoader.getInstance().loadImageAnimated(context, articleImageView, feed.getIcon(), true);
                titleTextView.setText(feed.getTitle());
                dateTextView.setText(feed.getDate());
                // Appending "" turns the count into a String, so setText shows it as text. A bare
                // int would be taken as a string resource id.
                countTextView.setText(feed.getCount() + "");
                if (feed.getTags() != null && feed.getTags().size() > 0) {
                    tagsLayout.setVisibility(View.VISIBLE);
                    // Chips from an earlier bind are removed before new ones are added.
                    tagsLayout.removeAllViews();
                    int count;
                    // At most two chips are shown. Five tags give 2 chips, and one tag gives 1.
                    if (feed.getTags().size() > 2)
                        count = 2;
                    else
                        count = feed.getTags().size();
                    for (int i = 0; i < count; i++) {
                        // The tag is final so that each chip's click listener captures its own
                        // tag.
                        final Tag tag = feed.getTags().get(i);
                        TextView tagTextView = new TextView(context);
                        tagTextView.setText(tag.getTagTitle());
                        tagTextView.setTextColor(ContextCompat.getColor(context, R.color.green_main));
                        tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                        tagTextView.setBackgroundResource(R.drawable.tag_article);
                        tagTextView.setGravity(Gravity.CENTER);
                        // Chips get horizontal padding only and are sized vertically by the layout
                        // and the tag_article background.
                        tagTextView.setPadding(tagPadding, 0, tagPadding, 0);
                        tagTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null && listener instanceof HomeArticleViewHolder.TagClickListener) {
                                    ((HomeArticleViewHolder.TagClickListener) listener).onTagClick(tag);
                                }
                            }
                        });
                        tagsLayout.addView(tagTextView);
                    }
                } else {
                    // INVISIBLE, unlike GONE, keeps the tag row's space in the layout when there
                    // are no tags.
                    tagsLayout.setVisibility(View.INVISIBLE);
                }

                // This listener is set only for non-style-2 feeds and captures the current feed.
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

    /**
     * The holder's listener implements this to receive taps on tag chips; other listener types
     * ignore chip taps.
     */
    public interface TagClickListener extends Marker {
        void onTagClick(Tag tag);
    }
}
