/*
 * Supplies the IM kit's notification behaviour: the quiet, vibrate and sound flags, the icon and
 * sound resources, and the intent opened when a notification is tapped. The three flags are
 * static, so init() and the setters on any instance change what every instance's need* callbacks
 * return, whatever the conversation or message. getCustomNotificationIntent routes a tap to
 * SplashActivity with a PushBean whose type depends on the conversation type.
 */
package com.telvenor.baichuan;

import android.content.Intent;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.utility.IMSmilyCache;
import com.telvenor.R;
import com.telvenor.activity.SplashActivity;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.entity.push.PushBean;

/**
 * @Description: 通知定制接口
 */
public class NotificationInitSampleHelper extends IMNotification {

    /**
     * Static flags start as quiet off, vibrate on and sound on until init or a setter changes
     * them.
     */
    private static boolean mNeedQuiet = false;// 是否设置免打扰
    private static boolean mNeedVibrator = true;// 是否设置震动
    private  static boolean mNeedSound = true; // 是否设置声音

    public NotificationInitSampleHelper(Pointcut pointcut) {
        super(pointcut);
    }

    /**
     * 初始化通知设置
     */
    public static void init() {
        // When no kit is available, the flags keep their current values and notifications are not
        // enabled here.
        YWIMKit kit = ImKitProvider.getKit();
        if (kit != null) {
            //设置是否接收消息
            kit.setEnableNotification(true);

            //声音类型为1时开启声音
            mNeedSound = NotificationConfig.getSoundType() == 1 ? true : false;

            //震动类型为1时开启震动
            mNeedVibrator = NotificationConfig.getVibrateType() == 1 ? true : false;
        }
    }

    /**
     * 设置是否开启勿扰模式
     *
     * @param needQuiet
     */
    public void setNeedQuiet(boolean needQuiet) {
        mNeedQuiet = needQuiet;
    }

    /**
     * 设置是否开启震动
     *
     * @param needVibrator
     */
    public void setNeedVibrator(boolean needVibrator) {
        mNeedVibrator = needVibrator;
    }

    /**
     * 设置是否开启发声
     *
     * @param needSound
     */
    public void setNeedSound(boolean needSound) {
        mNeedSound = needSound;
    }

    /**
     * 是否开启勿扰模式，免打扰
     *
     * @param conversation
     * @param message
     * @return true:开启免打扰; false:不开启
     */
    @Override
    public boolean needQuiet(YWConversation conversation, YWMessage message) {
        // Returns the same shared flag for every conversation and message.
        return mNeedQuiet;
    }

    /**
     * 震动
     *
     * @param conversation
     * @param message
     * @return true:震动；false:不震动
     */
    @Override
    public boolean needVibrator(YWConversation conversation, YWMessage message) {
        return mNeedVibrator;
    }

    /**
     * 发声
     *
     * @param conversation
     * @param message
     * @return true:发声；false:不发声
     */
    @Override
    public boolean needSound(YWConversation conversation, YWMessage message) {
        return mNeedSound;
    }

    @Override
    public CharSequence getNotificationTips(YWConversation ywConversation, YWMessage ywMessage, int defaultNotificationType, IMSmilyCache imSmilyCache) {
        return null;
    }

    /**
     * 点击通知跳转
     *
     * @param conversation
     * @param message
     * @param defaultNotificationType
     * @return 通知的Intent
     */
    @Override
    public Intent getCustomNotificationIntent(YWConversation conversation, YWMessage message, int defaultNotificationType) {
        Intent intent = null;
        // Builds a launch intent only when the application is not in the foreground. Otherwise it returns
        // null.
        if(!TelvenorApplication.getInstance().isForeground()){
            // A launcher-style main intent aimed at SplashActivity. FLAG_ACTIVITY_NEW_TASK is
            // needed because the start comes from a non-activity context. CLEAR_TOP removes
            // activities above an existing SplashActivity in that task.
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setClass(TelvenorApplication.getInstance().getBaseContext(), SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
            PushBean bean=new PushBean();
            // P2P maps to "typeFeedback" and SHOP to "typeService". Other types still attach the
            // bean, but with no type set.
            if(conversation.getConversationType() == YWConversationType.P2P){
                bean.setType("typeFeedback");
            }else if(conversation.getConversationType() == YWConversationType.SHOP){
                bean.setType("typeService");
            }

            // SplashActivity can read the bean under the "push_bean" key.
            intent.putExtra("push_bean",bean);
        }

        return intent;
    }

    /**
     * 获取通知上显示的app名字
     */
    @Override
    public String getAppName() {
        return "";
    }

    /**
     * 设置显示图标
     */
    @Override
    public int getNotificationIconResID() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public String getTicker(YWConversation conversation, YWMessage message, int defaultNotificationType) {
        return null;
    }

    @Override
    public int getNotificationSoundResId(){
        return R.raw.sound;
    }
}
