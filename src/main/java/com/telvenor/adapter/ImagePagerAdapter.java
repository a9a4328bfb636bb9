/*
 * Pages through an array of image URLs in a ViewPager, building one center-cropped ImageView per
 * page when the pager asks and removing it when the pager discards that page. Each page shows a
 * placeholder drawable first, then passes its URL to the app's ImageLoader. The object returned to
 * the pager is the ImageView itself, which is why isViewFromObject compares by identity.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvenor.R;
import com.telvenor.util.ImageLoader;

/**
 * The pictures of a commodity, one page each; a tap tells the listener all the URLs and the page.
 */
public class ImagePagerAdapter extends PagerAdapter {

    /**
     * Receives the whole URL array plus the tapped index, so a receiver can open a viewer at that
     * page.
     */
    public interface ImageClickListener {
        void onImageClick(String[] imgUrls, int position);
    }

    private final Context context;
    private final String[] imgUrls;
    private final ImageClickListener listener;

    public ImagePagerAdapter(Context context, String[] imgUrls, ImageClickListener listener) {
        this.context = context;
        this.imgUrls = imgUrls;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null array means zero pages.
        return imgUrls == null ? 0 : imgUrls.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The placeholder stays visible until the loader replaces it.
        imageView.setImageResource(R.drawable.store_goods_image);
        ImageLoader.getInstance().loadPlainImage(context, imageView, imgUrls[position]);
        // position is final, so each handler reports the page it was built for.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener may be null; taps are then ignored.
                if (listener != null) {
                    listener.onImageClick(imgUrls, position);
                }
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the ImageView returned by instantiateItem for this page.
        container.removeView((View) object);
    }
}
