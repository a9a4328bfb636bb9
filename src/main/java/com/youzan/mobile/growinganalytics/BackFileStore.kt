package com.youzan.mobile.growinganalytics

import android.os.Environment
import android.util.Base64
import java.io.File
import okio.Okio

/**
 * Keeps Base64-encoded backup files in a directory on external storage.
 */
internal class BackFileStore(val backFileDirPath: String) {

    // Null when external storage is not mounted; the directory is created if missing.
    val backFileDir: File?
        get() {
            val file: File
            if (isExternalStorageMounted()) {
                file = File(Environment.getExternalStorageDirectory().path + "/" + backFileDirPath)
                // Each access re-checks the mount state and recreates the directory if it was
                // removed.
                if (!file.exists() || !file.isDirectory) {
                    file.mkdirs()
                }
            } else {
                return null
            }
            return file
        }

    private fun isExternalStorageMounted(): Boolean {
        return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
    }

    fun writeData(prefsName: String, data: String) {
        // Nothing is written while external storage is not mounted.
        val file = File(backFileDir ?: return, prefsName)
        // A missing file is created and an existing regular file is overwritten; any other
        // kind of entry is left untouched.
        if (!file.exists() || file.isFile) {
            val source = Okio.sink(file)
            val bufferedSink = Okio.buffer(source)
            bufferedSink.use { it.write(encodeBase64(data)) }
        }
    }

    fun deleteData(prefsName: String): Boolean {
        val file = File(backFileDir, prefsName)
        val isDeleted = file.delete()
        return isDeleted
    }

    fun readData(prefsName: String): String? {
        val file = File(backFileDir, prefsName)
        if (!file.exists() || !file.isFile) {
            return null
        } else {
            // The file holds Base64 written with DEFAULT flags, which wraps lines. Decoding with
            // the same flags accepts those breaks and returns the UTF-8 text from writeData.
            return decodeBase64(Okio.buffer(Okio.source(file)).use { it.readUtf8() })
        }
    }

    private fun encodeBase64(str: String): ByteArray {
        return Base64.encode(str.toByteArray(), Base64.DEFAULT)
    }

    private fun decodeBase64(str: String): String {
        return String(Base64.decode(str, Base64.DEFAULT))
    }
}
