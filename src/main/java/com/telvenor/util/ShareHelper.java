package com.telvenor.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.telvenor.BuildConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.Locale;
import java.util.Map;

/**
 * Sharing to WeChat, WeChat moments, Weibo and QZone through the Umeng social SDK, signing out of
 * WeChat, and noticing screenshots the user takes. A share with a link is sent as a web page
 * (title, text and picture as its thumbnail), otherwise as a picture with text or as text. The
 * outcome is shown as a toast and reported to the ShareCallback (the activity given, when it is
 * one, or the one set).
 */
public class ShareHelper {

    private static final String TAG = LogUtil.tagOf(ShareHelper.class);
    /** A screenshot is one added to the pictures in the last ten seconds. */
    private static final long SCREENSHOT_WINDOW_SECONDS = 10;

    /**
     * Told how a share ended, and of screenshots while listening. Every method has an empty
     * default (success and cancel also call their other names), so a screen overrides only what
     * it needs.
     */
    public interface ShareCallback {
        default void onShareSuccess() {
            onConfirm();
        }

        default void onShareCancel() {
            onCancel();
        }

        /** A failed share counts as not shared. */
        default void onShareFailure() {
            onShareCancel();
        }

        default void onConfirm() {
            onDialogConfirm();
        }

        default void onCancel() {
            onDialogCancel();
        }

        default void onDialogConfirm() {
        }

        default void onDialogCancel() {
        }

        /** The path of a screenshot just taken. */
        default void onScreenShot(String path) {
        }
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ShareCallback callback;
    private ContentObserver screenshotObserver;

    public ShareHelper(Activity activity) {
        this((Context) activity);
    }

    private ShareHelper(Context context) {
        this.context = context;
        if (context instanceof ShareCallback) {
            callback = (ShareCallback) context;
        }
    }

    public static ShareHelper getInstance(Context context) {
        return new ShareHelper(context);
    }

    /**
     * Registers the platforms with the Umeng social SDK (their keys are set when the application
     * class loads).
     */
    public static void initUmeng(Application application) {
        UMShareAPI.get(application);
    }

