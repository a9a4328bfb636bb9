/*
 * Builds its whole screen in code: a zoomable photo view, a shaded overlay marking a centred
 * square, and a row of two buttons. The photo arrives as the intent's data Uri. loadData decodes
 * it in two passes, first its size and then a down-sampled read, into the photo field. saveCrop
 * later maps the overlay square back through the inverse of the photo view's display matrix into
 * bitmap pixels, clips and shrinks that area, and writes it as a JPEG. setListeners depends on the
 * buttons that inflateLayout creates. The frame that onDraw shades is the same one that saveCrop
 * cuts, so what is shown is what is saved.
 */
package com.telvenor.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telvenor.util.StorageUtil;
import com.telvenor.widget.photoview.PhotoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Cuts a head image out of a picked photo. The photo given as the intent's data can be zoomed and
 * moved under a square frame; "确定" saves the part inside the frame as a JPEG in the image
 * directory and returns RESULT_OK with its file name in the "picname" extra, "取消" returns
 * RESULT_CANCELED.
 */
public class ZoomPhotoActivity extends BaseActivity {
    /**
     * The extra holds only a file name inside StorageUtil.getImageDir(), not a full path.
     */
    public static final String EXTRA_PICTURE_NAME = "picname";
    /**
     * Photos are read at most this large, and head images saved at most this large.
     */
    private static final int MAX_DECODE_SIZE = 1280;
    /**
     * Longest side of the saved JPEG. Smaller crops keep their size because the scale is capped at
     * 1.
     */
    private static final int MAX_OUTPUT_SIZE = 640;

    private PhotoView photoView;
    private CropFrameView frameView;
    private Button cancelButton;
    private Button confirmButton;
    /**
     * Set by loadData and read by saveCrop, and null until a decode succeeds.
     */
    private Bitmap photo;

    /**
     * Same as startForResult. The result comes back to the caller's onActivityResult with
     * requestCode.
     */
    public static void show(BaseActivity activity, Uri uri, int requestCode) {
        startForResult(activity, uri, requestCode);
    }

