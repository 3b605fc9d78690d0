/*
 * Sends debug and error messages to Logcat under one fixed tag, callable from Java too.
 */
package com.milevo.toastcamcore.util

import android.util.Log

/** The libraries' log. */
object AppLogger {
    private const val TAG = "toastcam"

    @JvmStatic
    fun debug(message: String) {
        Log.d(TAG, message)
    }

    @JvmStatic
    fun error(message: String) {
        Log.e(TAG, message)
    }
}
