/*
 * Shows a swipeable full-screen gallery of images passed in by the launching screen. start packs
 * the image list and a starting index into the Intent. initData reads them back and replaces a
 * missing list with an empty one, so the pager's count is never taken from null. setupViews then
 * builds a pager whose pages are zoomable PhotoView instances, jumps to the start index and ties
 * the dot indicator to the pager. setupViews reads imgs and position, so initData must have run
 * before it.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.bm.library.PhotoView;
import com.telvenor.R;
import com.telvenor.util.ImageLoader;
import com.telvenor.widget.CircleIndicator;
import com.telvenor.widget.HFTitleBar;

import java.util.ArrayList;

public class PhotoViewActivity extends BaseActivity {

    public static final String EXTRA_IMGS = "imgs";
    public static final String EXTRA_POSITION = "position";
    @BindView(R.id.title_bar)
    HFTitleBar titleBar;
    @BindView(R.id.view_pager)
    ViewPager imgViewPager;
    @BindView(R.id.indicator_img)
    CircleIndicator indicator;
    private ArrayList<String> imgs;
    private int position;

    /**
     * Each list entry is later passed as-is to ImageLoader to fill one page, and position is the
     * index of the first page shown.
     */
    public static void start(Context context, ArrayList<String> imgs, int position) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putStringArrayListExtra(EXTRA_IMGS, imgs);
        intent.putExtra(EXTRA_POSITION, position);
        context.startActivity(intent);
    }

    @Override
    protected void inflateLayout() {
        setContentView(R.layout.activity_photo_view);
    }

    @Override
    public void initData() {
        imgs = getIntent().getStringArrayListExtra(EXTRA_IMGS);
        if (imgs == null) {
            imgs = new ArrayList<>();
        }
        // Defaults to 0, the first page, when the caller passed no index.
        this.position = getIntent().getIntExtra(EXTRA_POSITION, 0);
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void setupViews() {
        setTranslucentForImageView(titleBar);
        // Sets the gap between neighbouring pages while swiping. It is read from a dimension
        // resource and truncated to whole pixels.
        imgViewPager.setPageMargin((int) getResources().getDimension(R.dimen.dimen_20));
        imgViewPager.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return imgs.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new view is built for each page the pager asks for, and enable() is called on
                // it before the image is loaded into it.
                PhotoView photoView = new PhotoView(PhotoViewActivity.this);
                photoView.enable();
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader.getInstance()
                        .loadImageAnimated(context, photoView, imgs.get(position), false);
                container.addView(photoView);
                return photoView;
            }
        });
        // The pager jumps only when the requested index is inside the list. For example, with 3
        // images a position of 5 leaves the pager on its first page.
        if (position < imgs.size()) {
            imgViewPager.setCurrentItem(position);
        }
        indicator.setViewPager(imgViewPager);
    }

    @Override
    public boolean isSwipeEnabled() {
        // Returns false, unlike the other screens in this package, which return true.
        return false;
    }

    @Override
    public void setListeners() {
        titleBar.setOnLeftClickListener(this);
        // All three callbacks are empty, so the page position is tracked only by the pager and the
        // indicator.
        imgViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }
        });
    }

}