    public static void startForResult(BaseActivity activity, Uri uri, int requestCode) {
        Intent intent = new Intent(activity, ZoomPhotoActivity.class);
        // loadData reads this Uri back with getIntent().getData().
        intent.setData(uri);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData() {
    }

    @Override
    protected void inflateLayout() {
        // The overlay is added after the photo so it draws on top, and the button row last so it
        // sits above both at the bottom.
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        photoView = new PhotoView(this);
        root.addView(photoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        frameView = new CropFrameView(this);
        root.addView(frameView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelButton = new Button(this);
        cancelButton.setText("取消");
        confirmButton = new Button(this);
        confirmButton.setText("确定");
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
    }

    @Override
    protected void setupViews() {
    }

    @Override
    public void setListeners() {
        // The activity itself is the listener, and onClick tells the buttons apart by identity.
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // A null Uri, an unreadable stream and an undecodable image all end here as null, and the
        // screen closes with RESULT_CANCELED.
        photo = decode(getIntent().getData());
        if (photo == null) {
            Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        photoView.setImageBitmap(photo);
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view == confirmButton) {
            // On failure the screen stays open, so the user can try again or cancel.
            String name = saveCrop();
            if (name == null) {
                Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent result = new Intent();
            result.putExtra(EXTRA_PICTURE_NAME, name);
            setResult(RESULT_OK, result);
            finish();
        } else if (view == cancelButton) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            // Clicks on other views go to the base activity's handling.
            super.onClick(view);
        }
    }

    /**
     * Reads the photo, scaled down by a power of two until it fits MAX_DECODE_SIZE.
     */
    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        ContentResolver resolver = getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        if (!decodeInto(resolver, uri, options)) {
            return null;
        }
        // Example: a 4000x3000 photo checks sample 1 (4000), 2 (2000) and 4 (1000x750), then stops
        // at 4. Doubling keeps the sample a power of two.
        int sample = 1;
        while (options.outWidth / sample > MAX_DECODE_SIZE || options.outHeight / sample > MAX_DECODE_SIZE) {
            sample *= 2;
        }
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = sample;
        InputStream in = null;
        try {
            in = resolver.openInputStream(uri);
            return in == null ? null : BitmapFactory.decodeStream(in, null, decodeOptions);
        } catch (IOException | SecurityException e) {
            return null;
        } finally {
            close(in);
        }
    }

    private static boolean decodeInto(ContentResolver resolver, Uri uri, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            in = resolver.openInputStream(uri);
            if (in == null) {
                return false;
            }
            BitmapFactory.decodeStream(in, null, options);
            // Data that is not an image leaves the sizes non-positive, so this reports failure.
            return options.outWidth > 0 && options.outHeight > 0;
        } catch (IOException | SecurityException e) {
            return false;
        } finally {
            close(in);
        }
    }

    /**
     * Errors while closing are ignored, since the read has already finished or failed.
     */
    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Saves the part of the photo under the frame; returns the file name, or null when nothing
     * could be saved.
     */
    private String saveCrop() {
        if (photo == null) {
            return null;
        }
        // The frame is in view coordinates, and the display matrix maps bitmap pixels into that
        // same space, because both views fill the same parent. Its inverse therefore maps the
        // frame back onto the photo.
        RectF frame = frameView.getFrame();
        Matrix inverse = new Matrix();
        // A matrix that cannot be inverted, such as one with zero scale, gives no mapping, so
        // nothing is saved.
        if (!photoView.getDisplayMatrix().invert(inverse)) {
            return null;
        }
        RectF source = new RectF(frame);
        inverse.mapRect(source);
        Rect bounds = new Rect();
        source.round(bounds);
        // Clips the crop to the photo; nothing is saved when the frame lies wholly outside the
        // image. A frame only partly over the photo yields a non-square crop.
        if (!bounds.intersect(0, 0, photo.getWidth(), photo.getHeight())) {
            return null;
        }
        // Example: a 1000x1000 crop gives a scale of 0.64 and a 640x640 output, while a 300x300
        // crop keeps scale 1.
        float scale = Math.min(1f, (float) MAX_OUTPUT_SIZE / Math.max(bounds.width(), bounds.height()));
        // The minimum of 1 stops a very thin crop from asking createBitmap for a zero-sized
        // bitmap.
        int outWidth = Math.max(1, Math.round(bounds.width() * scale));
        int outHeight = Math.max(1, Math.round(bounds.height() * scale));
        Bitmap cropped = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        // Drawing the source rectangle into the smaller target does the scaling, and the filter
        // flag smooths it.
        new Canvas(cropped).drawBitmap(photo, bounds, new Rect(0, 0, outWidth, outHeight),
                new Paint(Paint.FILTER_BITMAP_FLAG));

        // A time-based name gives each save a new file instead of overwriting the previous head
        // image.
        String name = "head_" + System.currentTimeMillis() + ".jpg";
        File file = new File(StorageUtil.getImageDir(), name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG quality 90. A false return from compress is reported as a failed save.
            if (!cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return null;
            }
            return name;
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Darkens everything but the centred square that will become the head image.
     */
    static class CropFrameView extends View {
        private final Paint shadePaint = new Paint();
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF frame = new RectF();

        CropFrameView(Context context) {
            super(context);
            // Translucent black, so the photo stays faintly visible outside the frame.
            shadePaint.setColor(0x99000000);
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStyle(Paint.Style.STROKE);
            // A 2 dp stroke, converted to pixels with the screen density.
            borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        }

        /**
         * Recomputed from the current size on each call and written into one shared RectF, so a
         * kept result changes on the next call.
         */
        RectF getFrame() {
            // 80% of the shorter side, centred. For example, a 1080x1920 view gives an 864 square
            // from (108, 528) to (972, 1392).
            float size = Math.min(getWidth(), getHeight()) * 0.8f;
            float left = (getWidth() - size) / 2f;
            float top = (getHeight() - size) / 2f;
            frame.set(left, top, left + size, top + size);
            return frame;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            RectF square = getFrame();
            // Full-width bands above and below, then left and right pieces between them, so no
            // area is shaded twice.
            canvas.drawRect(0, 0, getWidth(), square.top, shadePaint);
            canvas.drawRect(0, square.bottom, getWidth(), getHeight(), shadePaint);
            canvas.drawRect(0, square.top, square.left, square.bottom, shadePaint);
            canvas.drawRect(square.right, square.top, getWidth(), square.bottom, shadePaint);
            canvas.drawRect(square, borderPaint);
        }
    }
}
