/*
 * Wraps Glide image requests behind a lazily created single instance, with each method building
 * one request for a URL, a resource id or a caller-supplied target. Each request uses a fixed mix
 * of placeholder, error image, cross-fade, full disk caching and bitmap transformations such as
 * blur, circle crop or rounded corners. Every load method first asks isActivityAlive and silently
 * drops the request when the context is a finishing activity. The shared placeholder resource is a
 * static field assigned in the private constructor, so it holds its value only after getInstance
 * has run once. Cache clearing and pausing or resuming requests pass straight through to Glide for
 * the given context.
 */
package com.telvenor.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvenor.R;
import com.telvenor.widget.BlurTransformation;
import com.telvenor.widget.CircleCropTransformation;
import com.telvenor.widget.RoundedCornersTransformation2;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Glide工具类，提供单例模式的加载实现
 *
 */
public class ImageLoader {

  /**
   * Created on the first getInstance call and reused afterwards.
   */
  private static ImageLoader instance = null;
  /**
   * Drawable used both as the placeholder while loading and as the error image; it is static but
   * set in the constructor, so it stays 0 until getInstance has been called.
   */
  private static int placeholderRes;

  /**
   * 单例模式
   */
  private ImageLoader() {
    placeholderRes = R.color.gray_E5;
  }

  public static ImageLoader getInstance() {
    // The unlocked first check keeps the common case, an existing instance, free of
    // synchronization.
    if (instance == null) {
      synchronized (ImageLoader.class) {
        // The second check inside the lock stops a thread that waited on the lock from building
        // another instance after the first one finished.
        if (instance == null) {
          instance = new ImageLoader();
        }
      }
    }
    return instance;
  }

  /**
   * 检查Activity或Fragment是否存活 防止ActivityDestory/FragmentDestory之后未处理完队列的图片请求导致的内存泄露
   */
  public boolean isActivityAlive(Context context) {
    // check fragment
    if (context instanceof FragmentActivity && ((FragmentActivity) context).isFinishing()) {
      return false;
    }
    // check activity
    if (context instanceof Activity && ((Activity) context).isFinishing()) {
      return false;
    }
    // Any context that is not an Activity, such as an application context, counts as alive, so
    // requests for it are never dropped here.
    return true;
  }

  /**
   * 清除磁盘缓存
   */
  public void clearDiskCache(final Context context) {
    // Glide's disk cache must be cleared off the main thread, so the work runs on a new thread and
    // this method returns before clearing ends.
    new Thread(new Runnable() {
      @Override
      public void run() {
        Glide.get(context).clearDiskCache();
      }
    }).start();
  }

  /**
   * 清除内存缓存
   */
  public void clearMemory(Context context) {
    // Unlike clearDiskCache, this runs on the calling thread; Glide expects memory clearing on the
    // main thread.
    Glide.get(context).clearMemory();
  }

  /**
   * 加载位图资源
   *
   * @param context
   * @param imgUrl
   * @param target
   */
  public void loadBitmap(final Context context, final String imgUrl,
      final com.bumptech.glide.request.target.SimpleTarget<Bitmap> target) {
    // A dropped request gives no callback, so the target is never notified when the context is
    // finishing.
    if (!isActivityAlive(context)) {
      return;
    }
    // asBitmap decodes the result as a Bitmap for the SimpleTarget; DiskCacheStrategy.ALL keeps
    // both the source data and the decoded, resized result on disk.
    Glide.with(context) // Context context
        .load(imgUrl).asBitmap() // string imgurl
        .priority(Priority.NORMAL).diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(target);
  }

  /**
   * 模糊后裁剪为圆形
   *
   * @param context
   * @param targetView
   * @param imgUrl
   */
  public void loadCircleImage(Context context, ImageView targetView, String imgUrl) {
    if (!isActivityAlive(context)) {
      return;
    }
    // Transformations run in the order given: the image is blurred first, and the blurred bitmap
    // is then cropped to a circle; crossFade animates from the placeholder to the result.
    Glide.with(context) // Context context
        .load(imgUrl) // string imgurl
        .error(placeholderRes).placeholder(placeholderRes).crossFade().priority(Priority.NORMAL)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .bitmapTransform(new BlurTransformation(context),
            new CircleCropTransformation(context)).into(
        targetView);
  }

