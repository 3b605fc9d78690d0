/*
 * Stand-in for the host app's real-time channel settings (app.core.rtc.config, not served): the
 * settings a DVR camera's recordings use, stored in the app's preferences (off until set).
 */
package app.core.rtc.config

import android.content.Context

object RtcConfig {
    private fun prefs(context: Context) = context.getSharedPreferences("rtc_config", Context.MODE_PRIVATE)

    @JvmStatic
    fun isRtcEnabled(context: Context): Boolean = prefs(context).getBoolean("enabled", false)

    @JvmStatic
    fun getRtcServer(context: Context): String? = prefs(context).getString("server", null)
}
