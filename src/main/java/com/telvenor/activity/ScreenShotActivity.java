/*
 * Shows a saved screenshot and lets the user share it, with a bottom banner image appended, to one
 * of four targets, or close the screen. start passes the file path as an extra, initData reads it
 * into imgPath, and loadData displays the file and composes the share bitmap into shareContent.
 * onClick reads that shared state, so sharing works only after loadData has stored a composed
 * image. onNewIntent replaces imgPath and reruns loadData for a new screenshot.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.telvenor.R;
import com.telvenor.fragment.ShareDialogFragment;
import com.telvenor.util.ImageLoader;
import com.telvenor.util.ImageUtils2;
import com.telvenor.util.EventTracker;
import com.telvenor.util.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 截屏图片分享界面
 */
public class ScreenShotActivity extends BaseActivity {

    /**
     * Intent extra key under which start stores the screenshot file path, and under which initData
     * and onNewIntent read it back.
     */
    public static final String EXTRA_IMG_PATH = "img_path";

    @BindView(R.id.frame_title)
    FrameLayout titleFrameLayout;
    @BindView(R.id.img_bg)
    ImageView bgImageView;
    @BindView(R.id.btn_close)
    ImageButton closeButton;
    @BindView(R.id.img_share)
    ImageView shareImageView;
    @BindView(R.id.linear_share_wx)
    LinearLayout wxShareLayout;
    @BindView(R.id.linear_share_wx_circle)
    LinearLayout wxCircleShareLayout;
    @BindView(R.id.linear_share_wb)
    LinearLayout weiboShareLayout;
    @BindView(R.id.linear_share_qzone)
    LinearLayout qzoneShareLayout;

    /**
     * Path of the screenshot file; both the displayed image and the composed share bitmap are
     * decoded from it.
     */
    String imgPath;
    ShareHelper shareHelper2;
    /**
     * Holds the composed share bitmap. It is null until loadData runs.
     */
    ShareDialogFragment.ShareParams shareContent;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity Context, such as an application or service
     * context, start this screen.
     */
    public static void start(Context activity, String imgPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(activity, ScreenShotActivity.class);
        intent.putExtra(EXTRA_IMG_PATH, imgPath);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public void initData() {
        imgPath = getIntent().getStringExtra(EXTRA_IMG_PATH);
    }


    @Override
    public void loadData() {
        // Glide shows the file in shareImageView. The delayed task below loads it a second time
        // 1500 ms later, but only if the view still has no drawable.
        ImageLoader.getInstance().loadIntoTarget(context, imgPath, new GlideDrawableImageViewTarget(shareImageView));
        // 图片未显示时再加载一次
        shareImageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (shareImageView.getDrawable() == null) {
                    ImageLoader.getInstance().loadIntoTarget(context, imgPath, new GlideDrawableImageViewTarget(shareImageView));
                }
            }
        }, 1500);
        // A new helper and ShareParams are created on each call, so a rerun from onNewIntent
        // discards the previous share image.
        shareHelper2 = new ShareHelper(this);
        shareContent = new ShareDialogFragment.ShareParams();
        // The bitmap is composed synchronously on the calling thread and may be null, which the
        // delayed retry below covers.
        Bitmap shareImage = composeShareBitmap();
        shareContent.setImage(shareImage);
        // 截图未写完时再合成一次
        if (shareImage == null) {
            shareImageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Both conditions are checked again when the delayed task fires, so an image
                    // stored in the meantime is not replaced.
                    if (shareContent != null && shareContent.getImage() == null) {
                        shareContent.setImage(composeShareBitmap());
                    }
                }
            }, 1500);
        }
    }

    @Override
    protected void setupViews() {
        setTranslucentForImageView(titleFrameLayout);
    }


    @Override
    protected void inflateLayout() {
        setContentView(R.layout.activity_screen_shot);
    }


    @Override
    public void setListeners() {
        wxShareLayout.setOnClickListener(this);
        wxCircleShareLayout.setOnClickListener(this);
        weiboShareLayout.setOnClickListener(this);
        qzoneShareLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * 根据截图以及和合成bannerbitmap
     *
     * @return 合成的图片
     */
    public Bitmap composeShareBitmap() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel and no alpha, half of ARGB_8888. For example, a
        // 1080x1920 screenshot takes about 4.1 MB instead of 8.3 MB.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // decodeFile returns null when the path is null, missing or not decodable. In that case
        // no share image is composed and null is returned.
        Bitmap galleryPicBitmap = BitmapFactory.decodeFile(imgPath, options);
        if (galleryPicBitmap == null) {
            return null;
        }
        // The banner is decoded with the same options, so it is RGB_565 too, and
        // ImageUtils2.concatBitmaps joins it with the screenshot into the returned bitmap.
        Bitmap bannBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_share_bottom, options);
        Bitmap shareImageBitmap = ImageUtils2.concatBitmaps(context, galleryPicBitmap, bannBitmap);
        return shareImageBitmap;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // shareContent is set only at the end of loadData, so taps before that point do nothing,
        // and taps on the share rows while the share image is not yet composed do nothing.
        if (shareContent == null || (shareContent.getImage() == null && v.getId() != R.id.btn_close)) {
            return;
        }
        // Each share row sends the same image, title, text and url, and differs only in the
        // SHARE_MEDIA target and the label passed to EventTracker.
        int id = v.getId();
        if (id == R.id.linear_share_wx) {
            // Only the image is set on shareContent in this class, so title, text and url are
            // whatever a new ShareParams holds.
            shareHelper2.shareWebOrText(SHARE_MEDIA.WEIXIN, shareContent
                    .getImage(), shareContent.getTitle(), shareContent.getText
                    (), shareContent.getUrl());
            EventTracker.clickScreenShotShare(context, "微信好友");
        } else if (id == R.id.linear_share_wx_circle) {
            shareHelper2.shareWebOrText(SHARE_MEDIA.WEIXIN_CIRCLE, shareContent
                    .getImage(), shareContent.getTitle(), shareContent.getText(), shareContent
                    .getUrl
                            ());
            EventTracker.clickScreenShotShare(context, "朋友圈");
        } else if (id == R.id.linear_share_wb) {
            shareHelper2.shareWebOrText(SHARE_MEDIA.SINA, shareContent.getImage(), shareContent
                    .getTitle(), shareContent.getText(), shareContent.getUrl());
            EventTracker.clickScreenShotShare(context, "微博");
        } else if (id == R.id.linear_share_qzone) {
            shareHelper2.shareWebOrText(SHARE_MEDIA.QZONE, shareContent.getImage(), shareContent
                    .getTitle(), shareContent.getText(), shareContent.getUrl());
            EventTracker.clickScreenShotShare(context, "QQ空间");
        } else if (id == R.id.btn_close) {
            finish();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new path replaces the old one before loadData reruns, so both the displayed image
        // and the share bitmap come from the new file.
        imgPath = intent.getStringExtra(EXTRA_IMG_PATH);
        loadData();
    }


    @Override
    public boolean isSwipeEnabled() {
        // Returns false, so the base activity's swipe handling is off for this screen and it
        // closes through the close button's finish call.
        return false;
    }
}
