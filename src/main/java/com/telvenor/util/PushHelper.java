package com.telvenor.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telvenor.activity.ArticleActivity;
import com.telvenor.activity.DailyEatActivity;
import com.telvenor.activity.GoodsDetailActivity;
import com.telvenor.activity.NoticeListActivity;
import com.telvenor.activity.SolarTermActivity;
import com.telvenor.activity.TabHostActivity;
import com.telvenor.activity.YouZanActivity;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.entity.push.PushBean;
import com.telvenor.service.UploadService;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * Push messages of the new stack (Xiaomi push): registers the app with the push service, sends
 * the device's push token to the server, and opens the screen a tapped push is about.
 */
public class PushHelper {

    /** The app's registration with Xiaomi push. */
    private static final String MIPUSH_APP_ID = "YOUR_MIPUSH_APP_ID";
    private static final String MIPUSH_APP_KEY = "YOUR_MIPUSH_APP_KEY";

    /**
     * Registers with the push service, from the app's main process only; the registration result
     * reaches XiaoMiPushReceiver.
     */
    public static void initPush(TelvenorApplication application) {
        if (isMainProcess(application)) {
            MiPushClient.registerPush(application, MIPUSH_APP_ID, MIPUSH_APP_KEY);
        }
    }

    /**
     * Sends the push token to the server (UploadService); an empty token is not sent.
     */
    public static void uploadPushToken(Context context, String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        Intent intent = new Intent(context, UploadService.class);
        intent.putExtra(UploadService.KEY_TYPE, UploadService.VALUE_PUSH_DATA);
        intent.putExtra("push_token", token);
        context.startService(intent);
    }

    /**
     * Opens what the push is about. Without an activity at hand the push is kept on the
     * application and the main screen opens, which handles it then.
     */
    public static void handlePush(Context context, PushBean push) {
        if (push == null || TextUtils.isEmpty(push.getType())) {
            return;
        }
        if (!(context instanceof Activity)) {
            TelvenorApplication.getInstance().setPushBean(push);
            Intent intent = new Intent(context, TabHostActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
            return;
        }
        Activity activity = (Activity) context;
        String id = push.getContentId();
        switch (push.getType()) {
            case PushBean.TYPE_ARTICLE:
            case PushBean.TYPE_ARTICLE_NEW:
                ArticleActivity.start(activity, id, 0);
                break;
            case PushBean.TYPE_GOODS:
                // An empty uid lets the goods page use the signed-in user's.
                GoodsDetailActivity.launch(activity, id, FeedHelper.CATE_GOODS, "", 0);
                break;
            case PushBean.TYPE_DAILY_EAT:
                DailyEatActivity.startForResult(activity, 0);
                break;
            case PushBean.TYPE_SOLAR:
                SolarTermActivity.launch(activity, id, 0);
                break;
            case PushBean.TYPE_NOTIFICATION:
                NoticeListActivity.start(activity);
                break;
            case PushBean.TYPE_ORDER_LIST:
                YouZanActivity.startWithUrl(activity, "http://shop.example/youzan/orderlist");
                break;
            case PushBean.TYPE_SERVICE:
                YouzanHelper.openStorePage(activity, null);
                break;
            case PushBean.TYPE_FEEDBACK:
                FeedbackManager.getInstance().openFeedback();
                break;
            default:
                // TYPE_OPEN_APP and unknown types: the app is open, nothing more to show.
                break;
        }
    }

    private static boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return true;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}