  /**
   * 模糊 圆角矩形
   *
   * @param context
   * @param targetView
   * @param imgUrl
   */
  public void loadRoundedImage(Context context, ImageView targetView, String imgUrl) {
    if (!isActivityAlive(context)) {
      return;
    }
    // Uses the same blur-first chain as loadCircleImage, but the second step rounds the corners
    // with a radius of 20.0F instead of cropping to a circle.
    Glide.with(context).load(imgUrl).error(placeholderRes).placeholder(placeholderRes).crossFade().priority(Priority.NORMAL)
        .diskCacheStrategy(DiskCacheStrategy.ALL).bitmapTransform(new BlurTransformation(context),
        new RoundedCornersTransformation2(context, 20.0F)).into(targetView);
  }

  /**
   * 加载模糊资源图片
   */
  public void loadCircleRes(Context context, ImageView targetView, Integer res) {
    if (!isActivityAlive(context)) {
      return;
    }
    // Only the blur transformation is applied, so the resource image keeps its rectangular shape.
    Glide.with(context) // Context context
        .load(res)
        .error(placeholderRes).placeholder(placeholderRes).crossFade().priority(Priority.NORMAL)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .bitmapTransform(new BlurTransformation(context))
        .into(targetView);
  }

  /**
   * 加载模糊网络图片
   */
  public void loadPlainImage(Context context, ImageView targetView, String url) {
    if (!isActivityAlive(context)) {
      return;
    }
    // Uses the same blur-only chain as loadCircleRes, but for a URL string.
    Glide.with(context) // Context context
        .load(url)
        .error(placeholderRes).placeholder(placeholderRes).crossFade().priority(Priority.NORMAL)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .bitmapTransform(new BlurTransformation(context))
        .into(targetView);
  }

  /**
   * 加载圆形资源图片
   */
  public void loadCircleResFast(Context context, ImageView targetView, int resId) {
    if (!isActivityAlive(context)) {
      return;
    }
    // No placeholder is set, so the view keeps its current content until the circle-cropped image
    // arrives; the placeholder colour shows only on error.
    Glide.with(context) // Context context
        .load(resId)
        .error(placeholderRes).crossFade().priority(Priority.NORMAL)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .bitmapTransform(new CircleCropTransformation(context)).into(targetView);
  }

  /**
   * 加载圆形url图片
   */
  public void loadCircleUrlFast(Context context, ImageView targetView, String url) {
    if (!isActivityAlive(context)) {
      return;
    }
    // URL counterpart of loadCircleResFast, with the same error-only fallback and circle crop.
    Glide.with(context) // Context context
        .load(url)
        .error(placeholderRes).crossFade().priority(Priority.NORMAL)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .bitmapTransform(new CircleCropTransformation(context)).into(targetView);
  }

  /**
   * 加载圆角矩形资源图
   */
  public void loadRoundedRes(Context context, ImageView targetView, int res) {
    if (!isActivityAlive(context)) {
      return;
    }
    // Rounds all four corners with ImageConstants.CORNER_RADIUS (20) and a margin of 0; unlike
    // loadRoundedImage, no blur is applied.
    Glide.with(context) // Context context
        .load(res)
        .error(placeholderRes).placeholder(placeholderRes).crossFade().priority(Priority.NORMAL)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .bitmapTransform(
            new RoundedCornersTransformation(context,
                ImageConstants.CORNER_RADIUS, 0)).into(targetView);
  }

  /**
   * 加载圆角矩形网络图
   */
  public void loadRoundedUrl(Context context, ImageView targetView, String url) {
    if (!isActivityAlive(context)) {
      return;
    }
    // Uses the same rounded-corner chain as loadRoundedRes, but for a URL.
    Glide.with(context) // Context context
        .load(url) // string imgurl
        .error(placeholderRes).placeholder(placeholderRes).crossFade().priority(Priority.NORMAL)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .bitmapTransform(
            new RoundedCornersTransformation(context, ImageConstants.CORNER_RADIUS, 0))
        .into(targetView);
  }

  /**
   * Rounds only the top two corners with the caller's radius and leaves the bottom corners square;
   * there is an error image but no placeholder.
   */
  public void loadTopRoundedImage(Context context, ImageView targetView, String imgUrl, int radius) {
    if (!isActivityAlive(context)) {
      return;
    }
    Glide.with(context) // Context context
        .load(imgUrl) // string imgurl
        .error(placeholderRes).crossFade().priority(Priority.NORMAL).diskCacheStrategy(DiskCacheStrategy.ALL)
        .bitmapTransform(
            new RoundedCornersTransformation(context, radius, 0,
                RoundedCornersTransformation.CornerType.TOP)).into(
        targetView);
  }

