/*
 * An ImageView that shows an image named by a URL. Setting a URL first checks a drawable cache
 * reached through AnalyticsUtil. On a miss it shows a placeholder (the resource, drawable or
 * bitmap source set last) and starts an ImageLoadTask, whose callbacks install the result and
 * report to an optional LoadListener. A non-null loadTask marks a load in flight and blocks a
 * second load until a callback or cancelLoad clears it. While paused, only the cache is consulted,
 * and resuming starts the deferred load; only the URL is kept across saved instance state.
 */
package com.telvenor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.telvenor.R;
import com.telvenor.loader.ImageLoadTask;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.BitmapSampler;
import com.telvenor.util.DrawableFilter;
import com.telvenor.util.LogUtil;
import com.telvenor.util.StorageUtil;

public class AsyncImageView extends ImageView implements ImageLoadTask.ImageLoadCallback {

    private static final String TAG = LogUtil.makeLogTag(AsyncImageView.class);

    /**
     * The loaded image as received, before any grayscale filter. It is null whenever a placeholder
     * is showing, and applyPlaceholder draws only in that state.
     */
    public Drawable currentDrawable;
    /**
     * Null unless setInDensity or setDecodeOptions has been called; it is passed to each new
     * ImageLoadTask.
     */
    private BitmapFactory.Options decodeOptions;
    /**
     * The scale type from XML, reapplied to loaded images only when customScale is set; otherwise
     * CENTER_CROP is used.
     */
    private ScaleType scaleType;
    private String url;
    private boolean animateOnLoad;
    private boolean grayscale;
    private boolean keepRatio;


    /**
     * Selects which placeholder applyPlaceholder shows, and SOURCE_NONE shows none. Each source
     * setter overwrites the previous choice.
     */
    private int sourceType;
    private static final int SOURCE_NONE = -1;
    private static final int SOURCE_RESOURCE = 0;
    private static final int SOURCE_DRAWABLE = 1;
    private static final int SOURCE_BITMAP = 2;

    private boolean paused;
    private ImageLoadTask loadTask;
    private LoadListener loadListener;

    private int defaultResId;
    private Drawable sourceDrawable;
    private Bitmap sourceBitmap;

    private boolean customScale;

    public AsyncImageView(Context context) {
        this(context, null);
    }

