/*
 * Routes picture results from the camera or gallery to the zoom-photo screen and builds paths in
 * the picture directory. A caller starts a pick with pickImage, then passes the activity result to
 * handleActivityResult, which picks the source by result code. The camera path relies on
 * cameraFileName being set before the photo is taken.
 */
package com.telvenor.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.telvenor.activity.BaseActivity;
import com.telvenor.activity.ZoomPhotoActivity;

import java.io.File;

public class UploadPicUtil {

    public final static int REQUEST_CODE_PICK = 10000;

    public final static int REQUEST_CODE_CROP = 10001;

    public static int RESULT_CODE_CAMERA = 100;//启动系统相机拍照

    public static int RESULT_CODE_GALLERY = 101;//启动系统相册选择

    /**
     * Shared static name of the pending camera photo; it is cleared after the file is handed on,
     * so a repeated result does not reopen it.
     */
    public static String cameraFileName;

    /**
     * 从相册中获取图片
     */
    public static void pickImage(BaseActivity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The result returns to the activity's onActivityResult under the given request code.
        activity.startActivityForResult(intent, requestCode);

    }

    /**
     * 处理回调结果
     *
     * @param activity
     * @param data
     * @param requestCode
     * @param resultCode
     */
    public static void handleActivityResult(BaseActivity activity, Intent data, int requestCode, int resultCode) {
        if (resultCode == RESULT_CODE_CAMERA) {


            if (!TextUtils.isEmpty(cameraFileName)) {
                File cameraFile = new File(PathUtil.getPicDir() + "/" + cameraFileName);
                // Only an existing regular file is shown; a missing file leaves the name set.
                if (cameraFile.isFile()) {
                    // 显示缩放照片
                    showZoomPhoto(activity, Uri.fromFile(cameraFile), requestCode);
                    cameraFileName = "";
                }
            }

        } else if (resultCode == RESULT_CODE_GALLERY) {
            // A null intent is ignored; the URI from getData is passed on as it is.
            if (data != null) {
                // 显示缩放照片
                Uri uri = data.getData();
                showZoomPhoto(activity, uri, requestCode);
            }

        }
    }

    /**
     * 显示缩放照片
     *
     * @param activity
     * @param uri
     * @param requestCode
     */
    public static void showZoomPhoto(BaseActivity activity, Uri uri, int requestCode) {
        ZoomPhotoActivity.show(activity, uri, requestCode);
    }

    public interface UploadPicResult {
       void onUploadFailure();
    }

    public static void handleUploadResult(BaseActivity activity, Intent intent, String userid, UploadPicResult uploadPicResult) {
        if (intent != null) {
            String picname = intent.getStringExtra("picname");
            getPicPath(picname);
        }
    }


    public static String getPicPath(String picName) {

        // For example, the name a.jpg yields the picture directory, the platform separator, then
        // a.jpg; a null name yields the text null.
        return PathUtil.getPicDir() + File.separator + picName;
    }

}
