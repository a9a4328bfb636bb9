package com.telvenor.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.telvenor.activity.ZoomPhotoActivity;
import com.telvenor.data.ApiClient;
import com.telvenor.model.picture.UploadPicPermission;
import com.telvenor.task.BaseAsyncTask;

import java.io.File;

/**
 * Takes a picture for upload: picked from the album or taken with the camera, confirmed (and cut
 * square) on ZoomPhotoActivity, then sent to a picture activity.
 */
public class PhotoPicker {
    public static final int SOURCE_ALBUM = 1;
    public static final int SOURCE_CAMERA = 2;

    /** The file the camera writes to, kept until its result comes back. */
    private static File cameraFile;

    public interface UploadCallback {
        void onUploadSuccess(UploadPicPermission permission);

        void onUploadFailure();
    }

    public static void pickFromAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static void takePhoto(Activity activity, int requestCode) {
        cameraFile = new File(StorageUtil.getImageDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the picked or taken picture for confirming; its result comes back under requestCode.
     * Nothing happens when no picture came back.
     */
    public static void handleResult(Activity activity, Intent data, int requestCode, int source) {
        Uri uri = null;
        if (source == SOURCE_ALBUM && data != null) {
            uri = data.getData();
        } else if (source == SOURCE_CAMERA && cameraFile != null && cameraFile.isFile()) {
            uri = Uri.fromFile(cameraFile);
        }
        if (uri != null) {
            activity.startActivityForResult(new Intent(activity, ZoomPhotoActivity.class).setData(uri), requestCode);
        }
    }

    /**
     * Sends the confirmed picture (ZoomPhotoActivity's result) to the activity; the callback gets
     * the caller's upload permission after it.
     */
    public static void uploadPicture(final Activity activity, Intent data, final String activityId,
                                     final UploadCallback callback) {
        final String name = data == null ? null : data.getStringExtra(ZoomPhotoActivity.EXTRA_PICTURE_NAME);
        if (TextUtils.isEmpty(name)) {
            callback.onUploadFailure();
            return;
        }
        BaseAsyncTask<Activity, String, Void, String> task = new BaseAsyncTask<Activity, String, Void, String>() {
            @Override
            public String runInBackground(String... params) throws Exception {
                return ApiClient.getInstance(activity).uploadPicture(StorageUtil.getImageDir() + File.separator + name, activityId);
            }

            @Override
            public boolean onPostExecute(Activity host, String result) {
                UploadPicPermission permission = JacksonUtil.getInstance().readValue(result, UploadPicPermission.class);
                if (permission != null && permission.success) {
                    callback.onUploadSuccess(permission);
                } else {
                    callback.onUploadFailure();
                }
                return super.onPostExecute(host, result);
            }

            @Override
            public boolean onException(Activity host, Exception e) {
                callback.onUploadFailure();
                return super.onException(host, e);
            }
        };
        task.attach(activity);
        task.execute();
    }
}
