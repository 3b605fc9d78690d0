/*
 * Builds the client description sent to servers: the package name, a slash and the app version,
 * then the Android release and device model in parentheses.
 */
package com.milevo.toastcamui.util

import android.content.Context
import android.os.Build

/** Who is asking, as the servers are told: the app's package and version, and the Android release. */
object AppInfo {
    @JvmStatic
    fun getClientInfo(context: Context): String {
        // If the lookup fails or has no version name, the version shows as "0".
        val version = runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull()
        return "${context.packageName}/${version ?: "0"} (Android ${Build.VERSION.RELEASE}; ${Build.MODEL})"
    }
}
