/*
 * Renders a ConvenientBanner page whose data is just an image URL: initView finds the image view,
 * and updateUI loads the URL into it with animation, with no click handling.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.telvenor.R;
import com.telvenor.util.ImageLoader;

public class StringBannerHolder extends com.bigkoo.convenientbanner.holder.Holder<String> {
    private Context context;

    private ImageView imageView;

    public StringBannerHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    @Override
    protected void initView(View itemView) {
        imageView = (ImageView) itemView.findViewById(R.id.image);
    }

    @Override
    public void updateUI(String url) {

        ImageLoader.getInstance().loadImageAnimated(context, imageView, url, true);
    }
}
