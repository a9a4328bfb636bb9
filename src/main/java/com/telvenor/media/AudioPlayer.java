/*
 * Plays audio through one looping MediaPlayer and adds a sleep timer that pauses playback after a
 * set number of minutes. playUrl and playStream reset the player and prepare it asynchronously,
 * and onPrepared starts it. Each play call reschedules countdownTask on a Handler, which runs once
 * a second, reports each whole minute left and pauses at zero; pause and release cancel it.
 */
package com.telvenor.media;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.SystemClock;

import com.telvenor.util.LogUtil;

import java.io.IOException;

public class AudioPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
    MediaPlayer.OnPreparedListener {
  private static final String LOG_TAG = LogUtil.tagOf(AudioPlayer.class);
  public MediaPlayer player;
  PlayerListener listener;
  private boolean streaming = false;
  private boolean prepared = false;
  private int bufferPercent;
  /**
   * Seconds left on the timer; falls only while countdownTask is scheduled.
   */
  private int remainingSeconds = 0;
  /**
   * -1 means no timer; it is 0 only while a finished timer pauses and notifies.
   */
  private int timerMinutes = -1;

  private Handler handler = new Handler();

  private final Runnable countdownTask = new Runnable() {
    @Override
    public void run() {
      if (null != listener) {
        // Without a listener nothing is checked, so playback is never paused and the count keeps
        // falling below zero.
        if ((remainingSeconds % 60) == 0) {
          if (remainingSeconds <= 0) {
            timerMinutes = 0;

            pause();

            listener.onTimerFinished();

            timerMinutes = -1;
            return;
          }

          // With setTimer(2), ticks report 2 at 120 seconds and 1 at 60, and the finish comes at
          // 0.
          timerMinutes = remainingSeconds / 60;

          listener.onTimerTick(timerMinutes);
        }
      }

      remainingSeconds--;

      long uptime = SystemClock.uptimeMillis();
      // Rounds up to the next whole second of uptime: 12345 ms gives 13000, and 13000 gives 14000.
      long next = uptime + (1000 - uptime % 1000);

      handler.postAtTime(countdownTask, next);
    }
  };

  public AudioPlayer() {
    this.initPlayer();
  }

  public int getPositionSeconds() {
    return (null != player) ? (player.getCurrentPosition() / 1000) : 0;
  }

  public int getBufferPercent() {
    // Playback started by playUrl reports 100 whatever buffering updates arrive.
    return streaming ? bufferPercent : 100;
  }

  public int getDurationSeconds() {
    return null != player ? (player.getDuration() / 1000) : 0;
  }

  public int getTimerMinutes() {
    return timerMinutes;
  }

  public PlayerListener getListener() {
    return listener;
  }

  public void initPlayer() {

    try {
      player = new MediaPlayer();
      player.setAudioStreamType(AudioManager.STREAM_MUSIC);

      player.setOnBufferingUpdateListener(this);
      player.setOnPreparedListener(this);
      player.setOnCompletionListener(this);
      player.setLooping(true);

    } catch (final Exception e) {
      LogUtil.debug(LOG_TAG, e.getLocalizedMessage());
    }

  }

  public boolean isPrepared() {
    return prepared;
  }

  public boolean isPlaying() {
    return (player != null) ? player.isPlaying() : false;
  }

  @Override
  public void onBufferingUpdate(final MediaPlayer mp, final int percent) {
    bufferPercent = percent;
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    play();
  }

  @Override
  public void onPrepared(final MediaPlayer mp) {
    prepared = true;
    mp.start();
  }

  public void pause() {
    if (player != null) {
      player.pause();
      // The timer freezes while paused and resumes from remainingSeconds on the next play call.
      handler.removeCallbacks(countdownTask);
    }
  }

  public void play() {
    if (player != null) {
      player.start();
    }
    scheduleCountdown();
  }

  public void playAt(final int seconds) {
    if (player != null) {
      player.seekTo(seconds * 1000);
      player.start();
    }
    scheduleCountdown();
  }

  public void playUrl(final String url) {
    streaming = false;

    prepared = false;
    if (player == null)
      initPlayer();
    // run() is called directly, so reset and setDataSource happen on the calling thread.
    new Runnable() {
      @Override
      public void run() {
        try {
          player.reset();
          player.setDataSource(url);
          player.prepareAsync();
        } catch (final IllegalArgumentException e) {
          LogUtil.debug(AudioPlayer.LOG_TAG, e.getLocalizedMessage());
        } catch (final SecurityException e) {
          LogUtil.debug(AudioPlayer.LOG_TAG, e.getLocalizedMessage());
        } catch (final IllegalStateException e) {
          LogUtil.debug(AudioPlayer.LOG_TAG, e.getLocalizedMessage());
        } catch (final IOException e) {
          LogUtil.debug(AudioPlayer.LOG_TAG, e.getLocalizedMessage());
        }

      }

    }.run();
    // Scheduled at once, before onPrepared has started playback.
    scheduleCountdown();

  }

  public void playStream(final String url) {
    streaming = true;
    prepared = false;
    if (player == null)
      initPlayer();

    new Runnable() {
      @Override
      public void run() {
        try {
          player.reset();
          player.setDataSource(url);
          player.prepareAsync();
        } catch (final IllegalArgumentException e) {
          LogUtil.debug(AudioPlayer.LOG_TAG, e.getLocalizedMessage());
        } catch (final SecurityException e) {
          LogUtil.debug(AudioPlayer.LOG_TAG, e.getLocalizedMessage());
        } catch (final IllegalStateException e) {
          LogUtil.debug(AudioPlayer.LOG_TAG, e.getLocalizedMessage());
        } catch (final IOException e) {
          LogUtil.debug(AudioPlayer.LOG_TAG, e.getLocalizedMessage());
        }

      }

    }.run();
    scheduleCountdown();

  }

  public void setTimer(int minutes) {
    // Does not post the countdown; a pending countdownTask or the next play call picks up the new
    // count. Zero pauses now and leaves no timer, since scheduleCountdown needs a positive value.
    timerMinutes = minutes;

    remainingSeconds = timerMinutes * 60;

    if (timerMinutes == 0) {
      pause();
    }
  }

  public void setListener(final PlayerListener listener) {
    this.listener = listener;
  }

  public void scheduleCountdown() {
    handler.removeCallbacks(countdownTask);

    if (timerMinutes > 0) {
      // A leftover count is kept, so play after pause continues; only zero refills from
      // timerMinutes.
      if (remainingSeconds == 0) {
        remainingSeconds = timerMinutes * 60;
      }

      handler.postDelayed(countdownTask, 1000);
    }
  }

  public void release() {
    handler.removeCallbacks(countdownTask);
    if (player != null) {
      if (player.isPlaying())
        player.stop();
      player.release();
      // With the reference cleared, the other methods skip the player and the next playUrl or
      // playStream builds a new one.
      player = null;
    }
  }

  public interface PlayerListener {
    public void onTimerTick(int minutes);

    public void onTimerFinished();
  }
}
