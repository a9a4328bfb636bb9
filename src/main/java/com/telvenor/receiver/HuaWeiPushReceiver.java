package com.telvenor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telvenor.activity.Splash;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.util.PushHelper;

import java.io.UnsupportedEncodingException;

/**
 * Receives the broadcasts of Huawei push: the device token (sent to the server) and tapped
 * messages. A tapped message is kept in pendingMessage for the start screen (Splash), which reads
 * and empties it; isRunningForeground tells whether the app was in front when it came.
 */
public class HuaWeiPushReceiver extends BroadcastReceiver {

    public static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";
    public static final String ACTION_CLICK = "com.huawei.intent.action.PUSH";

    /** The last tapped message (its JSON payload), until Splash takes it. */
    public static final StringBuilder pendingMessage = new StringBuilder();
    public static boolean isRunningForeground;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (ACTION_TOKEN.equals(action)) {
            String token = text(intent.getByteArrayExtra("device_token"));
            PushHelper.uploadPushToken(context, token);
        } else if (ACTION_CLICK.equals(action)) {
            String message = text(intent.getByteArrayExtra("msg_data"));
            if (message == null) {
                message = intent.getStringExtra("msg_data");
            }
            if (TextUtils.isEmpty(message)) {
                return;
            }
            TelvenorApplication app = TelvenorApplication.getInstance();
            isRunningForeground = app != null && app.isForeground();
            synchronized (pendingMessage) {
                pendingMessage.setLength(0);
                pendingMessage.append(message);
            }
            Intent start = new Intent(context, Splash.class);
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(start);
        }
    }

    private static String text(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
