/*
 * Drives a video view inside a host activity: play wires a fresh media controller, the source URI
 * and this object's error and completion listeners, while enterFullScreen and exitFullScreen
 * switch orientation, window flags and view sizing after a short delay. Screen width and height
 * are shared state, filled by updateScreenSize on entry to full screen and reused on exit. Call
 * play before setTitle or either full-screen method, since they use the controller it creates.
 */
package com.telvenor.utils;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.telvenor.widget.CustomMediaController;
import com.telvenor.widget.CustomVideoView;

public class MyPlayVideoUtil implements MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener{
    private CustomVideoView videoView;
    private FragmentActivity activity;
    private CustomMediaController mediaController;
    private Context context;
    private int screenWidth;
    private int screenHeight;
    private static MyPlayVideoUtil instance;
    public MyPlayVideoUtil(Context context, CustomVideoView videoView){
        this.context = context;
        // The context must be a FragmentActivity, or this cast throws ClassCastException.
        this.activity= (FragmentActivity) context;
        this.videoView = videoView;
    }



    public void play(String url, final MyPlayVideoUtilCallback callback){
        // Each call replaces the controller, so later title and full-screen flag calls act on the
        // new one.
        mediaController = new CustomMediaController(context);
        videoView.setMediaController(mediaController);
        mediaController.setCustomMediaControllerCallBack(new CustomMediaController.ControllerCallback() {
            @Override
            public void onBack() {
                // The back button first notifies the caller, then leaves full screen.
                if (callback!=null){
                    callback.onBack();
                }
                exitFullScreen();
            }
        });
        Uri uri = Uri.parse(url);
        videoView.setVideoURI(uri);
        videoView.setOnErrorListener(this);
        videoView.setOnCompletionListener(this);
    }

    public void exitFullScreen(){
        // The work runs 400 ms later on a Handler bound to the calling thread's looper, so the
        // calling thread needs a Looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isLandscape = activity.getRequestedOrientation()== ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                // Acts only when the activity is locked to landscape; any other requested
                // orientation, including unspecified, makes this a no-op.
                if (isLandscape){
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    // Reuses the dimensions captured on the last full-screen entry; they stay 0 if
                    // full screen was never entered.
                    videoView.setVideoSize(screenWidth, screenHeight);
                    videoView.setFocusableInTouchMode(false);
                    videoView.setFocusable(false);
                    videoView.setEnabled(false);
                    //显示状态栏
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    mediaController.setFlag(false);
                    if (videoView.isPlaying()){
                        videoView.pause();
                    }
                    // Leaving full screen pauses playback and rewinds to the start.
                    videoView.seekTo(0);
                }
            }
        },400);
    }
    public void enterFullScreen(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isPort = activity.getRequestedOrientation()== ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                // Only a portrait-locked activity switches; otherwise nothing happens.
                if (isPort){
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    // Measured before the layout and video size that use these values.
                    updateScreenSize();
                    videoView.setLayoutParams(createFullScreenLayoutParams());
                    videoView.setVideoSize(screenWidth,screenHeight);
                    videoView.setBackgroundDrawable(null);
                    videoView.setFocusableInTouchMode(true);
                    videoView.setFocusable(true);
                    videoView.setEnabled(true);
                    //隐藏状态栏
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    mediaController.setFlag(true);
                    if (!videoView.isPlaying()){
                        videoView.start();
                    }
                }
            }
        },400);
    }



    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        switch (extra) {
            // When extra is -1004, playback is resumed; returning true marks every error as
            // handled, so the player's default error handling does not follow.
            case -1004:

                videoView.resume();

                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Restarting on completion makes the video loop.
        videoView.start();
    }

    private FrameLayout.LayoutParams createFullScreenLayoutParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        return lp;
    }


    public void setTitle(String title) {
        mediaController.setTitleText(title);
    }

    public int getCurrentPosition(){
        // Returns 0 once release has cleared the view.
        return videoView ==null?0:videoView.getCurrentPosition();
    }


    public void seekAndResume(int position){
        int orientation = activity.getRequestedOrientation();
        // Seeks only while landscape-locked and for non-negative positions; for example, position
        // 5000 in portrait is ignored.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && position >= 0){
            videoView.seekTo(position);
            videoView.start();
        }
    }

    public void updateScreenSize(){
        DisplayMetrics dm = new DisplayMetrics();
        ((FragmentActivity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }


    public void release(){
        if (videoView!=null){
            videoView = null;
        }
    }

    public interface MyPlayVideoUtilCallback{
        void onBack();
    }

}
