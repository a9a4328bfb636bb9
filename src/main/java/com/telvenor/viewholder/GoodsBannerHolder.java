/*
 * Renders one GoodsBanner page of a ConvenientBanner carousel: initView finds the image view, and
 * updateUI loads the icon with animation, then on click copies the banner's category, server id
 * and icon into a new DataFeed and opens it.
 */
package com.telvenor.viewholder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.telvenor.R;
import com.telvenor.entity.DataFeed;
import com.telvenor.entity.goods.GoodsBanner;
import com.telvenor.util.FeedHelper;
import com.telvenor.util.ImageLoader;

public class GoodsBannerHolder extends com.bigkoo.convenientbanner.holder.Holder<GoodsBanner> {

    private Context context;

    private ImageView imageView;

    public GoodsBannerHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    @Override
    protected void initView(View itemView) {
        imageView = (ImageView) itemView.findViewById(R.id.image);
    }

    @Override
    public void updateUI(final GoodsBanner data) {
        ImageLoader.getInstance().loadImageAnimated(context,imageView,data.getIcon(),true);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on banners with a null or empty server id are ignored.
                if(!TextUtils.isEmpty(data.getServerId())){
                    DataFeed feed = new DataFeed();
                    feed.setCate(data.getCate());
                    feed.setServerId(data.getServerId());
                    feed.setIcon(data.getIcon());
                    // Needs an Activity context, because the cast fails for any other Context.
                    FeedHelper.openFeed((Activity) context,feed,1000);
                }
            }
        });
    }
}
