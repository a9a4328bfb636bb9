/*
 * Draws one home feed item whose layout depends on the feed's category number. bind first hides
 * every optional section, then a switch on getCate() reveals the description, price, tags or
 * bottom bar that category uses. Taps on the row, the cart button and tag labels go to the shared
 * listener only if it implements the matching callback interface. updateCartButton must run after
 * bind, because bind hides the cart button and mark and installs its own cart click handler.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.entity.DataFeed;
import com.telvenor.entity.Tag;
import com.telvenor.storage.ConfigStore;
import com.telvenor.ui.Marker;
import com.telvenor.util.DensityUtils;
import com.telvenor.util.ImageLoader;
import com.telvenor.widget.FlowLayout;
import com.telvenor.view.TagsLinearLayout;

import java.util.List;

/**
 * 首页列表------ViewHolder
 */
public class DataFeedViewHolder extends BaseViewHolder<DataFeed> {
    @BindView(R.id.img_pic)
    ImageView picImageView;
    @BindView(R.id.text_title)
    TextView titleTextView;
    @BindView(R.id.text_desc)
    TextView descTextView;
    @BindView(R.id.linear_price)
    LinearLayout priceLinearLayout;
    @BindView(R.id.linear_tags)
    TagsLinearLayout tagsLinearLayout;
    @BindView(R.id.text_price)
    TextView priceTextView;
    @BindView(R.id.view_line)
    View lineView;
    @BindView(R.id.text_read_count)
    TextView readTextView;
    @BindView(R.id.btn_add_cart)
    ImageButton addCartButton;
    @BindView(R.id.linear_bottom)
    LinearLayout bottomLinearLayout;
    @BindView(R.id.img_tag)
    ImageView tagImageView;
    @BindView(R.id.flow_tags)
    FlowLayout tagsLayout;
    @BindView(R.id.text_goods_quality)
    TextView goodsQualityTextView;
    @BindView(R.id.img_mark)
    ImageView markImageView;
    /**
     * Width limit handed to TagsLinearLayout.setTags; it is computed once per holder.
     */
    private int maxTagWidth;
    /**
     * Kept so bind can attach the whole-row click listener.
     */
    View rootView;

    public DataFeedViewHolder(Context context, View rootView, Marker listener) {
        super(context, rootView, listener);
        // Screen width minus what DensityUtils returns for 150 dp. For example, a 1080 px screen
        // where that returns 450 leaves 630 px for tags.
        maxTagWidth = ConfigStore.getInstance().getScreenWidth() - DensityUtils.dpToPx(context, 150.0F);
        this.rootView = rootView;
    }

