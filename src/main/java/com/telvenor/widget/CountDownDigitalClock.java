/*
 * Shows a countdown to a wall-clock end time as days, hours, minutes and seconds, refreshed once
 * per second. restart runs tickRunnable at once; each tick computes the whole seconds left from
 * endTime, sends them to handler as a Long, and reschedules itself for the next whole second of
 * uptime. handler writes formatDuration's text and passes it to textListener, or shows 00:00:00
 * and sets stopped once the count is below zero, which ends the chain at the next tick. setEndTime
 * must come before restart, since endTime starts at 0 and a tick would then see a negative count
 * at once. Detaching also sets stopped and unregisters the settings observer.
 */
package com.telvenor.widget;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 倒计时数字时钟组件. A TextView, since the framework's DigitalClock ticks on its own once attached
 * and would write the wall-clock time over the count.
 */
public class CountDownDigitalClock extends TextView {
    /**
     * Time patterns for the 24-hour and 12-hour system setting; updateTimeFormat copies one of
     * them into mFormat.
     */
    private static final String TIME_FORMAT_24H = "k:mm";
    private static final String TIME_FORMAT_12H = "h:mm aa";
    Calendar mCalendar;
    private SettingsObserver mSettingsObserver;
    private String mFormat;
    //计时器
    private long endTime;
    /**
     * While true, a tick does no work and posts no successor, so the one-second chain ends; set on
     * detach and when the count goes negative, cleared only by restart.
     */
    private boolean stopped;
    private CountDownListener countDownListener;
    private TextListener textListener;

    /**
     * Static, so every instance writes this same field; it holds the whole seconds left as of the
     * latest tick of any clock.
     */
    public static long remainingSeconds;
    private static boolean isRunning=false;

    public interface TextListener{
        void onTextChanged(String text);
    }

    public void setTextListener(TextListener textListener){
        this.textListener=textListener;
    }

    public CountDownDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public CountDownDigitalClock(Context context) {
        this(context, null);
    }

