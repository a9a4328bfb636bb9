package com.telvenor.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.telvenor.widget.CustomMediaController;
import com.telvenor.widget.CustomVideoView;

/**
 * Plays one video in a CustomVideoView with a CustomMediaController: prepare loads the url and
 * reports once the player is ready, play and pause drive it, and the title shows in the
 * controller.
 */
public class VideoPlayer implements MediaPlayer.OnPreparedListener {

    private CustomVideoView videoView;
    private CustomMediaController mediaController;
    private ReadyListener readyListener;

    public interface ReadyListener {
        void onReady();
    }

    public VideoPlayer(Context context, CustomVideoView videoView) {
        this.videoView = videoView;
        mediaController = new CustomMediaController(context);
        videoView.setMediaController(mediaController);
    }

    /**
     * The listener hears onReady each time the video view has prepared this url.
     */
    public void prepare(String url, ReadyListener listener) {
        readyListener = listener;
        videoView.setOnPreparedListener(this);
        videoView.setVideoURI(Uri.parse(url));
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (readyListener != null) {
            readyListener.onReady();
        }
    }

    public void play() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public void setTitle(String title) {
        mediaController.setTitleText(title);
    }
}
