/*
 * Registers an observer on the auto-rotate system setting, delivering to the main thread, and
 * returns it. The caller keeps that observer and passes it to unregister to stop the callbacks.
 */
package com.milevo.toastcamui.orientation

import android.app.Activity
import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.Settings

/** Watches the system's auto-rotate setting. */
object OrientationSettingHelper {
    @JvmStatic
    fun register(activity: Activity, onChange: () -> Unit): ContentObserver {
        val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean) {
                onChange()
            }
        }
        // false means only this exact setting's uri triggers onChange, not uris below it.
        activity.contentResolver.registerContentObserver(
            Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, observer
        )
        return observer
    }

    @JvmStatic
    fun unregister(context: Context, observer: ContentObserver) {
        context.contentResolver.unregisterContentObserver(observer)
    }
}
