package com.telvenor.util;

import android.content.Context;
import android.content.Intent;

import com.telvenor.service.UploadService;

/**
 * Starts the uploads of UploadService.
 */
public class UploadUtil {

    /**
     * Sends the events kept in the local event table (e.g. logged request errors) to the
     * statistics endpoint; the service does nothing when there are none.
     */
    public static void startPostEventUpload(Context context) {
        Intent intent = new Intent(context, UploadService.class);
        intent.putExtra(UploadService.KEY_TYPE, UploadService.VALUE_POST_EVENT);
        context.startService(intent);
    }
}
