/*
 * Runs a bound-service sync session. startSync schedules a repeating tick every PERIOD_MS and arms
 * a countdown that ends the session after SESSION_DURATION_MS. stopSync cancels both and notifies
 * the listener. Clients reach the instance through LocalBinder, register a SyncListener, then call
 * startSync. The session start time and the syncing flag are stored in the application's user
 * preferences.
 */
package com.telvenor.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.IBinder;

import com.telvenor.TelvenorApplication;

import java.util.Timer;
import java.util.TimerTask;

public class SyncLuckyBagDataService extends Service {

  public static final long SESSION_DURATION_MS = 300000L;

  private static final long PERIOD_MS = 10000L;

  public class LocalBinder extends Binder {
    public SyncLuckyBagDataService getService() {
      return SyncLuckyBagDataService.this;
    }
  }

  /**
   * Fires onFinish once the full session has elapsed, which stops the sync and then the service
   * itself; ticks are ignored.
   */
  public class AutoStopTimer extends CountDownTimer {
    public AutoStopTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
      stopSync();
      stopSelf();
    }

    @Override
    public void onTick(long milis) {

    }
  }

  public interface SyncListener {
    void onSyncStart();

    void onSyncTick();

    void onSyncStop();
  }

  private TelvenorApplication app;
  private long startTime;
  private boolean running;
  private SyncListener listener;
  private Timer timer;
  private TimerTask syncTask;
  private AutoStopTimer sessionTimer;

  @Override
  public void onCreate() {
    super.onCreate();
    app = TelvenorApplication.getInstance();
  }

  /**
   * Repeat calls do not reschedule anything, because an existing timer or session countdown is
   * kept and the start time is not reset, but onSyncStart still fires on each call.
   */
  public void startSync() {
    if (listener != null) {
      listener.onSyncStart();
    }
    if (timer == null) {
      timer = new Timer();
      if (syncTask == null) {
        // A fresh task is needed after a stop, because a cancelled TimerTask cannot be scheduled
        // again.
        syncTask = new TimerTask() {
          @Override
          public void run() {
            // Runs on the Timer's background thread, not on the main thread.
            if (listener != null) {
              listener.onSyncTick();
            }
          }
        };
      }
      timer.schedule(syncTask, 0, PERIOD_MS);
    }

    if (sessionTimer == null) {
      sessionTimer = new AutoStopTimer(SESSION_DURATION_MS, 1000L);
      sessionTimer.start();

      startTime = System.currentTimeMillis();
      app.userPrefs.setLuckyBagSyncStartTime(startTime);
    }

    this.running = true;
    app.userPrefs.setLuckyBagSyncing(running);
  }

  public void stopSync() {
    if (syncTask != null) {
      syncTask.cancel();
      syncTask = null;
    }
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
    if (sessionTimer != null) {
      sessionTimer.cancel();
      sessionTimer = null;
    }
    running = false;
    if (listener != null) {
      listener.onSyncStop();
    }

    running = false;
    // Example: stopping 120000 ms after the start gives 120000 < 300000, so true is stored; a stop
    // triggered at the countdown's end stores false.
    long endTime = System.currentTimeMillis();
    long duration = endTime - startTime;
    boolean hasBeingStopped = (duration < SESSION_DURATION_MS) ? true : false;
    app.userPrefs.setLuckyBagSyncing(hasBeingStopped);
  }

  @Override
  public IBinder onBind(Intent intent) {
    return new LocalBinder();
  }

  public boolean isRunning() {
    return running;
  }

  public void setListener(SyncListener l) {
    this.listener = l;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    stopSync();
  }
}