    private void initialize(Context context) {
        if (mCalendar == null) {
            mCalendar = Calendar.getInstance();
        }
        // Created here but registered only on attach.
        mSettingsObserver = new SettingsObserver();
        this.updateTimeFormat();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Watches every system setting, descendants included, so a switch between 12- and 24-hour
        // mode re-runs updateTimeFormat; unregistered in onDetachedFromWindow.
        this.getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, mSettingsObserver);
        this.updateTimeFormat();
    }

    public void restart(){

        stopped=false;
        // Removing any pending tick first keeps a second restart from leaving two
        // self-rescheduling chains, which would double the update rate.
        handler.removeCallbacks(tickRunnable);
        tickRunnable.run();
    }


    private class SettingsObserver extends ContentObserver {
        public SettingsObserver() {
            // new Handler() binds to the looper of the constructing thread, so onChange runs on
            // that thread.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            CountDownDigitalClock.this.updateTimeFormat();
        }
    }

    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (!stopped) {
                long currentTime = System.currentTimeMillis();
                // Fires only in the tick whose wall-clock second equals the end second minus 300.
                // For endTime 1,000,000,000 ms that is second 999,700. It is skipped when no
                // countDownListener is set.
                if(countDownListener!=null && currentTime/1000==endTime/1000-300){
                    countDownListener.onNearEnd();
                }
                // Division truncates toward zero: 1,500 ms left gives 1, -500 ms gives 0 and
                // -1,500 ms gives -1, so the display reads zero for up to a second past endTime
                // before handler stops the count.
                remainingSeconds = endTime-currentTime;
                remainingSeconds/=1000;

                Message message=handler.obtainMessage();
                message.obj=remainingSeconds;
                handler.sendMessage(message);
                long uptime = SystemClock.uptimeMillis();
                // Aligns to the next whole second of uptime: at 12,345 ms the next run is at
                // 13,000; at exactly 13,000 it is at 14,000, never the same instant.
                long nextRunTime = uptime + (1000 - uptime % 1000);
                handler.postAtTime(tickRunnable, nextRunTime);
            }
        }
    };

    /**
     * Bound to the constructing thread's looper; posted ticks run there as well, while restart
     * runs the first tick on the caller's thread and its text is still applied here.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only a negative count stops the clock; zero still shows the formatted text. Setting
            // stopped here makes the tick already posted for the next second return without work.
            if((Long) msg.obj<0){
                CountDownDigitalClock.this.setText("00:00:00");
                stopped=true;
            }else{
                CountDownDigitalClock.this.setText(formatDuration((Long) msg.obj));
                if(textListener!=null){
                    textListener.onTextChanged(formatDuration((Long) msg.obj));
                }
            }
        }
    };

    /**
     * Same split as formatDuration but joined with Chinese unit words: 90,061 gives 1天01小时01分钟01秒.
     */
    public static Spanned formatDurationHtml(long duration){
        StringBuffer buff=new StringBuffer();
        long d=duration/(24*60*60);
        long h=duration%(24*60*60)/(60*60);
        long M=duration%(24*60*60)%(60*60)/(60);
        long s=duration%(24*60*60)%(60*60)%(60);
        String dText=String.valueOf(d);
        String hText=String.valueOf(h);
        hText=padTwoDigits(hText);
        String MText=String.valueOf(M);
        MText=padTwoDigits(MText);
        String sText=String.valueOf(s);
        sText=padTwoDigits(sText);
        buff.append(dText).append("天").append(hText).append("小时").append(MText).append("分钟").append(sText).append("秒");

        Spanned html= Html.fromHtml(buff.toString());
        // The spans cover the unit characters only: with a one-digit day they sit at 1–2, 4–6,
        // 8–10 and 12–13; a two-digit day shifts each range by one.
        if(d>=10){
            ((Spannable) html).setSpan(new AbsoluteSizeSpan(16),2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((Spannable) html).setSpan(new AbsoluteSizeSpan(16),5, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((Spannable) html).setSpan(new AbsoluteSizeSpan(16),9, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((Spannable) html).setSpan(new AbsoluteSizeSpan(16),13, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{
            ((Spannable) html).setSpan(new AbsoluteSizeSpan(16),1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((Spannable) html).setSpan(new AbsoluteSizeSpan(16),4, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((Spannable) html).setSpan(new AbsoluteSizeSpan(16),8, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((Spannable) html).setSpan(new AbsoluteSizeSpan(16),12, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        return html;
    }

    /**
     * Splits seconds into days, hours, minutes and seconds by repeated remainders: 90,061 gives
     * d=1 (86,400), h=1 (3,600), M=1 (60) and s=1, returned as 1,01,01,01. Days are not padded.
     */
    public static String formatDuration(long duration){
        StringBuffer buff=new StringBuffer();
        long d=duration/(24*60*60);
        long h=duration%(24*60*60)/(60*60);
        long M=duration%(24*60*60)%(60*60)/(60);
        long s=duration%(24*60*60)%(60*60)%(60);
        String dText=String.valueOf(d);

        String hText=String.valueOf(h);
        hText=padTwoDigits(hText);

        String MText=String.valueOf(M);
        MText=padTwoDigits(MText);

        String sText=String.valueOf(s);
        sText= padTwoDigits(sText);

        buff.append(dText).append(",").append(hText).append(",").append(MText).append(",").append(sText);

        return buff.toString();
    }
    /**
     * Pads only one-character strings: 5 becomes 05, while 12 and the empty string come back
     * unchanged.
     */
    private static String padTwoDigits(String str){
        switch (str.length()){
            case 1:
                str="0"+str;
                break;
        }
        return str;
    }
    @Override
    protected void onDetachedFromWindow(){
        super.onDetachedFromWindow();
        this.getContext().getContentResolver().unregisterContentObserver(mSettingsObserver);
        stopped=true;
    }
    public void setEndTime(long endTime){
        this.endTime=endTime;
    }

    private boolean get24HourMode() {
        return DateFormat.is24HourFormat(this.getContext());
    }

    /**
     * Re-reads the system 12/24-hour setting each call, from initialize, on attach and on each
     * settings change.
     */
    private void updateTimeFormat() {
        if (this.get24HourMode()) {
            this.mFormat = TIME_FORMAT_24H;
        } else {
            this.mFormat = TIME_FORMAT_12H;
        }

    }

    public void setCountDownListener(CountDownListener listener){
        countDownListener=listener;
    }

    public interface CountDownListener{
        void onStart();
        void onNearEnd();
    }
}