    /**
     * The web page that shows a shared item (goods, method, ...) by its id and cate.
     */
    public static String buildShareUrl(String serverId, int cate) {
        return BuildConfig.H5_API_URL + "share?server_id=" + (serverId == null ? "" : serverId) + "&cate=" + cate;
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    // ---------------- sharing ----------------

    /**
     * Shares to platform: a web page when url is set, else the image (a Bitmap, an image url, a
     * drawable id or a File) with the text, else the text.
     */
    public void shareWebOrText(SHARE_MEDIA platform, Object image, String title, String text, String url) {
        if (!(context instanceof Activity)) {
            LogUtil.error(TAG, "sharing needs an activity: " + context);
            return;
        }
        Activity activity = (Activity) context;
        UMImage umImage = toImage(image);
        ShareAction action = new ShareAction(activity).setPlatform(platform).setCallback(new Listener());
        if (!TextUtils.isEmpty(url)) {
            UMWeb web = new UMWeb(url);
            web.setTitle(TextUtils.isEmpty(title) ? text : title);
            web.setDescription(text);
            if (umImage != null) {
                web.setThumb(umImage);
            }
            action.withMedia(web);
        } else {
            action.withText(TextUtils.isEmpty(text) ? title : text);
            if (umImage != null) {
                action.withMedia(umImage);
            }
        }
        action.share();
    }

    public void shareWeixin(Bitmap image, String title, String text, String url) {
        shareWebOrText(SHARE_MEDIA.WEIXIN, image, title, text, url);
    }

    public void shareWechat(Bitmap image, String title, String text, String url) {
        shareWeixin(image, title, text, url);
    }

    public void shareToWeixin(Bitmap image, String title, String text, String url) {
        shareWeixin(image, title, text, url);
    }

    public void shareToWechat(Bitmap image, String title, String text, String url) {
        shareWeixin(image, title, text, url);
    }

    public void shareMoments(Bitmap image, String title, String text, String url) {
        shareWebOrText(SHARE_MEDIA.WEIXIN_CIRCLE, image, title, text, url);
    }

    public void shareWechatMoments(Bitmap image, String title, String text, String url) {
        shareMoments(image, title, text, url);
    }

    public void shareToMoments(Bitmap image, String title, String text, String url) {
        shareMoments(image, title, text, url);
    }

    public void shareToTimeline(Bitmap image, String title, String text, String url) {
        shareMoments(image, title, text, url);
    }

    public void shareFriendCircle(Bitmap image, String title, String text, String url) {
        shareMoments(image, title, text, url);
    }

    /**
     * To Weibo: the picture is the bitmap, or the one at imageUrl when there is no bitmap.
     */
    public void shareWeibo(Bitmap image, String title, String text, String url, String imageUrl) {
        shareWebOrText(SHARE_MEDIA.SINA, image != null ? image : imageUrl, title, text, url);
    }

    public void shareToWeibo(Bitmap image, String title, String text, String url, String imageUrl) {
        shareWeibo(image, title, text, url, imageUrl);
    }

    public void shareToWeibo(int imageRes, String title, String text, String url, String imageUrl) {
        shareWebOrText(SHARE_MEDIA.SINA, imageUrl != null ? imageUrl : imageRes, title, text, url);
    }

    private UMImage toImage(Object image) {
        if (image instanceof Bitmap) {
            return new UMImage(context, (Bitmap) image);
        } else if (image instanceof String && !TextUtils.isEmpty((String) image)) {
            return new UMImage(context, (String) image);
        } else if (image instanceof Integer && (Integer) image != 0) {
            return new UMImage(context, (Integer) image);
        } else if (image instanceof File) {
            return new UMImage(context, (File) image);
        }
        return null;
    }

    /**
     * Reports the outcome of a share.
     */
    private class Listener implements UMShareListener {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.show(context, "分享成功");
            if (callback != null) {
                callback.onShareSuccess();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            String reason = t == null ? null : t.getMessage();
            ToastUtil.show(context, TextUtils.isEmpty(reason) ? "分享失败" : "分享失败：" + reason);
            if (callback != null) {
                callback.onShareFailure();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.show(context, "分享已取消");
            if (callback != null) {
                callback.onShareCancel();
            }
        }
    }

    // ---------------- signing out ----------------

    /**
     * Removes the WeChat authorization kept by the SDK (on signing out).
     */
    public void deleteWeixinAuth() {
        if (!(context instanceof Activity)) {
            return;
        }
        UMShareAPI.get(context).deleteOauth((Activity) context, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                LogUtil.debug(TAG, "weixin authorization removed");
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                LogUtil.error(TAG, "weixin authorization not removed", t);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
            }
        });
    }

    // ---------------- screenshots ----------------

    /**
     * Watches the device's pictures and reports screenshots to the callback until
     * stopListening.
     */
    public void startListening() {
        if (screenshotObserver != null) {
            return;
        }
        screenshotObserver = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                String path = latestScreenshot();
                if (path != null && callback != null) {
                    callback.onScreenShot(path);
                }
            }
        };
        context.getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, screenshotObserver);
    }

    public void stopListening() {
        if (screenshotObserver != null) {
            context.getContentResolver().unregisterContentObserver(screenshotObserver);
            screenshotObserver = null;
        }
    }

    /**
     * The file of the newest picture when it is a screenshot taken just now, else null.
     */
    private String latestScreenshot() {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            String path = cursor.getString(0);
            long added = cursor.getLong(1);
            long now = System.currentTimeMillis() / 1000;
            if (path != null && path.toLowerCase(Locale.US).contains("screenshot")
                    && now - added <= SCREENSHOT_WINDOW_SECONDS) {
                return path;
            }
            return null;
        } catch (RuntimeException e) {
            LogUtil.error(TAG, "pictures not readable", e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
