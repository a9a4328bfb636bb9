/*
 * Renders one DataFeed page of a ConvenientBanner carousel: initView finds the image view, then
 * updateUI loads the feed icon with animation and sets a click handler that opens the feed and
 * logs the banner click.
 */
package com.telvenor.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.telvenor.R;
import com.telvenor.entity.DataFeed;
import com.telvenor.fragment.HomeFragment;
import com.telvenor.util.EventTracker;
import com.telvenor.util.FeedHelper;
import com.telvenor.util.ImageLoader;

public class FeedBannerHolder extends com.bigkoo.convenientbanner.holder.Holder<DataFeed> {

    private Context context;

    private ImageView imageView;

    public FeedBannerHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    @Override
    protected void initView(View itemView) {
        imageView = (ImageView) itemView.findViewById(R.id.image);
    }

    @Override
    public void updateUI(final DataFeed feed) {
        ImageLoader.getInstance().loadImageAnimated(context,imageView,feed.getIcon(),true);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The cast requires an Activity context; any other Context throws
                // ClassCastException when the banner is tapped.
                FeedHelper.openFeed((Activity) context,feed,HomeFragment.FEED_REQUEST_CODE);
                // The category is turned into a String by concatenating it with an empty string.
                EventTracker.clickHomeBanner(context, feed.getServerId(), feed.getCate() + "");
                if (feed.isSolarTerm()) {
                    EventTracker.clickSolarTerm(context);
                }
            }
        });
    }
}
