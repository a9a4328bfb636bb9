/*
 * A video controller that shows its inflated layout (title, back and play/pause buttons, seek bar
 * and time labels) in a separate panel window laid over the bottom of an anchor view. The window
 * is MediaController's internal window, read by reflection. show and hide add it to and remove it
 * from the WindowManager, and the attached flag records which state it is in. A Handler drives two
 * messages: a self-rescheduling progress tick and a delayed auto-hide. show does nothing until
 * setFlag(true) is called. setMediaPlayer and setAnchorView must come before it, since the tick,
 * the buttons and the key handling call the player and anchor directly.
 */
package com.telvenor.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.util.LogUtil;

import java.lang.reflect.Field;
import java.util.Formatter;
import java.util.Locale;

public class CustomMediaController extends MediaController {


    private static final int MSG_HIDE = 1;
    private static final int MSG_PROGRESS = 2;
    /**
     * Auto-hide delay in milliseconds used after each interaction.
     */
    private static final int DEFAULT_TIMEOUT = 3000;

    private TextView titleView;
    private ImageButton backButton;
    private ImageButton pauseButton;
    private SeekBar progressBar;

    private TextView currentTimeView;
    private TextView durationView;

    private WindowManager windowManager;

    private WindowManager.LayoutParams layoutParams;


    private Window window;

    private Context context;
    private View anchorView;
    private View decorView;
    private View rootView;
    private MediaController.MediaPlayerControl mediaPlayer;

    private boolean dragging;
    private boolean attached;
    private MediaController mediaController;

    private Formatter formatter;

    private StringBuilder formatBuilder;

    /**
     * Gate for show: while false, show returns without doing anything, so the panel cannot appear.
     */
    private boolean flag = false;

    private ControllerCallback callback;


    /**
     * The MSG_PROGRESS tick reschedules itself to land just after the next whole second of
     * playback: at position 2300 ms the delay is 1000 - 300 = 700 ms. The chain stops while
     * dragging, once detached, or when playback is paused; show and onStopTrackingTouch restart
     * it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    int pos = updateProgress();
                    if (!dragging && attached && mediaPlayer.isPlaying()) {
                        sendMessageDelayed(obtainMessage(MSG_PROGRESS), 1000 - pos % 1000);
                    }
                    break;
                case MSG_HIDE:
                    hide();
                    break;
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // A one-hour timeout keeps the panel up for the whole drag, and removing pending ticks
            // stops them overwriting the thumb position.
            show(60 * 60 * 1000);

            dragging = true;

            handler.removeMessages(MSG_PROGRESS);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser) {
                return;
            }

            // The seek bar runs from 0 to 1000 (set in initViews), so progress is a per-mille of
            // the duration. The long cast avoids int overflow; for example, 600000 ms at progress
            // 500 gives 300000 ms. The player seeks on every change, not only on release.
            long newPosition = ((long) mediaPlayer.getDuration() * progress / 1000L);
            if (currentTimeView != null) {
                currentTimeView.setText(formatTime((int) newPosition));
            }

            mediaPlayer.seekTo((int) newPosition);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            dragging = false;

            // With dragging cleared, updateProgress works again. The normal timeout then replaces
            // the one-hour one, and the tick chain cancelled at drag start is restarted.
            updateProgress();
            updatePlayPauseButton();

            show(DEFAULT_TIMEOUT);

            handler.sendEmptyMessage(MSG_PROGRESS);
        }
    };

    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

            // Keeps the panel aligned when the anchor moves or resizes. updateViewLayout only
            // applies while the decor view is added to the WindowManager, hence the attached
            // check.
            updateWindowPosition();

            if (attached) {
                windowManager.updateViewLayout(decorView, layoutParams);
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The back button hides the panel before notifying the callback; the pause button
            // toggles playback and re-arms the auto-hide timer.
            int id = v.getId();

            if (id == R.id.btn_pause) {
                togglePlayback();
                show(DEFAULT_TIMEOUT);
            } else if (id == R.id.btn_video_view_back) {
                hide();

                if (callback != null) {
                    callback.onBack();
                }
            }
        }
    };

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (attached) {
                    hide();
                }
            }
            // Returning false lets the touch go on to other handlers after the panel has been
            // hidden.
            return false;
        }
    };

    /**
     * Window-based path. The plain MediaController instance only supplies the class for the
     * reflective field lookup in initWindow.
     */
    public CustomMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
        this.context = context;

        mediaController = new MediaController(context);

