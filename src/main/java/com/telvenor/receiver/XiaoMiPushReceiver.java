/*
 * Reacts to Xiaomi push callbacks. When a notification is clicked, its content is parsed from JSON
 * into a PushBean. If the application reports itself in the foreground, the bean goes straight to
 * PushHelper; otherwise the app is started through SplashActivity with the bean attached as the
 * "push_bean" extra. A successful registration uploads the registration id as the push token and
 * subscribes the device to topics. The command, arrival and pass-through callbacks are left empty.
 */
package com.telvenor.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telvenor.activity.SplashActivity;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.entity.push.PushBean;
import com.telvenor.util.JsonUtils;
import com.telvenor.util.PushHelper;
import com.telvenor.util.SystemUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class XiaoMiPushReceiver extends PushMessageReceiver {

    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mMessage;
    private String mAlias;
    private String mTopic;
    private String mStartTime;
    private String mEndTime;
    private String mRegId;
    /** Whether the app was in front when the last notification was clicked; the old Splash reads it. */
    public static boolean isRunningForeground;


    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        PushBean pushBean = null;
        mMessage = message.getContent();
        // Empty content leaves pushBean null, and both branches below cope with that: PushHelper
        // receives null and the launch intent carries no extra.
        if (!TextUtils.isEmpty(mMessage)) {
            pushBean = JsonUtils.fromJson(mMessage, PushBean.class);
        }
        // The static flag is written before branching, so it reflects the state at the latest
        // click.
        isRunningForeground = TelvenorApplication.getInstance().isForeground();
        if (isRunningForeground) {
            PushHelper.handlePush(context, pushBean);
        } else {

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setClass(context, SplashActivity.class);
            if (pushBean != null) {
                intent.putExtra("push_bean", pushBean);
            }
            // NEW_TASK is needed because the receiver's context is not an activity; CLEAR_TOP
            // drops activities above an existing SplashActivity instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();

        List<String> arguments = message.getCommandArguments();
        // The registration id is the first command argument, or null when the list is missing or
        // empty.
        String regId = (arguments != null && arguments.size() > 0) ? arguments.get(0) : null;
        if ("register".equals(command)) {
            // Only a zero result code counts as success; other results upload nothing and
            // subscribe to nothing.
            if (message.getResultCode() == 0L) {
                mRegId = regId;
                PushHelper.uploadPushToken(context, mRegId);
                // Three topics in turn: the app version name, the fixed "release" topic, and the
                // current user's getTizhi value when a user is logged in.
                MiPushClient.subscribe(context, SystemUtils.getVersionName(context), null);
                MiPushClient.subscribe(context, "release", null);
                if (TelvenorApplication.getInstance().getCurrentUser() != null) {
                    MiPushClient.subscribe(context, TelvenorApplication.getInstance().getCurrentUser().getTizhi(), null);
                }
            }
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }
}
