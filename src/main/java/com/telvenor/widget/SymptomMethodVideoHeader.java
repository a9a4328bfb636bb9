/*
 * Shows a symptom method's first video as a thumbnail with a play button, or the method's image
 * with no button when it has no media. setContent builds a VideoPlayer on the caller's
 * CustomVideoView, prepares the URL and pauses once it is ready. It also starts a task that grabs
 * a frame from the video as the thumbnail. The play button first deals with the shared music
 * service, then plays on Wi-Fi or after a confirmation dialog on other networks, notifying the
 * listener before play. pauseVideo and the button both depend on the player that setContent
 * creates.
 */
package com.telvenor.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.R;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.entity.method.MediaBean;
import com.telvenor.entity.method.SymptomMethod;
import com.telvenor.fragment.GeneralDialogFragment;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.service.MusicPlayService;
import com.telvenor.storage.ConfigStore;
import com.telvenor.util.DialogUtil;
import com.telvenor.util.ImageLoader;
import com.telvenor.data.NetworkUtil;
import com.telvenor.util.ToastUtil;
import com.telvenor.util.VideoPlayer;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class SymptomMethodVideoHeader extends LinearLayout {

  @BindView(R.id.relative_video)
  RelativeLayout videoLayout;
  @BindView(R.id.img_thumbnail)
  RoundedImageView cornerImageView;
  @BindView(R.id.img_btn_play)
  ImageButton playButton;
  VideoPlaybackListener listener;
  Context context;
  VideoPlayer videoPlayer;
  private int videoWidth;
  private int videoHeight;

  public SymptomMethodVideoHeader(Context context) {
    this(context, null);
  }

  public SymptomMethodVideoHeader(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;

    LayoutInflater inflater = LayoutInflater.from(context);
    View root = inflater.inflate(R.layout.header_symptom_method_video, this);
    ButterKnife.bind(this, root);

    // The screen size is read once here and later passed to extractFrame through the thumbnail
    // task.
    videoWidth = ConfigStore.getInstance().getScreenWidth();
    videoHeight = ConfigStore.getInstance().getScreenHeight();
  }

  @TargetApi(10)
  private Bitmap extractFrame(String imgpath, int width, int height) throws IOException {
    Bitmap faceThumb = null;
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      // Call the newly added method for
      // compatibility with lower versions
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        // The two-argument form with an empty header map is the one that accepts a remote URL
        // rather than only a local path.
        retriever.setDataSource(imgpath, new HashMap<String, String>());
      } else {
        retriever.setDataSource(imgpath);
      }
      // No time is given, so the retriever chooses which frame to return.
      faceThumb = retriever.getFrameAtTime();
    } catch (RuntimeException ex) {
      return null;
    } finally {
      // The retriever is released on every path, and a failure while releasing is swallowed so it
      // cannot replace the result.
      try {
        retriever.release();
      } catch (RuntimeException ex) {
      }
    }
    if (faceThumb == null) {
      return null;
    }
    return faceThumb;
  }

  /**
   * A new task is built on each call. Its doInBackground runs extractFrame on the URL, and its
   * onResult sets the bitmap.
   */
  public void loadThumbnail(String url) {
    ThumbnailLoadTask thumbnailLoadTask = new ThumbnailLoadTask();
    thumbnailLoadTask.setContext(getContext());
    thumbnailLoadTask.execute(url);
  }

  public void setContent(SymptomMethod method, CustomVideoView videoView,
      final VideoPlaybackListener listener) {
    // The listener is stored before the null check, so it is kept even when the method is null.
    this.listener = listener;
    if (method == null) {
      return;
    }
    List<MediaBean> medias = method.getMedia();
    if (medias != null && medias.size() > 0) {
      videoPlayer = new VideoPlayer(context, videoView);
      // Only the first media entry is used. With an empty URL nothing is prepared, and the button
      // stays visible with no click handler.
      String url = medias.get(0).getUrl();
      if (!TextUtils.isEmpty(url)) {
        // Once preparation finishes, the listener is told and playback is paused, so the video
        // waits for the play button.
        videoPlayer.prepare(url, new VideoPlayer.ReadyListener() {
          @Override
          public void onReady() {
            listener.onPlayPrepared();
            videoPlayer.pause();
          }
        });
        loadThumbnail(url);
        videoPlayer.setTitle(method.getMethodName());
        playButton.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            MusicPlayService musicService = TelvenorApplication.getInstance().getMusicService();
            // The music service goes through the same isPaused-then-pause() sequence the music
            // header uses. The current bean is then marked not playing.
            if (musicService != null && musicService.isPaused()) {
              musicService.pause();
              if (musicService.getCurrentMedia() != null) {
                musicService.getCurrentMedia().setPlaying(false);
              }
            }
            // When offline, a net_error toast is shown and neither the listener nor the player is
            // touched.
            if (!NetworkUtil.isNetworkConnected(context)) {
              ToastUtil.showToast(context, context.getResources().getString(R.string.net_error));
              return;
            }
            if (NetworkUtil.isWifi(context)) {
              listener.onPlayRequested();
              videoPlayer.play();
            } else {
              // Off Wi-Fi, the listener is notified and the player started only if the dialog
              // returns button index 1.
              DialogUtil.showNonWifiPlayDialog(context, new GeneralDialogFragment.OnDialogButtonListener() {
                @Override
                public void onButtonClick(Bundle tag, String buttonText, int buttonIndex) {
                  if (buttonIndex == 1) {
                    listener.onPlayRequested();
                    videoPlayer.play();
                  }
                }
              });
            }
          }
        });
      }
    } else {
      // With no media, the thumbnail view shows the method image and the play button is hidden.
      ImageLoader.getInstance().loadImageAnimated(context, cornerImageView, method.getImg(), true);
      playButton.setVisibility(GONE);
    }
  }

  /**
   * videoPlayer exists only after setContent saw a non-empty media list. Otherwise it is null and
   * this call throws.
   */
  public void pauseVideo() {
    videoPlayer.pause();
  }

  /**
   * onPlayRequested fires just before play() is called; onPlayPrepared fires when preparation of
   * the URL completes.
   */
  public interface VideoPlaybackListener {
    public void onPlayRequested();

    public void onPlayPrepared();
  }

  //fetch frame from video url
  private final class ThumbnailLoadTask
      extends BaseAsyncTask<Context, String, Pair<String, String>, Bitmap> {

    @Override
    public boolean onResult(Context context, Bitmap bitmap) {
      // A null frame leaves the current thumbnail in place; the base class handles the result
      // either way.
      if (bitmap != null) {
        cornerImageView.setImageBitmap(bitmap);
      }
      return super.onResult(context, bitmap);
    }

    @Override
    public Bitmap doInBackground(String... params) throws Exception {
      // params[0] is the URL given to execute in loadThumbnail.
      return extractFrame(params[0], videoWidth, videoHeight);
    }

    @Override
    public boolean onFailure(Context context, Exception e) {
      return super.onFailure(context, e);
    }
  }
}
