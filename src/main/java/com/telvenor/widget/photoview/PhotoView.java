/*
 * Hands zoom, pan and tap handling to a PhotoViewAttacher made in the constructor, and calls its
 * update whenever the picture or the view's size changes, so its state follows the new content.
 */
package com.telvenor.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture can be zoomed and moved (see PhotoViewAttacher); a single tap goes to
 * the OnViewTapListener.
 */
public class PhotoView extends ImageView {
    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new PhotoViewAttacher(this);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }

    public Matrix getDisplayMatrix() {
        // Returns a copy, so callers can change it without moving the shown picture.
        return new Matrix(attacher.getDrawMatrix());
    }

    public RectF getDisplayRect() {
        return attacher.getDisplayRect();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The attacher doesn't exist yet while the superclass constructor sets the src picture.
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Guarded like setImageDrawable, because a call before the attacher is assigned would
        // otherwise hit null.
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // No null check here: a size change comes only after the constructor has set the attacher.
        attacher.update();
    }
}
