/*
 * Stand-in for the Umeng social SDK 4.x API (com.umeng.socialize, not served by any registry;
 * plain, no network): authorization answers onCancel (no platform client here, no user signed
 * in); profile and entity requests complete with an error status and no data; removing an
 * authorization completes, as none is stored; comments do not open. Answers arrive on the main
 * thread after the call returns.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;

public class UMSocialService {

    /** Status of a request that went through. */
    public static final int STATUS_OK = 200;
    /** Status of a request the absent service could not answer. */
    public static final int STATUS_NO_SERVICE = -104;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final SocializeEntity entity;
    private SocializeConfig config = SocializeConfig.getSocializeConfig();

    UMSocialService(String descriptor) {
        entity = new SocializeEntity(descriptor);
    }

    public void setConfig(SocializeConfig config) {
        this.config = config;
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public SocializeEntity getEntity() {
        return entity;
    }

    /** The comment service is not there; nothing opens. */
    public void openComment(Context context, boolean showForwardButton) {
    }

    public void initEntity(Context context, final SocializeListeners.SocializeClientListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                listener.onComplete(STATUS_NO_SERVICE, entity);
            }
        });
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform,
                                final SocializeListeners.UMDataListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                listener.onComplete(STATUS_NO_SERVICE, new HashMap<String, Object>());
            }
        });
    }

    public void doOauthVerify(Context context, final SHARE_MEDIA platform,
                              final SocializeListeners.UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onCancel(platform);
            }
        });
    }

    public void deleteOauth(Context context, SHARE_MEDIA platform,
                            final SocializeListeners.SocializeClientListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                listener.onComplete(STATUS_OK, entity);
            }
        });
    }
}
