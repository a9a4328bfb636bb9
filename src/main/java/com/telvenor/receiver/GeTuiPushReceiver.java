/*
 * Handles broadcasts from the push SDK, choosing its work by the integer "action" extra. One
 * action records whether the network is available and appends any payload bytes, as text, to a
 * shared static buffer. Another builds tags and registers them through PushManager. Any other
 * action is ignored.
 */
package com.telvenor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.telvenor.TelvenorApplication;
import com.telvenor.util.AnalyticsUtil;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

public class GeTuiPushReceiver extends BroadcastReceiver {

    public static boolean networkAvailable = false;

    /**
     * Accumulates every payload received; nothing in this class clears it, so readers must consume
     * or reset it themselves.
     */
    public static StringBuilder payloadBuffer = new StringBuilder();

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传（payload）数据
                if (AnalyticsUtil.isNetworkAvailable(context)) {
                    networkAvailable = true;
                } else {
                    networkAvailable = false;
                }
                byte[] payload = bundle.getByteArray("payload");

                if (payload != null) {
                    // Decoded with the platform default charset, since no charset is given.
                    String data = new String(payload);
                    payloadBuffer.append(data);
                }
                break;
            case 10002:
                Tag[] tags;
                // A second tag from currentUser.tizhi is added only when the application instance,
                // the user and that value are all present; otherwise only the analytics tag name
                // is sent.
                if(TelvenorApplication.getInstance() != null
                        && TelvenorApplication.getInstance().currentUser !=null
                        && !TextUtils.isEmpty(TelvenorApplication.getInstance().currentUser.tizhi)) {
                    tags = new Tag[2];
                    Tag tag = new Tag();
                    tag.setName(AnalyticsUtil.getTagName(context));
                    tags[0] = tag;
                    Tag tagNum = new Tag();
                    tagNum.setName(TelvenorApplication.getInstance().currentUser.tizhi);
                    tags[1] = tagNum;
                } else {
                    tags = new Tag[1];
                    Tag tag = new Tag();
                    tag.setName(AnalyticsUtil.getTagName(context));
                    tags[0] = tag;
                }
                PushManager.getInstance().setTag(context, tags);
                break;
            default:
                break;
        }
    }
}
