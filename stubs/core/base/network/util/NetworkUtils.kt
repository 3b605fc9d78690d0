/*
 * Stand-in for the host app's network helper (core.base.network.util, not served): which link the
 * device is on, read from the system's ConnectivityManager.
 */
package core.base.network.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object NetworkUtils {
    /** The running application's context (the helper is called without one). */
    private fun application(): Context? =
        runCatching { Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context? }.getOrNull()

    private fun hasTransport(context: Context?, transport: Int): Boolean {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return cm.getNetworkCapabilities(cm.activeNetwork)?.hasTransport(transport) == true
    }

    @JvmStatic
    fun isWifi(): Boolean = hasTransport(application(), NetworkCapabilities.TRANSPORT_WIFI)

    @JvmStatic
    fun isWired(context: Context): Boolean = hasTransport(context, NetworkCapabilities.TRANSPORT_ETHERNET)
}
