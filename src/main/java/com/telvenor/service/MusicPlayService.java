/*
 * Wraps one AudioPlayer for clients that bind through LocalBinder and call playback methods on the
 * service directly: playPath or playUrl to start, then pause, resume, seekTo and stop, plus
 * getters for position, duration and buffer state. Getters return 0, -1 or false while no player
 * exists. The playing field records whether playback was last requested. A call-state listener
 * registered in onCreate pauses on ringing or off-hook and resumes on idle only when playing is
 * set and setCurrentMedia has supplied a media item.
 */
package com.telvenor.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.telvenor.entity.method.MediaBean;
import com.telvenor.media.AudioPlayer;
import com.telvenor.util.LogUtil;

/**
 * @Description: 播放服务
 */

public class MusicPlayService extends Service{
	/**
	 * onBind returns this same binder to every client, and its getService gives the running
	 * service instance itself.
	 */
	private final IBinder binder = new LocalBinder();
	private AudioPlayer player;
	private MediaBean currentMedia;
	private Context context;
	/**
	 * Set true by playPath, playUrl, resume and seekTo, false by pause and stop; the phone
	 * listener's own pauses leave it unchanged, so it tells the idle case whether to resume.
	 */
	private boolean playing = false;

    public void listenPhoneState()
    {
        TelephonyManager telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        // LISTEN_CALL_STATE makes the system report call-state changes to onCallStateChanged of
        // the new PhoneCallListener.
        telephonyManager.listen(new PhoneCallListener(), PhoneStateListener.LISTEN_CALL_STATE);
    }

	public int getDuration() {
		if (player != null) {
			return player.getDurationSeconds();
		}
		return 0;
	}

	public int getCurrentPosition() {
		if (player != null) {
			return player.getPositionSeconds();
		}
		return 0;
	}

	public int getPlaybackStatus() {
		if (player != null) {
			return player.getTimerMinutes();
		}
		return -1;
	}

    public MediaBean getCurrentMedia()

    {return currentMedia;}

	public int getBufferPercent() {
		if (player != null) {
			return player.getBufferPercent();
		}
		return 0;
	}

	public boolean isPlaying() {
		if (player != null) {
			return player.isPlaying();
		}
		return false;
	}

	public boolean isPaused() {
		if (player != null) {
			return player.isPlaying();
		}
		return false;
	}

	public void pause() {
		if (player != null) {
			player.pause();
		}
		playing = false;
	}

	/**
	 * A player is created here only if none exists; onCreate normally has already made one.
	 */
	public void playPath(final String path) {
		if (player == null) {
			player = new AudioPlayer();
		}
		new Runnable() {
			@Override
			public void run() {
				player.playStream(path);
			}
		}.run();
		playing = true;

	}

	public void playUrl(final String url) {
		if (player == null) {
			player = new AudioPlayer();
		}
		new Runnable() {
			@Override
			public void run() {
				player.playUrl(url);
			}
		}.run();
		playing = true;
	}

	public void setContext(Context context) {
		this.context = context;
	}



	public class LocalBinder extends Binder {
		public MusicPlayService getService() {
			return MusicPlayService.this;
		}
	}

    /**
     * Each branch requires both a player and a current media item, so nothing is paused or resumed
     * before setCurrentMedia has been called.
     */
    class PhoneCallListener extends PhoneStateListener
    {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state)
            {
                // Resume on idle only if playing is still true, so audio the user had paused stays
                // paused after the call.
                case TelephonyManager.CALL_STATE_IDLE :
                    //通话结束，恢复播放
                    if(player != null && currentMedia!=null&&playing){
                        player.play();
                    }
                    break;
                // Off-hook and ringing both pause the player but leave playing set, which lets the
                // idle case resume afterwards.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    //通话中，暂停播放
                    if(player != null && currentMedia!=null){
                        player.pause();
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    //暂停播放器【响铃】
                    if (player != null && currentMedia!=null) {
                        player.pause();
                    }
                    break;
                default:
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
        listenPhoneState();
        // Creating the player here means setListener and the getters work right after binding,
        // before anything is played.
        player = new AudioPlayer();
	}

	@Override
	public void onDestroy() {
		if (player != null) {
			player.release();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.debug("Service", "Received start id " + startId + ": "
				+ intent);
		// We want this service to continue running until it is explicitly
		// stopped, so return sticky.
		return START_STICKY;
	}

	@Override
	public void onStart(Intent intent, int startId) {

	}

	public void setVolume(int volume) {
		if (player != null) {
			player.setTimer(volume);
		}
	}
	
	/**
	 * The listener is attached only to the current player; a call made while player is null is
	 * dropped.
	 */
	public void setListener(AudioPlayer.PlayerListener listener){
		if (player != null) {
			player.setListener(listener);
		}
	}

	public void setCurrentMedia(MediaBean currentMedia) {
		this.currentMedia = currentMedia;
	}

	public void resume() {
		if (player != null) {
			player.play();
		}
		playing = true;
	}

	/**
	 * Like resume, this sets playing, so a phone call ending later resumes playback.
	 */
	public void seekTo(int pisition) {
		if (player != null) {
			player.playAt(pisition);
		}
		playing = true;
	}

	public void stop() {
		if (player != null) {
			player.release();
		}
		playing = false;
	}
}
