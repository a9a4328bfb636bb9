/*
 * Shows a swipeable, zoomable set of images whose URLs arrive as a string array in the launching
 * intent, opening on a requested page. The inner pager adapter builds each page, and its holder
 * loads the image asynchronously through the shared image loader. The holder shows a progress bar
 * while loading and a placeholder drawable on failure or when the bitmap is null. Tapping an image
 * calls finish, which returns the shown page under the same position key used to open the screen,
 * so start and the caller's result handling form a round trip. A dot indicator appears only when
 * there are at least two images.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.util.ImageOptions2;
import com.telvenor.view.CirclePageIndicator;
import com.telvenor.widget.FixViewPager;
import com.telvenor.widget.photoview.PhotoView;
import com.telvenor.widget.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShowBigImageActivity extends BaseActivity {

    /**
     * Used both as the incoming start index and as the outgoing index in the result intent.
     */
    public static final String EXTRA_POSITION = "position";

    /**
     * Private, so callers can pass the URL array only through start.
     */
    private static final String EXTRA_IMAGES = "images";

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    private FixViewPager viewPager;

    private CirclePageIndicator indicator;

    private String[] images;

    /**
     * Start page from the intent, 0 when absent; after setup, the pager's current item is what
     * finish reports instead.
     */
    private int position;

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setFinishScrollLeft(false);
        setContentView(R.layout.activity_show_big_image);
        // Must run after setContentView, since it looks up views from that layout.
        noteFragmentStateNotSaved();
    }

    private void noteFragmentStateNotSaved() {
        viewPager = (FixViewPager) findViewById(R.id.view_pager_img);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator_pager);
        Intent intent = getIntent();
        images = intent.getStringArrayExtra(EXTRA_IMAGES);
        position = intent.getIntExtra(EXTRA_POSITION, 0);
        // With a null or empty array no adapter is set and the indicator is hidden, so the pager
        // shows nothing.
        if (images != null && images.length > 0) {
            ImagePagerAdapter adapter = new ImagePagerAdapter(this, images);
            viewPager.setAdapter(adapter);
            if (images.length > 1) {
                indicator.setVisibility(View.VISIBLE);
                indicator.setStrokeColor(Color.WHITE);
                indicator.setFillColor(0xff46b311);
                // The radius is 4 dp converted to pixels, e.g. a density of 3.0 gives 12 px.
                float density = getResources().getDisplayMetrics().density;
                indicator.setRadius(4 * density);
                indicator.setViewPager(viewPager);
            } else {
                indicator.setVisibility(View.GONE);
            }
            // An index at or past the end is ignored and the pager stays on page 0, e.g. position
            // 5 with 3 images.
            if (position < images.length) {
                viewPager.setCurrentItem(position);
            }
        } else {
            indicator.setVisibility(View.GONE);
        }
    }

    /**
     * Each page object is the inflated layout itself, which is why isViewFromObject compares by
     * identity and destroyItem casts the object back to a View.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        /**
         * Shared by all holders; each loadImage call overwrites it with the params of the photo
         * view it is sizing.
         */
        private ViewGroup.LayoutParams layoutParams;

        private Context context;

        private String[] images;

        public ImagePagerAdapter(Context context, String[] images) {
            super();
            this.images = images;
            this.context = context;
        }

        @Override
        public int getCount() {
            if (images == null || images.length <= 0) return 0;
            return images.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated with no parent so that addView below can attach it to the pager.
            View imageLayout = View.inflate(context, R.layout.photo_view, null);
            ImageHolder imageHolder = new ImageHolder(context, imageLayout);
            // The layout is loaded and attached only for an index inside the array.
            if (images != null && position < images.length) {
                imageHolder.loadImage(images[position]);
                container.addView(imageLayout);
            }
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Binds one page's photo view and progress bar; the bar starts hidden and the load
         * listener toggles it.
         */
        public class ImageHolder {

            public PhotoView photoView;

            public ProgressBar progressBar;

            public Context context;

            public ImageHolder(Context context, View imageLayout) {
                this.context = context;
                photoView = (PhotoView) imageLayout.findViewById(R.id.img_photo);
                progressBar = (ProgressBar) imageLayout.findViewById(R.id.progress_bar);
                progressBar.setVisibility(View.GONE);
            }

            public void loadImage(String url) {
                // Forces the photo view to fill its page before the image arrives.
                layoutParams = photoView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                photoView.setLayoutParams(layoutParams);
                // The load is not bound to a view, so the listener's callbacks put the bitmap or
                // the placeholder on the photo view themselves.
                imageLoader.loadImage(url, ImageOptions2.getInstance().getOptions(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }

                    @Override
                    public void onLoadingStarted(String s, View view) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        progressBar.setVisibility(View.GONE);
                        photoView.setImageResource(R.drawable.pic_empty);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        progressBar.setVisibility(View.GONE);
                        // A completed load with no bitmap gets the same placeholder as a failed
                        // load.
                        if (bitmap != null) {
                            photoView.setImageBitmap(bitmap);
                        } else {
                            photoView.setImageResource(R.drawable.pic_empty);
                        }
                    }
                });

                // Any tap closes the screen through the overridden finish, so the current page is
                // reported back.
                photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

                    @Override
                    public void onViewTap(View view, float x, float y) {
                        finish();
                    }
                });
            }

        }
    }

    /**
     * Puts the current pager index into the result before finishing, so each call of finish
     * returns RESULT_OK with a position.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_POSITION, viewPager.getCurrentItem());
        setResult(RESULT_OK, intent);
        super.finish();
        // Resets the pending transition, then sets the stay and zoom-out exit animations.
        overridePendingTransition(0, 0);
        overridePendingTransition(R.anim.base_stay_orig, R.anim.picture_zoom_small_out);
    }

    /**
     * Opens this screen for a result; the caller gets the last viewed index under EXTRA_POSITION
     * in onActivityResult with the given request code.
     */
    public static void start(FragmentActivity activity, String[] images, int position, int code) {
        Intent intent = new Intent(activity, ShowBigImageActivity.class);
        intent.putExtra(EXTRA_IMAGES, images);
        intent.putExtra(EXTRA_POSITION, position);
        activity.startActivityForResult(intent, code);
    }
}
