/*
 * Full-screen overlay that enlarges a thumbnail ImageView into a zoomable PhotoView and shrinks it
 * back. showPhoto copies the thumbnail's drawable and on-screen position, fades the background in
 * and animates the photo out from that position; when the fade-in ends, the image at imageUrl is
 * loaded to replace the thumbnail drawable. A tap on the photo calls hidePhoto, which fades the
 * background out and animates back to the saved position before hiding the whole view. sourceInfo
 * and imageUrl are set only by showPhoto, so hidePhoto and the fade-in listener depend on
 * showPhoto having run first.
 */
package com.telvenor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.library.PhotoView;
import com.telvenor.R;
import com.telvenor.util.ImageLoader;

public class PhotoBrowseView extends FrameLayout {
    @BindView(R.id.photo_view)
    PhotoView photoView;

    @BindView(R.id.view_bg)
    View bgView;
    private Context context;

    /**
     * Created once and configured in initViews, then reused for every show and hide of bgView.
     */
    AlphaAnimation showAnimation = new AlphaAnimation(0, 1);
    AlphaAnimation hideAnimation = new AlphaAnimation(1, 0);

    /**
     * Thumbnail position captured in showPhoto; both the enter and the exit animation of photoView
     * use it.
     */
    com.bm.library.Info sourceInfo;
    String imageUrl;

    public PhotoBrowseView(Context context) {
        this(context, null);
    }

    public PhotoBrowseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with this as root attaches the layout to this FrameLayout; binding must come
        // before initViews, which uses the bound views.
        View view = inflate(context, R.layout.view_photo_browse, this);
        ButterKnife.bind(this, view);
        initViews();
    }


    public void hidePhoto() {
        bgView.startAnimation(hideAnimation);
        // The view is set GONE only in the completion callback, so the shrink animation stays
        // visible while it plays.
        photoView.animaTo(sourceInfo, new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        });
    }

    public void initViews() {
        photoView.enable();
        photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        showAnimation.setDuration(350);
        // fillAfter keeps the final alpha once each 350 ms animation ends instead of snapping
        // back.
        showAnimation.setFillAfter(true);
        hideAnimation.setDuration(350);
        hideAnimation.setFillAfter(true);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the fade-out the background is made INVISIBLE so it stops drawing until
                // the next showPhoto.
                bgView.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The full image is requested only after the fade-in ends, so the thumbnail
                // drawable is what the zoom animation shows.
                ImageLoader.getInstance().loadIntoTarget(context, imageUrl,
                        new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(photoView) {
                            @Override
                            public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                                          com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
                                // Setting the drawable directly on photoView puts the loaded image
                                // in place of the thumbnail.
                                photoView.setImageDrawable(resource);
                            }
                        });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        photoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePhoto();
            }
        });
    }

    public void showPhoto(ImageView sourceImagView, String imageUrl) {
        this.imageUrl = imageUrl;
        // The thumbnail's drawable is shown at once as a placeholder until the full image arrives.
        photoView.setImageDrawable(sourceImagView.getDrawable());
        // Captured before any animation and reused by hidePhoto to return to the same spot.
        sourceInfo = PhotoView.getImageViewInfo(sourceImagView);
        bgView.setVisibility(VISIBLE);
        bgView.startAnimation(showAnimation);
        // The overlay is made visible before animaFrom so the enlargement is seen from its first
        // frame.
        setVisibility(VISIBLE);
        photoView.animaFrom(sourceInfo);
    }
}
