/*
 * Shows one home feed tile: a background image, a title, and a tag icon that is visible only for
 * category 7. Tapping the tile opens the feed and records a click event. The constructor inflates
 * view_home_item and binds the views before setContent can be used; a null feed leaves the tile
 * unchanged.
 */
package com.telvenor.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.R;
import com.telvenor.entity.DataFeed;
import com.telvenor.util.EventTracker;
import com.telvenor.util.FeedHelper;
import com.telvenor.util.ImageLoader;

public class HomeItemView extends FrameLayout {
    private Context context;
    @BindView(R.id.img_bg)
    ImageView bgImageView;
    @BindView(R.id.img_tag)
    ImageView tagImageView;
    @BindView(R.id.text_title)
    TextView titleTextView;
    @BindView(R.id.frame_item)
    FrameLayout parentFrameLayout;
    public HomeItemView(Context context) {
        this(context, null);
    }

    public HomeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = FrameLayout.inflate(context, R.layout.view_home_item, this);
        ButterKnife.bind(this, view);
    }

    public void setContent(DataFeed feed) {
        if (feed != null) {
            ImageLoader.getInstance().loadImageAnimated(context, bgImageView, feed.getIcon(), true);
            // Every other category hides the tag explicitly, so a reused view does not keep a tag
            // from an earlier feed.
            if (feed.getCate() == 7) {
                tagImageView.setVisibility(VISIBLE);
            } else {
                tagImageView.setVisibility(GONE);
            }
            titleTextView.setText(feed.getTitle());
            parentFrameLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Casts the context to Activity, so the view must be built from an Activity;
                    // the feed opens with request code 0.
                    FeedHelper.openFeed((Activity) context, feed, 0);
                    EventTracker.clickHomeItem(context, feed.getServerId(), ""+feed.getCate());
                }
            });
        }
    }

}