        createWindowParams();
        initWindow();
    }

    /**
     * Inflation path: the controller uses itself as rootView, and onFinishInflate wires its child
     * views. No window parameters or decor window are set up here.
     */
    public CustomMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = this;
        this.context = context;

    }

    public CustomMediaController(Context context) {
        this(context, true);
    }

    /**
     * Returns the current position in ms, or 0 without touching any view when there is no player
     * or a drag is in progress. Progress is scaled to 0..1000; for example, 45000 ms of 180000 ms
     * gives 250. The buffer percentage times 10 maps 0..100 onto the same range. A zero duration
     * leaves the primary progress unchanged.
     */
    private int updateProgress() {
        if (mediaPlayer == null || dragging) {
            return 0;
        }

        int position = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();

        if (progressBar != null) {
            if (duration > 0) {
                long pos = 1000L * position / duration;
                progressBar.setProgress((int) pos);
            }
            int percent = mediaPlayer.getBufferPercentage();
            progressBar.setSecondaryProgress(percent * 10);
        }

        if (durationView != null) {
            durationView.setText(formatTime(duration));
        }
        if (currentTimeView != null) {
            currentTimeView.setText(formatTime(position));
        }
        return position;
    }

    /**
     * Splits milliseconds into fields: 3725000 gives 1:02:05, while 125000 gives 02:05. The shared
     * builder is cleared first because the Formatter appends to it. Both are created in initViews,
     * which must have run.
     */
    private String formatTime(int millis) {
        int sec = (millis / 1000) % 60;
        int min = (millis / 1000 / 60) % 60;
        int hour = millis / 1000 / 3600;
        formatBuilder.setLength(0);
        if (hour > 0) {
            return formatter.format("%d:%02d:%02d", hour, min, sec).toString();
        }
        return formatter.format("%02d:%02d", min, sec).toString();
    }

    /**
     * Measures the decor view within the anchor's size, then puts the panel flush with the
     * anchor's bottom edge. Because the width equals the anchor width, the centring term is zero
     * and x is the anchor's left. Example: an anchor at screen y 200 and 600 high, with a panel
     * measured 120 high, gives y = 200 + 600 - 120 = 680.
     */
    private void updateWindowPosition() {

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        decorView.measure(MeasureSpec.makeMeasureSpec(anchorView.getWidth(),
                MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(anchorView.getHeight(),
                MeasureSpec.AT_MOST));

        WindowManager.LayoutParams p = layoutParams;


        p.width = anchorView.getWidth();
        p.x = location[0] + (anchorView.getWidth() - p.width) / 2;
        p.y = location[1] + anchorView.getHeight() - decorView.getMeasuredHeight();
    }

    private void updatePlayPauseButton() {
        if (rootView == null || pauseButton == null) {
            return;
        }

        if (mediaPlayer.isPlaying()) {
            pauseButton.setImageResource(R.mipmap.icon_video_pause);
        } else {
            pauseButton.setImageResource(R.mipmap.icon_video_play);
        }
    }

    /**
     * A player whose control interface lacks canPause raises IncompatibleClassChangeError. The
     * error is swallowed and the button stays enabled.
     */
    private void updatePauseEnabled() {
        try {
            if (pauseButton != null && !mediaPlayer.canPause()) {
                pauseButton.setEnabled(false);
            }
        } catch (IncompatibleClassChangeError ex) {

        }
    }

    private void togglePlayback() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
        // The icon is refreshed after the state change: the pause icon while playing, the play
        // icon otherwise.
        updatePlayPauseButton();
    }

    private void initViews(View v) {

        titleView = (TextView) v.findViewById(R.id.text_title);

        if (titleView != null) {
            titleView.requestFocus();
        }

        backButton = (ImageButton) v.findViewById(R.id.btn_video_view_back);

        if (backButton != null) {
            backButton.requestFocus();
            backButton.setOnClickListener(clickListener);
        }

        pauseButton = (ImageButton) v.findViewById(R.id.btn_pause);

        if (pauseButton != null) {
            pauseButton.requestFocus();
            pauseButton.setOnClickListener(clickListener);
        }

        progressBar = (SeekBar) v.findViewById(R.id.media_controller_progress);

        if (progressBar != null) {
            if (progressBar instanceof SeekBar) {
                SeekBar seekBar = progressBar;
                seekBar.setOnSeekBarChangeListener(seekBarListener);
            }
            // updateProgress and onProgressChanged both scale against this 0..1000 range.
            progressBar.setMax(1000);
        }

        durationView = (TextView) v.findViewById(R.id.time);
        currentTimeView = (TextView) v.findViewById(R.id.time_current);
        formatBuilder = new StringBuilder();
        // Recreated on every inflation, along with all the view fields above.
        formatter = new Formatter(formatBuilder, Locale.getDefault());
    }

    private void initWindow() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        try {
            // 通过反射取得 MediaController 内部的弹出窗口
            Field field = mediaController.getClass().getDeclaredField("mWindow");
            field.setAccessible(true);

            // The field is looked up on MediaController's class but read from this controller,
            // which inherits it.
            window = (Window) field.get(this);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // The window is marked full-screen. Its decor view is what show adds to the WindowManager,
        // and a touch on it hides the panel.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        decorView = window.getDecorView();
        decorView.setOnTouchListener(touchListener);

        // Takes focus so key events reach dispatchKeyEvent.
        setFocusable(true);
        setFocusableInTouchMode(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        requestFocus();
    }

    private void createWindowParams() {
        layoutParams = new WindowManager.LayoutParams();
        // Top-left gravity makes x and y absolute screen offsets, as computed in
        // updateWindowPosition, which also sets the width.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.x = 0;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;

        // NOT_TOUCH_MODAL lets touches outside the panel reach the windows behind it; SPLIT_TOUCH
        // lets a multi-touch gesture be split across windows.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_SPLIT_TOUCH;
        layoutParams.token = null;
        layoutParams.windowAnimations = 0;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        // Only the first down of a press acts. Repeats and key-ups are still consumed by the
        // branches that return true.
        final boolean uniqueDown = event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN;

        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE) {
            if (uniqueDown) {
                togglePlayback();
                show(DEFAULT_TIMEOUT);
                if (pauseButton != null) {
                    pauseButton.requestFocus();
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            if (uniqueDown && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                updatePlayPauseButton();
                show(DEFAULT_TIMEOUT);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
                || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (uniqueDown && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                updatePlayPauseButton();
                show(DEFAULT_TIMEOUT);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE
                || keyCode == KeyEvent.KEYCODE_CAMERA) {
            // Volume, mute and camera keys get the default handling without showing the panel.
            return super.dispatchKeyEvent(event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            if (uniqueDown) {
                hide();
            }
            return true;
        }

        // Any other key shows the panel again before default dispatch.
        show(DEFAULT_TIMEOUT);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void hide() {
        if (anchorView == null) {
            return;
        }

        if (attached) {
            // removeView throws IllegalArgumentException if the view is not in the WindowManager;
            // the exception is logged, and attached is reset either way. A pending MSG_HIDE is not
            // removed; when it fires, hide finds attached false and does nothing.
            try {
                handler.removeMessages(MSG_PROGRESS);
                windowManager.removeView(decorView);
            } catch (IllegalArgumentException ex) {
                LogUtil.warnLong("MediaController", "already removed");
            }
            attached = false;
        }
    }

    @Override
    public void onFinishInflate() {
        // rootView is this controller when it is inflated from XML, so its child views are looked
        // up in place.
        if (rootView != null) {
            initViews(rootView);
        }
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Reports this class name to accessibility services instead of the superclass name.
        event.setClassName(CustomMediaController.class.getName());
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(CustomMediaController.class.getName());
    }

    public void onFullscreenChanged(boolean isFullscreen) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // A release while showing re-arms the auto-hide timer; a cancel hides the panel. The event
        // is always consumed.
        switch (action) {
            case MotionEvent.ACTION_UP:
                if (attached) {
                    show(DEFAULT_TIMEOUT);
                } else {
                    hide();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                hide();
                break;
        }
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        show(DEFAULT_TIMEOUT);
        return false;
    }

    @Override
    public void setAnchorView(View anchorView) {
        // The layout listener moves from the old anchor to the new one, so only the current anchor
        // repositions the panel. The content is rebuilt each time: old children are removed and a
        // fresh layout is inflated, which replaces every view field.
        if (this.anchorView != null) {
            this.anchorView.removeOnLayoutChangeListener(layoutChangeListener);
        }

        this.anchorView = anchorView;

        if (this.anchorView != null) {
            this.anchorView.addOnLayoutChangeListener(layoutChangeListener);
        }

        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        removeAllViews();

        View v = createControllerView();
        addView(v, frameParams);
    }

    public void setCustomMediaControllerCallBack(ControllerCallback controllerCallback) {
        this.callback = controllerCallback;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        mediaPlayer = player;

        updatePlayPauseButton();

    }

    /**
     * 设置视频名
     */
    public void setTitleText(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    @Override
    public void show(int timeout) {
        // While detached with an anchor, progress, pause state and position are refreshed before
        // the decor view is added, so the panel appears in place with current values. A timeout of
        // 0 schedules no hide and leaves any pending one in place; any other value restarts the
        // hide timer.
        if (getFlag()) {
            if (!attached && anchorView != null) {
                updateProgress();
                if (pauseButton != null) {
                    pauseButton.requestFocus();
                }

                updatePauseEnabled();
                updateWindowPosition();
                windowManager.addView(decorView, layoutParams);
                attached = true;
            }

            updatePlayPauseButton();

            handler.sendEmptyMessage(MSG_PROGRESS);

            Message msg = handler.obtainMessage(MSG_HIDE);
            if (timeout != 0) {
                handler.removeMessages(MSG_HIDE);
                handler.sendMessageDelayed(msg, timeout);
            }
        }
    }

    public boolean getFlag() {
        return flag;
    }

    protected View createControllerView() {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; setAnchorView adds it with MATCH_PARENT layout params.
        rootView = inflater.inflate(R.layout.custom_media_controller, null);

        initViews(rootView);

        return rootView;
    }

    /**
     * Receives the back button press after the panel has been hidden.
     */
    public interface ControllerCallback {
        void onBack();
    }
}
