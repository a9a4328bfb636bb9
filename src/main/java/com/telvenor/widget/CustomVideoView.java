/*
 * A VideoView that can shrink one measured side to keep the video's aspect ratio, and that calls
 * an optional listener after each start or pause. Until setVideoSize receives two positive sizes,
 * measurement stays the VideoView default.
 */
package com.telvenor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {

    private int videoWidth = 0;
    private int videoHeight = 0;

    public interface PlayPauseListener {
        void onPlay();

        void onPause();
    }

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 记录视频尺寸，并请求重新测量与重绘
    public void setVideoSize(int videoWidth, int videoHeight) {

        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;

        requestLayout();     // 发布 onMeasure函数
        invalidate();       // 发布 onDraw
    }

    // 记录了视频尺寸时，在给定的空间内按视频的宽高比缩小一边
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            // Cross-multiplying compares aspect ratios without division. In a 1080x1920 space, a
            // 1920x1080 video is the wider one, so height becomes 1080 * 1080 / 1920 = 607.
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else {
                width = height * videoWidth / videoHeight;
            }
            setMeasuredDimension(width, height);
        }
    }

    @Override
    public void pause() {
        // The listener is called only after the superclass call returns.
        super.pause();
        if (playPauseListener != null) {
            playPauseListener.onPause();
        }
    }

    public void setPlayPauseListener(PlayPauseListener playPauseListener) {
        this.playPauseListener = playPauseListener;
    }

    public PlayPauseListener playPauseListener;

    @Override
    public void start() {
        super.start();
        if (playPauseListener != null) {
            playPauseListener.onPlay();
        }
    }
}