  /**
   * 加载图片
   *
   * @param context
   * @param imageView：显示区
   * @param imgUrl：路径
   */
  public void loadBitmapImage(Context context, ImageView imageView, String imgUrl) {
    if (!isActivityAlive(context)) {
      return;
    }
    // asGif asks Glide to decode the data as an animated GIF rather than as a still bitmap.
    Glide.with(context) // Context context
        .load(imgUrl) // string imgurl
        .asGif().crossFade().priority(Priority.NORMAL).diskCacheStrategy(DiskCacheStrategy.ALL)
        .error(placeholderRes).placeholder(placeholderRes).into(imageView);
  }

  // ------------------------ 加载图片方法------------------------------
  public void loadBitmapThumbnail(Context context, ImageView targetView, String imgUrl) {
    if (!isActivityAlive(context)) {
      return;
    }
    // Works like loadBitmapImage, plus a thumbnail request at half the target size: for a 400 by
    // 300 view, Glide also loads a 200 by 150 version and shows it if it arrives before the full
    // image.
    Glide.with(context) // Context context
        .load(imgUrl) // string imgurl
        .asGif().crossFade().priority(Priority.NORMAL).diskCacheStrategy(DiskCacheStrategy.ALL)
        .error(placeholderRes).placeholder(placeholderRes)
        .thumbnail(ImageConstants.THUMBNAIL_SCALE).into(targetView);
  }

  public void loadImageAnimated(Context context, ImageView targetView, String imgUrl,
      boolean fading) {
    if (!isActivityAlive(context)) {
      return;
    }
    // With fading, the request gets cross-fade, normal priority and full disk caching; without it,
    // none of these are set, so Glide's own defaults apply.
    if (fading) {
      Glide.with(context) // Context context
          .load(imgUrl) // string imgurl
          .error(placeholderRes).placeholder(placeholderRes).crossFade().priority(Priority.NORMAL)
          .diskCacheStrategy(DiskCacheStrategy.ALL)
          .into(targetView);
    } else {
      Glide.with(context) // Context context
          .load(imgUrl)
          .error(placeholderRes).placeholder(placeholderRes)
          .into(targetView);
    }
  }

  /**
   * 加载图片到指定目标
   *
   * @param context
   * @param imgUrl
   */
  public void loadIntoTarget(Context context, String imgUrl, com.bumptech.glide.request.target.GlideDrawableImageViewTarget target) {
    if (!isActivityAlive(context)) {
      return;
    }
    // No placeholder or error image is set, so only what the target itself does on start and on
    // failure is shown.
    Glide.with(context) // Context context
        .load(imgUrl) // string imgurl
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(target);
  }

  public void loadResizedImage(Context context, ImageView targetView, String imgUrl, int width,
      int height) {
    if (!isActivityAlive(context)) {
      return;
    }
    // override requests the image at width by height pixels instead of the view's measured size,
    // for example 200 by 100 whatever size the view has.
    Glide.with(context) // Context context
        .load(imgUrl) // string imgurl
        .error(placeholderRes).placeholder(placeholderRes).crossFade().priority(Priority.NORMAL)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .override(width, height).into(targetView);
  }

  /**
   * 缩略图模式
   *
   * @param context
   * @param targetView
   * @param imgUrl
   */
  public void loadThumbnailImage(Context context, ImageView targetView, String imgUrl) {
    if (!isActivityAlive(context)) {
      return;
    }
    // Uses the same half-size thumbnail as loadBitmapThumbnail, but decodes an ordinary image
    // rather than a GIF.
    Glide.with(context) // Context context
        .load(imgUrl) // string imgurl
        .error(placeholderRes).placeholder(placeholderRes).crossFade().priority(Priority.NORMAL)
        .diskCacheStrategy(DiskCacheStrategy.ALL).thumbnail(ImageConstants.THUMBNAIL_SCALE)
        .into(targetView);
  }

  /**
   * 暂停图片加载请求
   *
   * @param context
   */
  public void pauseRequests(Context context) {
    // Pauses only the requests of the RequestManager for this context; they stay paused until
    // resumeRequests is called with the same context.
    Glide.with(context).pauseRequests();
  }

  /**
   * 恢复图片加载请求
   *
   * @param context
   */
  public void resumeRequests(Context context) {
    Glide.with(context).resumeRequests();
  }

  /**
   * 常量池
   */
  static class ImageConstants {

    /**
     * Passed as the corner radius in loadRoundedRes and loadRoundedUrl.
     */
    public static final int CORNER_RADIUS = 20; // 圆角半径
    public static final int BLUR_RADIUS = 20; // 模糊程度
    /**
     * Multiplier for thumbnail requests: 0.5 halves each side of the target size.
     */
    public static final float THUMBNAIL_SCALE = 0.5F; // 缩小比例
  }

}
