package com.youzan.mobile.growinganalytics

import android.os.Handler
import android.os.Looper

class GrowingLogger {
    companion object LogCompanion {
        /**
         * A null label adds no prefix, while "net" becomes "[net] " with a trailing space so the
         * message follows directly.
         */
        private fun formatTag(str: String?): String = if (str == null) "" else "[$str] "

        fun printInfo(log: String?) {
            printInfoWithTag(null, log)
        }

        fun printInfoWithTag(label: String? = null, log: String?) {
            // The formatted line is built but not output.
            formatTag(label) + (log ?: "")
        }

        fun printError(log: String?) {
            printErrorWithTag(null, log)
        }

        fun printErrorWithTag(label: String? = null, log: String?) {
            // The formatted line is built but not output.
            formatTag(label) + (log ?: "")
        }

        fun logMessage(log: String?) {
            postLogWithTag(null, log)
        }

        fun postLogWithTag(label: String? = null, log: String?) {
            // isDebug is read on the calling thread when the call is made, so nothing is posted to
            // the main looper outside debug.
            if (AnalyticsAPI.isDebug) {
                // The formatted line is built on the main thread but not output.
                Handler(Looper.getMainLooper()).post {
                    formatTag(label) + (log ?: "")
                }
            }
        }
    }
}
