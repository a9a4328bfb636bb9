package com.youzan.mobile.growinganalytics;

/** Tells an UploadClient whether uploads are held back. */
public interface OfflineMode {
}
