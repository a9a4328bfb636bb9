/*
 * Shows a symptom method's media as a cover-flow carousel, or a plain background image when it has
 * none, and drives the app-wide music service when a cover is tapped. Covers call onMusicPlay,
 * which either toggles the track already loaded in the service or hands a new one through the
 * handler to playMedia. playMedia plays a cached file when one exists, streams and caches on
 * Wi-Fi, asks first on other networks, and shows a toast when offline. Only setContent creates
 * musicAdapter, which onMusicPlay and playMedia both use.
 */
package com.telvenor.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.R;
import com.telvenor.adapter.MusicCoverAdapter;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.config.AppConfig;
import com.telvenor.entity.method.MediaBean;
import com.telvenor.entity.method.SymptomMethod;
import com.telvenor.fragment.GeneralDialogFragment;
import com.telvenor.media.AudioDownloader;
import com.telvenor.service.MusicPlayService;
import com.telvenor.util.DialogUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.util.ImageLoader;
import com.telvenor.data.NetworkUtil;
import com.telvenor.util.StatusBarUtil;
import com.telvenor.util.ToastUtil;
import com.telvenor.viewholder.MusicViewHolder;
import com.telvenor.widget.fancycoverflow.FancyCoverFlow;

import java.util.List;

public class SymptomMethodMusicHeader extends LinearLayout implements
    MusicViewHolder.MusicClickListener {

  public static final String TAG = LogUtil.tagOf(SymptomMethodMusicHeader.class);
  @BindView(R.id.linear_parent)
  LinearLayout parentLinearLayout;
  @BindView(R.id.img_bg)
  ImageView bgImageView;
  @BindView(R.id.fancyCoverFlow)
  FancyCoverFlow musicFancyCoverFlow;
  MusicPlayService musicService;
  MusicCoverAdapter musicAdapter;
  private Context context;
  /**
   * Created without a looper, so it posts to the constructing thread's looper. Each message
   * carries a MediaBean in obj, so playMedia runs on a later pass of the loop rather than inside
   * the click callback.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      MediaBean mediaBean = (MediaBean) msg.obj;
      playMedia(mediaBean);
    }
  };

  public SymptomMethodMusicHeader(Context context) {
    this(context, null);
  }

  public SymptomMethodMusicHeader(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;

    LayoutInflater inflater = LayoutInflater.from(context);
    View root = inflater.inflate(R.layout.header_symptom_method_music, this);

    ButterKnife.bind(this, root);

    // Top padding is the status bar height plus the title_bar_height dimension; for example, 24px
    // plus 48px gives 72px, so the content starts below both bars.
    parentLinearLayout.setPadding(0, (int) (StatusBarUtil.getStatusBarHeight(context) + getResources().getDimension(
        R.dimen.title_bar_height)), 0, 0);

    // This can be null; onMusicPlay then ignores taps.
    musicService = (TelvenorApplication.getInstance()).getMusicService();
  }

  @Override
  public void onMusicPlay(MediaBean media) {
    if (musicService == null) {
      return;
    }
    // Nothing is loaded yet, so the tapped media is queued for playMedia. It is marked playing at
    // once, before playMedia has run.
    if (musicService.getCurrentMedia() == null) {
      Message msg = new Message();
      msg.obj = media;
      handler.sendMessage(msg);
      media.setPlaying(true);
    } else {
      // A match is decided by URL, not by object identity. The service's isPaused flag then
      // chooses between pause() with playing=false and resume() with playing=true, and the adapter
      // is refreshed with the tapped bean.
      if (TextUtils.equals(musicService.getCurrentMedia().getUrl(), media.getUrl())) {
        if (musicService.isPaused()) {
          musicService.pause();
          media.setPlaying(false);
        } else {
          musicService.resume();
          media.setPlaying(true);
        }
        musicAdapter.setMedia(media);
      } else {
        Message msg = new Message();
        msg.obj = media;
        handler.sendMessage(msg);
        media.setPlaying(true);
      }
    }
  }

  /**
   * Each call builds its own downloader for this media and fetches from its URL.
   */
  public void downloadMedia(MediaBean media) {
    AudioDownloader downloader = new AudioDownloader(context, media);
    downloader.download(media.getUrl());
  }

  public void playMedia(final MediaBean media) {
    if (media == null) {
      return;
    }
    // The service's current media is set before any checks. It stays set even when the user
    // declines the dialog or there is no network.
    musicService.setCurrentMedia(media);
    // The cache path is mediaDir, a slash, then the encoded URL. For example, mediaDir "/m" and an
    // encoded name "x" give "/m/x", the same name the downloader is expected to write to.
    String mediaPath = String.format("%s/%s", AppConfig.mediaDir, AudioDownloader.encodeFileName(
        media.getUrl()));
    if (AudioDownloader.fileExists(mediaPath)) {
      // A cached copy exists, so the local path goes through playUrl. No network check is made and
      // nothing is downloaded.
      musicService.playUrl(mediaPath);
      musicAdapter.setMedia(media);
    } else {
      if (NetworkUtil.isWifi(context)) {
        // On Wi-Fi the remote URL is streamed through playPath while the same file is downloaded
        // for next time.
        musicService.playPath(media.getUrl());
        downloadMedia(media);
        musicAdapter.setMedia(media);
      } else {
        if (NetworkUtil.isNetworkConnected(context)) {
          // Other connections play and download only if the dialog returns button index 1. Any
          // other button does nothing.
          DialogUtil.showNonWifiPlayDialog(context, new GeneralDialogFragment.OnDialogButtonListener() {
            @Override
            public void onButtonClick(Bundle tag, String buttonText, int buttonIndex) {
              if (buttonIndex == 1) {
                musicService.playPath(media.getUrl());
                downloadMedia(media);
                musicAdapter.setMedia(media);
              }
            }
          });
        } else {
          // With no connection at all, only a toast is shown. The current media set above is left
          // in place.
          ToastUtil.showToast(context, "当前没有网络！");
        }
      }
    }
  }

  /**
   * A null method leaves the header exactly as it was.
   */
  public void setContent(SymptomMethod method) {
    if (method == null) {
      return;
    }
    List<MediaBean> medias = method.getMedia();
    // A non-empty media list hides the background image and shows the carousel with a fresh
    // adapter built over that list.
    if (medias != null && medias.size() > 0) {
      bgImageView.setVisibility(GONE);
      musicFancyCoverFlow.setVisibility(VISIBLE);
      musicAdapter = new MusicCoverAdapter(context, medias, this);
      musicFancyCoverFlow.setAdapter(musicAdapter);
      // Unselected covers keep full opacity but are fully desaturated and scaled to 80%, with no
      // rotation and spacing from dimen_15.
      musicFancyCoverFlow.setUnselectedAlpha(1.0f);
      musicFancyCoverFlow.setUnselectedSaturation(0.0f);
      musicFancyCoverFlow.setUnselectedScale(0.8f);
      musicFancyCoverFlow.setSpacing(getResources().getDimensionPixelSize(R.dimen.dimen_15));
      musicFancyCoverFlow.setMaxRotation(0);
      musicFancyCoverFlow.setScaleDownGravity(0.2f);
      musicFancyCoverFlow.setActionDistance(Integer.MAX_VALUE);
      // A track already loaded in the shared service, for instance from another screen, is shown
      // as the adapter's current media.
      if (musicService != null && musicService.getCurrentMedia() != null) {
        musicAdapter.setMedia(musicService.getCurrentMedia());
      }
    } else {
      // With no media, the method's image is loaded into the background instead and the carousel
      // is hidden.
      bgImageView.setVisibility(VISIBLE);
      musicFancyCoverFlow.setVisibility(GONE);
      ImageLoader.getInstance().loadImageAnimated(context, bgImageView, method.getImg(), true);
    }
  }
}