    public AsyncImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AsyncImageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        resetState();
        // Read before setDrawableSource runs, because its placeholder call switches the scale type
        // to CENTER.
        this.scaleType = getScaleType();
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
                R.styleable.AsyncImageView, defStyle, 0);
        // Attribute 3 (default true) starts a rotate animation on the XML placeholder. The
        // animation runs until an image is installed, which clears it with setAnimation(null).
        animateOnLoad = typedArray.getBoolean(3, true);
        Drawable srcDrawable = typedArray.getDrawable(0);
        if (srcDrawable != null) {
            setDrawableSource(srcDrawable);
            if (animateOnLoad) {
                startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate));
            }
        }
        // Attribute 6 is an input density for decoding; the default of -1 leaves decodeOptions
        // null.
        int density = typedArray.getInt(6, -1);
        if (density != -1) {
            setInDensity(density);
        }
        customScale = typedArray.getBoolean(2, false);
        grayscale = typedArray.getBoolean(4, false);
        keepRatio = typedArray.getBoolean(5, false);
        // The URL is applied last so the scale, grayscale and ratio flags are already set when a
        // cached image is shown or a load starts.
        setUrl(typedArray.getString(1));
        typedArray.recycle();

    }

    public void setCustomScale(boolean customScale) {
        this.customScale = customScale;
    }

    private void resetState() {
        sourceType = SOURCE_NONE;
        paused = false;

    }

    public boolean isLoading() {
        return loadTask != null;
    }

    /**
     * True after a cache hit or a completed task. It is false while loading, after a failure, or
     * when no URL is set.
     */
    public boolean isLoaded() {
        return loadTask == null && currentDrawable != null;
    }

    /**
     * Acts only on a change. Resuming calls load, which does nothing without a URL or while a task
     * runs. Pausing does not cancel a running task.
     */
    public void setPaused(boolean paused) {
        if (this.paused != paused) {
            this.paused = paused;
            if (!paused) {
                load();
            }
        }
    }

    /**
     * Creates the options once, with dithering and scaling on and the screen density as the
     * target, so the decoder scales from the given density; for example, 160 on a 480 dpi screen
     * triples each side. Options set earlier through setDecodeOptions keep their other settings
     * and only receive inDensity.
     */
    public void setInDensity(int density) {
        if (decodeOptions == null) {
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inDither = true;
            decodeOptions.inScaled = true;
            decodeOptions.inTargetDensity = getContext().getResources().getDisplayMetrics().densityDpi;
        }
        decodeOptions.inDensity = density;
    }

    public void setDecodeOptions(BitmapFactory.Options decodeOptions) {
        this.decodeOptions = decodeOptions;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With keepRatio, the width from the spec is kept and the height follows the drawable's
        // aspect ratio, rounded up. For example, width 300 with a 400 by 300 intrinsic image gives
        // ceil(300*300/400) = 225. The height spec and modes are not used in that case.
        Drawable d = this.getDrawable();
        if (keepRatio && d != null) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) Math.ceil((float) width *
                    (float) d.getIntrinsicHeight() /
                    (float) d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void load() {
        loadImage(false);
    }
    /**
     * Does nothing while a task runs or with no URL, and a forced refresh skips the cache.
     * currentDrawable is cleared first so that, on a miss, applyPlaceholder sees no image and
     * draws the placeholder.
     */
    public void loadImage(boolean isForceRefreshed)
    {
        if (loadTask != null || url == null) {
            return;
        }
        currentDrawable = null;
        if (!isForceRefreshed) {
            currentDrawable = AnalyticsUtil.getInstance(getContext()).getCachedDrawable(url);
        }
        if (currentDrawable != null) {
            if (customScale) {
                setScaleType(scaleType);
            } else {
                setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            if (grayscale) {
                setImageDrawable(DrawableFilter.filterDrawable(getContext(), currentDrawable));
            } else {
                setImageDrawable(currentDrawable);
            }
            setAnimation(null);
        } else {
            // The placeholder stays up during the fetch; the task reports back through the
            // ImageLoadCallback methods below.
            applyPlaceholder();
            loadTask = new ImageLoadTask(url, this, decodeOptions);
            loadTask.start(getContext());
        }

    }
    public void cancelLoad() {
        // Clearing loadTask lets the next load start a new task.
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Cuts the URL at the first "!", so "a.jpg!thumb" becomes "a.jpg". If an image is already
     * shown and the cut URL equals the current one, nothing changes; otherwise any running task is
     * cancelled before the new URL is stored.
     */
    public void setUrl(String url) {
        if (currentDrawable != null){
            if (url != null){
                //只有当前的图片不为空,并且url不一样时才更改图片
                if (url.contains("!")){
                    url = url.substring(0,url.indexOf("!"));
                }
                if (url.equals(this.url)){
                    return;
                }
            }

        }else {
            if (url != null && url.contains("!")) {
                url = url.substring(0, url.indexOf("!"));
            }
        }
        cancelLoad();
        this.url = url;
        // A null or empty URL clears the image and shows the placeholder. When not paused, a
        // normal load runs; when paused, only the cache is checked, and no task starts until
        // setPaused(false).
        if (TextUtils.isEmpty(this.url)) {
            currentDrawable = null;
            applyPlaceholder();
        } else if (!paused) {
            load();
        } else {
            currentDrawable = AnalyticsUtil.getInstance(getContext()).getCachedDrawable(this.url);
            if (currentDrawable != null) {
                if (customScale) {
                    setScaleType(scaleType);
                } else {
                    setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                if (grayscale) {
                    setImageDrawable(DrawableFilter.filterDrawable(getContext(), currentDrawable));
                } else {
                    setImageDrawable(currentDrawable);
                }
                setAnimation(null);
            } else {
                applyPlaceholder();
            }
        }
    }

    /**
     * Each source setter records its source and shows it at once, but only when no loaded image is
     * on screen; otherwise it applies the next time a placeholder is needed.
     */
    public void setBitmapSource(Bitmap bitmap) {
        sourceType = SOURCE_BITMAP;
        sourceBitmap = bitmap;
        applyPlaceholder();
    }

    public void setDrawableSource(Drawable drawable) {
        sourceType = SOURCE_DRAWABLE;
        sourceDrawable = drawable;
        applyPlaceholder();
    }

    public void setDefaultImageResource(int resId) {
        sourceType = SOURCE_RESOURCE;
        defaultResId = resId;
        applyPlaceholder();
    }

    /**
     * Works only while currentDrawable is null, so a loaded image is never replaced by a
     * placeholder. Placeholders are centred rather than cropped and follow the grayscale flag like
     * loaded images.
     */
    private void applyPlaceholder() {
        if (currentDrawable == null) {
            setScaleType(ImageView.ScaleType.CENTER);
            switch (sourceType) {
                case SOURCE_RESOURCE:
                    setImageResource(defaultResId);
                    break;
                case SOURCE_DRAWABLE:
                    if (grayscale) {
                        setImageDrawable(DrawableFilter.filterDrawable(getContext(), sourceDrawable));
                    } else {
                        setImageDrawable(sourceDrawable);
                    }
                    break;
                case SOURCE_BITMAP:
                    if (grayscale) {
                        setImageBitmap(DrawableFilter.filterBitmap(getContext(), sourceBitmap));
                    } else {
                        setImageBitmap(sourceBitmap);
                    }
                    break;
                default:
                    setImageDrawable(null);
            }
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Only the URL is saved. On restore, setUrl loads it again, normally from the cache,
        // instead of restoring the bitmap.
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.url = this.url;
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state was produced by onSaveInstanceState above.
        AsyncImageView.SavedState savedState = (AsyncImageView.SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        setUrl(savedState.url);
    }

    @Override
    public void onTaskStarted(ImageLoadTask loadTask) {
        if (loadListener != null) {
            loadListener.onLoadStarted(this);
        }
    }

    @Override
    public void onTaskFailed(ImageLoadTask loadTask, Throwable e) {
        // Clearing loadTask lets a later load retry the same URL, and currentDrawable stays null
        // so the placeholder remains.
        this.loadTask = null;
        if (loadListener != null) {
            loadListener.onLoadFailed(this, e);
        }
    }

    @Override
    public void onTaskComplete(ImageLoadTask loadTask, Drawable drawable) {
        // Installs the result the same way a cache hit does, then notifies the listener. loadTask
        // is cleared only afterwards, so isLoading still returns true inside onLoadSuccess.
        this.currentDrawable = drawable;
        if (customScale) {
            setScaleType(scaleType);
        } else {
            setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (grayscale) {
            setImageDrawable(DrawableFilter.filterDrawable(getContext(), drawable));
        } else {
            setImageDrawable(drawable);
        }
        setAnimation(null);
        if (loadListener != null) {
            loadListener.onLoadSuccess(this, drawable);
        }
        this.loadTask = null;
    }

    @Override
    public void onTaskAborted(ImageLoadTask loadTask) {
        // An aborted task is reported as a failure with a null Throwable.
        this.loadTask = null;
        if (loadListener != null) {
            loadListener.onLoadFailed(this, (Throwable) null);
        }

    }

    public void recycle() {
        // Acts only when a URL is set. The loaded drawable must be a BitmapDrawable for the cast.
        // Its bitmap is recycled and its cache entry removed, so the next load fetches the image
        // again; the view is not given a new image here.
        if (!TextUtils.isEmpty(url)) {
            if (currentDrawable != null) {
                Bitmap bitmap = ((BitmapDrawable) currentDrawable).getBitmap();
                if (bitmap != null) {
                    bitmap.recycle();
                }
                currentDrawable = null;
            }
            AnalyticsUtil.getInstance(getContext()).removeCachedDrawable(url);
        }
    }

    public Bitmap decodeSampled(int reqWidth, int reqHeight) {
        // Decodes the file at the path StorageUtil derives from the URL. When both sizes are
        // positive, a bounds-only pass reads the dimensions and BitmapSampler picks a sample size
        // from the smaller side and the pixel count; for 200 by 100 those are 100 and 20000.
        // Otherwise the file decodes at full size. Returns null with no URL, an unreadable file,
        // or when memory runs out.
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(url))
        {
            String name = StorageUtil.getFilePath(url);
            BitmapFactory.Options options = null;
            if (reqWidth > 0 && reqHeight > 0) {
                options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(name, options);
                int scalingSize = Math.min(reqWidth, reqHeight);
                int scalingFactor = reqWidth * reqHeight;
                options.inSampleSize = BitmapSampler.computeSampleSize(options,
                        scalingSize, scalingFactor);
                options.inJustDecodeBounds = false;
                options.inInputShareable = true;
                options.inPurgeable = true;
            }
            try {
                bitmap = BitmapFactory.decodeFile(name, options);

            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

        }

        return bitmap;
    }

    static class SavedState extends BaseSavedState {
        String url;

        SavedState(Parcelable parcelable) {
            super(parcelable);
        }

        private SavedState(Parcel in) {
            super(in);
            // Reads the URL after the superclass state, the same order writeToParcel writes them.
            this.url = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.url);
        }

        /**
         * Parcelable requires this creator so the framework can rebuild the saved state.
         */
        public static final Parcelable.Creator<AsyncImageView.SavedState> CREATOR =
                new Parcelable.Creator<AsyncImageView.SavedState>() {
                    public AsyncImageView.SavedState createFromParcel(Parcel in) {
                        return new AsyncImageView.SavedState(in);
                    }

                    public AsyncImageView.SavedState[] newArray(int size) {
                        return new AsyncImageView.SavedState[size];
                    }
                };
    }

    /**
     * Called from the task callbacks above. onLoadFailed receives null when the task was aborted
     * rather than failed.
     */
    public static interface LoadListener {
        public void onLoadStarted(AsyncImageView imageView);

        public void onLoadSuccess(AsyncImageView imageView, Drawable drawable);

        public void onLoadFailed(AsyncImageView imageView, Throwable e);

    }

}
