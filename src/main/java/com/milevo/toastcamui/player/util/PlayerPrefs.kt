/*
 * Reads and writes the player's options in one private SharedPreferences file. Each call opens the
 * file by name, and writes use apply, so they are stored asynchronously.
 */
package com.milevo.toastcamui.player.util

import android.content.Context

/** The player's stored options: timeline scale, brightness and the floating player. */
object PlayerPrefs {
    private const val NAME = "toastcam_player"

    private fun prefs(context: Context) = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    /** "10m", "1h", "6h" or "24h"; null until one is stored. */
    @JvmStatic
    fun getTimeRange(context: Context): String? = prefs(context).getString("timeRange", null)

    @JvmStatic
    fun setBrightness(context: Context, brightness: Float) {
        prefs(context).edit().putFloat("brightness", brightness).apply()
    }

    @JvmStatic
    fun isFloatingPlayerEnabled(context: Context): Boolean = prefs(context).getBoolean("floatingPlayer", true)
}
