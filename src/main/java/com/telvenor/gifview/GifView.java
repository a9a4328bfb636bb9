/*
 * Decodes a raw resource into an android Movie, sizes the view to the movie and draws one frame on
 * each onDraw. With autoPlay, each draw asks for the next, and the frame time is the time since
 * the first drawn frame, modulo the movie's duration.
 */
package com.telvenor.gifview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a GIF of the app's resources: its first frame, or its frames in turn with auto play.
 */
public class GifView extends View {

    private Movie movie;
    private boolean autoPlay = true;
    private long start;

    public GifView(Context context) {
        super(context);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setGifImage(int resId) {
        try (InputStream in = getResources().openRawResource(resId)) {
            movie = Movie.decodeStream(in);
        } catch (IOException e) {
            // Closing the stream failed; the decoded movie is kept.
        }
        // Resetting start makes a newly set image play from its first frame.
        start = 0;
        requestLayout();
        invalidate();
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // The view takes the movie's own pixel size and ignores the parent's measure specs.
            setMeasuredDimension(movie.width(), movie.height());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            return;
        }
        int time = 0;
        // Without autoPlay, or for a movie with no duration, frame 0 is drawn.
        if (autoPlay && movie.duration() > 0) {
            long now = SystemClock.uptimeMillis();
            if (start == 0) {
                start = now;
            }
            // Example: with a duration of 1000 ms, a draw 2350 ms after start shows time 350.
            time = (int) ((now - start) % movie.duration());
        }
        movie.setTime(time);
        movie.draw(canvas, 0, 0);
        if (autoPlay) {
            // Invalidating from onDraw keeps frames coming for as long as autoPlay stays on.
            invalidate();
        }
    }
}
