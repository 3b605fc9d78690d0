/*
 * Pairs each setting with its boolean; fromBoolean(true) gives ON, sent as "on" through toString,
 * while value reads the boolean back.
 */
package com.milevo.toastcamcore.net

/** An on/off setting as the API server takes it ("on" / "off"). */
enum class OnOff(val value: Boolean, private val text: String) {
    ON(true, "on"),
    OFF(false, "off");

    override fun toString() = text

    companion object {
        @JvmStatic
        fun fromBoolean(value: Boolean) = if (value) ON else OFF
    }
}
