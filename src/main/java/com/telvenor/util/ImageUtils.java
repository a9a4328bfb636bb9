package com.telvenor.util;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.telvenor.activity.BaseActivity;
import com.telvenor.activity.ZoomPhotoActivity;

import java.io.File;

/**
 * Helpers for picking an image and passing it on to ZoomPhotoActivity. The request and result
 * codes here are shared with callers.
 */
public class ImageUtils {
    public static final int REQUEST_CROP_IMAGE = 10001;
    public static final int REQUEST_PICK_IMAGE = 10000;
    public static int RESULT_CAMERA = 100;
    public static int RESULT_GALLERY = 101;


    /**
     * Name of the camera output file in the image directory. handleActivityResult reads it for
     * RESULT_CAMERA and resets it to "" once the zoom screen has been opened.
     */
    public static String pendingFileName;


    /**
     * get the file path of the image by file name
     *
     * @param fileName the name of the file
     * @return the path of the image
     */
    public static String getImagePath(String fileName) {
        return FileStorage.getImageDirPath() + File.separator + fileName;
    }

    /**
     * select image
     *
     * @param activity    the current activity
     * @param requestCode the code of the request to pick image
     */
    public static void pickImage(BaseActivity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Branches on resultCode, not requestCode; requestCode is only forwarded to the zoom screen.
     * Any other resultCode is ignored.
     */
    public static void handleActivityResult(BaseActivity activity, Intent data, int requestCode, int resultCode) {
        if (resultCode == RESULT_CAMERA) {
            // Take picture from camera
            if (!TextUtils.isEmpty(pendingFileName)) {
                File cameraFile = new File(FileStorage.getImageDirPath() + "/" + pendingFileName);
                // If the camera returned without writing the file, nothing opens and
                // pendingFileName keeps its value.
                if (!cameraFile.isFile()) {
                    return;
                }
                Uri pictureUri = Uri.fromFile(cameraFile);
                openZoomPhoto(activity, pictureUri, requestCode);
                pendingFileName = "";
            }
        } else if (resultCode == RESULT_GALLERY) {
            // Pick picture from gallery
            if (data != null) {
                Uri pickedImageUri = data.getData();
                openZoomPhoto(activity, pickedImageUri, requestCode);
            }
        }
    }

    /**
     * looks up the path of the image named by the "picname" extra
     */
    public static void handlePickedImage(BaseActivity activity, Intent data, String cropImagePath, ImageCallback imageCallback) {
        if (data != null) {
            String picname = data.getStringExtra("picname");
            getImagePath(picname);
        }
    }

    public interface ImageCallback {
        void onImageReady();
    }

    public static void openZoomPhoto(final BaseActivity activity, final Uri pictureUri, final int requestCode) {
        ZoomPhotoActivity.startForResult(activity, pictureUri, requestCode);
    }
}