    public void updateCartButton(final DataFeed dataFeed) {
        // Only categories 11 and 13 are touched; for any other category the cart button keeps
        // whatever bind left.
        if (dataFeed.getCate() == 11 || dataFeed.getCate() == 13) {
            if (!TextUtils.isEmpty(dataFeed.getGoodQuality())) {
                addCartButton.setVisibility(View.VISIBLE);
                markImageView.setVisibility(View.VISIBLE);
                addCartButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null && (listener instanceof OnAddCartListener)) {
                            // The cart receives a new feed built from the goods quality id with
                            // category 6, not the tapped feed itself.
                            DataFeed goodsFeed = new DataFeed();
                            goodsFeed.setServerId(dataFeed.getGoodQuality());
                            goodsFeed.setCate(6);
                            ((OnAddCartListener) listener).onAddCart(goodsFeed);
                        }
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the button's space, so the row layout does not
                // shift.
                addCartButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setCartVisible(boolean isVisible) {
        if (isVisible) {
            addCartButton.setVisibility(View.VISIBLE);
        } else {
            addCartButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills the flow layout with at most two tappable tag labels. For null or empty tags it hides
     * the tag icon and flow layout but keeps their space.
     */
    public void bindTags(final DataFeed dataFeed) {
        if (dataFeed.getTags() != null && dataFeed.getTags().size() > 0) {
            tagImageView.setVisibility(View.VISIBLE);
            tagsLayout.setVisibility(View.VISIBLE);
            // Cleared first so that binding again does not append to labels left from an earlier
            // feed.
            tagsLayout.removeAllViews();
            // Caps the label count at two: five tags give two labels, one tag gives one.
            int count = dataFeed.getTags().size() > 2 ? 2 : dataFeed.getTags().size();
            for (int i = 0; i < count; i++) {
                final Tag tag = dataFeed.getTags().get(i);
                TextView tagTextView = new TextView(context);
                tagTextView.setText(tag.getTagTitle());
                tagTextView.setTextColor(ContextCompat.getColor(context, R.color.green_main));
                tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tagTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tag taps are sent through HomeArticleViewHolder.TagClickListener, not
                        // through an interface of this class.
                        if (listener != null && (listener instanceof HomeArticleViewHolder.TagClickListener)) {
                            ((HomeArticleViewHolder.TagClickListener) listener).onTagClick(tag);
                        }
                    }
                });
                tagsLayout.addView(tagTextView);
            }
        } else {
            tagImageView.setVisibility(View.INVISIBLE);
            tagsLayout.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void bind(final DataFeed dataFeed) {
        ImageLoader.getInstance().loadImageAnimated(context, picImageView, dataFeed.getIcon(), true);
        titleTextView.setText(dataFeed.getTitle());
        titleTextView.setMaxLines(1);
        // Resets every optional section to GONE and restores the title and description line
        // counts. Without this, a holder bound again would keep what an earlier category showed.
        descTextView.setVisibility(View.GONE);
        descTextView.setLines(2);
        priceLinearLayout.setVisibility(View.GONE);
        tagsLinearLayout.setVisibility(View.GONE);
        bottomLinearLayout.setVisibility(View.GONE);
        goodsQualityTextView.setVisibility(View.GONE);
        addCartButton.setVisibility(View.GONE);
        markImageView.setVisibility(View.GONE);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && (listener instanceof OnFeedClickListener)) {
                    ((OnFeedClickListener) listener).onFeedClick(dataFeed);
                }
            }
        });
        // This default handler adds the tapped feed itself; updateCartButton may replace it for
        // categories 11 and 13.
        addCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && listener instanceof OnAddCartListener) {
                    ((OnAddCartListener) listener).onAddCart(dataFeed);
                }
            }
        });
        // Categories not listed show only the picture and title.
        switch (dataFeed.getCate()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                descTextView.setVisibility(View.VISIBLE);
                descTextView.setText(dataFeed.getDescription());
                break;
            // Category 6 shows tags, price and the cart button, the only case where bind makes the
            // button visible.
            case 6:
                tagsLinearLayout.setVisibility(View.VISIBLE);
                setTags(dataFeed.getTags());
                priceLinearLayout.setVisibility(View.VISIBLE);
                priceTextView.setText(dataFeed.getPrice());
                addCartButton.setVisibility(View.VISIBLE);
                break;
            // Category 9 allows a two-line title and shows the bottom bar with flow tags and the
            // count as text.
            case 9:
                titleTextView.setMaxLines(2);
                bottomLinearLayout.setVisibility(View.VISIBLE);
                bindTags(dataFeed);
                readTextView.setText(dataFeed.getCount() + "");
                break;
            // Category 12 shows a one-line description and then runs the 11 and 13 branch. For 11
            // and 13 on their own, the description text is set but the view stays GONE.
            case 12:
                descTextView.setLines(1);
                descTextView.setVisibility(View.VISIBLE);
                // falls through to show the tags and description
            case 11:
            case 13:
                tagsLinearLayout.setVisibility(View.VISIBLE);
                setTags(dataFeed.getTags());
                descTextView.setText(dataFeed.getDescription());
                break;

        }
    }

    /**
     * Takes a View visibility constant such as View.GONE directly.
     */
    public void setLineVisible(int visible) {
        lineView.setVisibility(visible);
    }

    public void setTags(List<Tag> tags) {
        // Always clears first, so null or empty tags leave the strip empty instead of holding old
        // tags.
        tagsLinearLayout.removeAllViews();
        if (tags != null && tags.size() > 0) {
            tagsLinearLayout.setTags(tags, maxTagWidth);
        }
    }

    public interface OnFeedClickListener extends Marker {
        void onFeedClick(DataFeed dataFeed);
    }

    public interface OnAddCartListener extends Marker {
        void onAddCart(DataFeed dataFeed);
    }
}
